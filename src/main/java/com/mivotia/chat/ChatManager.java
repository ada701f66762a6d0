package com.mivotia.chat;

import com.mivotia.config.ConfigManager;
import com.mivotia.util.ColorUtil;
import com.mivotia.util.PlaceholderUtil;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Sends local and global chat messages, applying format placeholders and the
 * bad-word filter.
 */
public class ChatManager {

    private final ConfigManager config;
    private final BadWordFilter badWordFilter;

    public ChatManager(ConfigManager config, BadWordFilter badWordFilter) {
        this.config = config;
        this.badWordFilter = badWordFilter;
    }

    /**
     * Outcome of an attempt to send a chat message.
     */
    public enum SendResult {
        SENT, BLOCKED_BY_FILTER, DISABLED
    }

    /**
     * Broadcasts a local chat message to players within the configured radius
     * and in the sender's world.
     *
     * @param sender     the player who initiated the message
     * @param rawMessage the raw message as typed
     * @return result status describing what happened
     */
    public SendResult sendLocalChat(Player sender, String rawMessage) {
        if (!config.isLocalEnabled()) {
            return SendResult.DISABLED;
        }

        // The filter passes the input through unchanged when filtering is disabled.
        BadWordFilter.Result filtered = badWordFilter.filter(rawMessage);
        if (filtered.isBlocked()) {
            return SendResult.BLOCKED_BY_FILTER;
        }

        String message = PlaceholderUtil.apply(config.getLocalFormat(),
                sender, config.getLocalPrefix(), filtered.getMessage());
        Collection<? extends Player> recipients = Bukkit.getOnlinePlayers();
        int radius = config.getLocalRadius();
        Location origin = sender.getLocation();

        for (Player recipient : recipients) {
            // The world check must come before distance, because Location.distance throws for
            // locations in different worlds.
            if (!recipient.getWorld().equals(sender.getWorld())) {
                continue;
            }
            // The bound is inclusive, so with radius 50 a player exactly 50 blocks away receives
            // the message. The sender is at distance 0 and so also receives it.
            if (recipient.getLocation().distance(origin) <= radius) {
                recipient.sendMessage(message);
            }
        }
        // Echo the formatted local chat to console.
        Bukkit.getConsoleSender().sendMessage(message);
        return SendResult.SENT;
    }

    /**
     * Broadcasts a global chat message to every online player.
     *
     * @param sender     the player who initiated the message
     * @param rawMessage the raw message as typed
     * @return result status describing what happened
     */
    public SendResult sendGlobalChat(Player sender, String rawMessage) {
        if (!config.isGlobalEnabled()) {
            return SendResult.DISABLED;
        }

        BadWordFilter.Result filtered = badWordFilter.filter(rawMessage);
        if (filtered.isBlocked()) {
            return SendResult.BLOCKED_BY_FILTER;
        }

        String message = PlaceholderUtil.apply(config.getGlobalFormat(),
                sender, config.getGlobalPrefix(), filtered.getMessage());
        // broadcastMessage reaches every online player, with no world or distance check.
        Bukkit.broadcastMessage(message);
        return SendResult.SENT;
    }

    /**
     * Retrieves the coloured message to show when a chat message is blocked.
     *
     * @return coloured block message
     */
    public String getBlockedMessage() {
        return ColorUtil.colorize(config.getFilterBlockedMessage());
    }
}
