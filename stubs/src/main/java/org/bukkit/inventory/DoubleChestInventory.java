// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.inventory;

/** The joined inventory of two chests side by side; chests here are always single. */
public interface DoubleChestInventory {
}
