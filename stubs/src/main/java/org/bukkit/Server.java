// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The running server.
 */
public interface Server {

    /** Returns the players online now. */
    Collection<? extends Player> getOnlinePlayers();

    /** Returns the scheduler that runs tasks on server ticks. */
    BukkitScheduler getScheduler();

    /** Returns the server console as a command sender. */
    ConsoleCommandSender getConsoleSender();

    /** Sends a message to every online player and the console; returns how many players got it. */
    int broadcastMessage(String message);

    /** Returns the plugin manager, which holds the registered event listeners. */
    PluginManager getPluginManager();
}
