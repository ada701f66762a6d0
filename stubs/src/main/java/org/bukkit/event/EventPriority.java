// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.event;

/**
 * The order in which handlers receive an event: LOWEST first, MONITOR last.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
