// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the server's main thread, counted in ticks (20 a second).
 */
public interface BukkitScheduler {

    /** Runs the task once, on the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /** Runs the task after {@code delay} ticks, then every {@code period} ticks. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    /** Stops every task the plugin scheduled. */
    void cancelTasks(Plugin plugin);
}
