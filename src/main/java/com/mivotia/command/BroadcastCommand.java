/*
 * Joins the /broadcast arguments into one message and passes it to BroadcastManager, which shows
 * it as a title to every online player. Any sender may use it.
 */
package com.mivotia.command;

import com.mivotia.broadcast.BroadcastManager;
import com.mivotia.config.ConfigManager;
import com.mivotia.util.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles {@code /broadcast <message>} and sends manual title broadcasts.
 */
public class BroadcastCommand implements CommandExecutor {

    private final ConfigManager config;
    private final BroadcastManager broadcastManager;

    public BroadcastCommand(ConfigManager config, BroadcastManager broadcastManager) {
        this.config = config;
        this.broadcastManager = broadcastManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize(config.getMsgUsageBroadcast()));
            return true;
        }

        String message = String.join(" ", args);
        // Console and other non-player senders become null, the same value that automatic
        // broadcasts pass in.
        Player playerSender = (sender instanceof Player) ? (Player) sender : null;
        boolean sent = broadcastManager.broadcast(playerSender, message);

        // A false result comes only from broadcasting being disabled in the config, so that is the
        // one failure reported.
        if (!sent) {
            sender.sendMessage(ColorUtil.colorize("&cBroadcasting is currently disabled."));
        }
        return true;
    }
}
