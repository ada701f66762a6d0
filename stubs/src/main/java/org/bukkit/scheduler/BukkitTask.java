// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.scheduler;

/**
 * A task handed to the scheduler.
 */
public interface BukkitTask {

    /** Stops the task; it will not run again. */
    void cancel();
}
