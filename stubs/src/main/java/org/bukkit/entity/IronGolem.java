// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.entity;

import org.bukkit.Location;

public class IronGolem extends LivingEntity {
    public IronGolem(Location location) {
        super(location, 100);
    }
}
