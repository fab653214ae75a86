// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit;

import org.bukkit.entity.Entity;

/** A column of 16 by 16 blocks. */
public class Chunk {
    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public Entity[] getEntities() {
        return world.getEntities().stream()
            .filter(e -> e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z)
            .toArray(Entity[]::new);
    }
}
