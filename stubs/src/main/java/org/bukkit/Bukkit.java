// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the running server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    /** Sets the server that the static methods below hand on to; the host calls it at start. */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    /** Returns the players online now. */
    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /** Returns the server's scheduler. */
    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /** Returns the server console as a command sender. */
    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    /** Sends a message to every online player and the console; returns how many players got it. */
    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
