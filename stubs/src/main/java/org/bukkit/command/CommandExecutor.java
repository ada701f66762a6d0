// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.command;

/**
 * Runs a command.
 */
public interface CommandExecutor {

    /**
     * Runs the command.
     *
     * @return false to have the server show the command's usage
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
