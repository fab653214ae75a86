// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/** An entity that stands still where it was spawned. */
public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private boolean removed;
    private String customName;

    public Entity(Location location) {
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /** A copy of the entity's position. */
    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Alive and in a loaded chunk. */
    public boolean isValid() {
        return !removed && getWorld().isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    public void remove() {
        removed = true;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    /** Nothing is drawn here, so the name is always shown to whoever lists the entities. */
    public void setCustomNameVisible(boolean visible) {
    }
}
