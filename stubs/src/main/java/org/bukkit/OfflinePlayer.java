// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    boolean hasPlayedBefore();

    UUID getUniqueId();
}
