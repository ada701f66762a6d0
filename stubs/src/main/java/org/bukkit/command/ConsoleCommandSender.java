// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.command;

/**
 * The server console as a command sender.
 */
public interface ConsoleCommandSender extends CommandSender {
}
