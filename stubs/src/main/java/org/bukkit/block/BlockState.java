// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.block;

/** A snapshot of a block; see Chest. */
public class BlockState {
}
