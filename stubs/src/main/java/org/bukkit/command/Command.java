// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.command;

/**
 * A command that senders can run by name.
 */
public abstract class Command {

    /** Runs the command for a sender; returns whether it ran successfully. */
    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
