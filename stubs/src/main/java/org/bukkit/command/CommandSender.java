// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.command;

/**
 * Anyone who can run a command and receive messages: a player or the console.
 */
public interface CommandSender {

    /** Sends this sender a message. */
    void sendMessage(String message);

    /** Returns the sender's name. */
    String getName();
}
