// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.command;

/**
 * A command declared in a plugin's plugin.yml, run by the executor the plugin sets.
 */
public final class PluginCommand extends Command {

    private CommandExecutor executor;

    /** Sets who runs this command. */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Hands the command to its executor; a command with none does nothing. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
