// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A repeating task: it first runs at the given tick, then every period ticks, until cancelled. */
public class BukkitTask {
    private final Plugin owner;
    private final Runnable runnable;
    private final long period;
    private long nextTick;
    private boolean cancelled;

    public BukkitTask(Plugin owner, Runnable runnable, long firstTick, long period) {
        this.owner = owner;
        this.runnable = runnable;
        this.nextTick = firstTick;
        this.period = period;
    }

    public Plugin getOwner() {
        return owner;
    }

    public void runIfDue(long tick) {
        if (!cancelled && tick >= nextTick) {
            nextTick = tick + period;
            runnable.run();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
