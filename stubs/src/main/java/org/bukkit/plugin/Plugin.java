// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.plugin;

/**
 * A plugin loaded by the server; tasks and listeners are registered under it.
 */
public interface Plugin {
}
