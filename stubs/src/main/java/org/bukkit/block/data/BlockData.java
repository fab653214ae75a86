// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.block.data;

/** The data of a block; see Ageable. */
public class BlockData {
}
