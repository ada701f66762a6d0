// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * Holds the plugins' event listeners.
 */
public interface PluginManager {

    /** Registers every {@code @EventHandler} method of the listener under the plugin. */
    void registerEvents(Listener listener, Plugin plugin);
}
