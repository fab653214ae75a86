// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.command;

/** A command; see PluginCommand. */
public abstract class Command {
}
