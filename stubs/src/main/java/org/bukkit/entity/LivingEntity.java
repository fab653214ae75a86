// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.entity;

import org.bukkit.Location;

/** Nothing hurts an entity here, so it keeps its full health. */
public class LivingEntity extends Entity {
    private final double maxHealth;

    public LivingEntity(Location location, double maxHealth) {
        super(location);
        this.maxHealth = maxHealth;
    }

    public double getHealth() {
        return maxHealth;
    }

    public double getMaxHealth() {
        return maxHealth;
    }
}
