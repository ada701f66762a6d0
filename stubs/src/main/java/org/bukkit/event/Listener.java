// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.event;

/**
 * Marks a class whose {@code @EventHandler} methods receive events.
 */
public interface Listener {
}
