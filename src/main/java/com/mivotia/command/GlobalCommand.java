/*
 * Lets a player send a single message with /global. The arguments are joined and handed to
 * ChatManager.sendGlobalChat, which filters and formats the text and then sends it to every online
 * player. This class only reports failures. A successful send gives no extra reply because the
 * sender receives the message along with everyone else.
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
 * Handles {@code /global <message>} and sends a single message to all online players.
 */
public class GlobalCommand implements CommandExecutor {

    private final ConfigManager config;
    private final ChatManager chatManager;

    public GlobalCommand(ConfigManager config, ChatManager chatManager) {
        this.config = config;
        this.chatManager = chatManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-players are turned away before the cast below, since sendGlobalChat takes a Player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorUtil.colorize(config.getMsgPlayerOnly()));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize(config.getMsgUsageGlobal()));
            return true;
        }

        Player player = (Player) sender;
        String message = String.join(" ", args);
        ChatManager.SendResult result = chatManager.sendGlobalChat(player, message);

        switch (result) {
            case DISABLED:
                player.sendMessage(ColorUtil.colorize("&cGlobal chat is currently disabled."));
                break;
            // A blocked message is sent to nobody, so the sender gets the configured block notice
            // instead.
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
