// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.inventory;

/** What an inventory belongs to; the plug-in's inventories belong to none. */
public interface InventoryHolder {
}
