/*
 * Lets a player send a single message with /local. The arguments are joined and handed to
 * ChatManager.sendLocalChat, which filters and formats the text. It then delivers it to players in
 * the sender's world within the configured radius and echoes it to the console. This class only
 * reports failures back to the sender.
 */
package com.mivotia.command;

import com.mivotia.chat.ChatManager;
import com.mivotia.config.ConfigManager;
import com.mivotia.util.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles {@code /local <message>} and sends a single local message to nearby players.
 */
public class LocalCommand implements CommandExecutor {

    private final ConfigManager config;
    private final ChatManager chatManager;

    public LocalCommand(ConfigManager config, ChatManager chatManager) {
        this.config = config;
        this.chatManager = chatManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-players are turned away before the cast, since sendLocalChat reads the sender's
        // world and location.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorUtil.colorize(config.getMsgPlayerOnly()));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize(config.getMsgUsageLocal()));
            return true;
        }

        Player player = (Player) sender;
        String message = String.join(" ", args);
        ChatManager.SendResult result = chatManager.sendLocalChat(player, message);

        switch (result) {
            case DISABLED:
                player.sendMessage(ColorUtil.colorize("&cLocal chat is currently disabled."));
                break;
            // A blocked message reaches nobody, not even the console, so the sender is told with
            // the configured notice.
            case BLOCKED_BY_FILTER:
                player.sendMessage(chatManager.getBlockedMessage());
                break;
            case SENT:
            default:
                break;
        }
        return true;
    }
}
