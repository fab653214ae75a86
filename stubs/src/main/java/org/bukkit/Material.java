// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit;

/** The blocks and items that the plug-in names, and the drops BEETROOT and MELON_SLICE. */
public enum Material {
    AIR, CARVED_PUMPKIN, HAY_BLOCK, CHEST, TRAPPED_CHEST,
    WHEAT, CARROTS, POTATOES, BEETROOTS, MELON_STEM, PUMPKIN_STEM, NETHER_WART, MELON, PUMPKIN,
    WHEAT_SEEDS, CARROT, POTATO, BEETROOT_SEEDS, MELON_SEEDS, PUMPKIN_SEEDS, BEETROOT, MELON_SLICE
}
