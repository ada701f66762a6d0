package com.mivotia.command;

import com.mivotia.broadcast.BroadcastManager;
import com.mivotia.chat.BadWordFilter;
import com.mivotia.config.ConfigManager;
import com.mivotia.util.ColorUtil;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles the {@code /chatter} administration command.
 *
 * <p>Currently supports {@code /chatter reload}, which re-reads the configuration
 * and rebuilds the bad-word patterns and automatic broadcast schedule. Failures are
 * caught so a reload problem never crashes the plugin; a safe failure message is
 * shown instead.</p>
 */
public class ChatterCommand implements CommandExecutor {

    private final ConfigManager config;
    private final BadWordFilter badWordFilter;
    private final BroadcastManager broadcastManager;
    private final Logger logger;

    public ChatterCommand(ConfigManager config, BadWordFilter badWordFilter,
                          BroadcastManager broadcastManager, Logger logger) {
        this.config = config;
        this.badWordFilter = badWordFilter;
        this.broadcastManager = broadcastManager;
        this.logger = logger;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the first argument is checked, case-insensitively; any extra arguments are ignored.
        if (args.length == 0 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(ColorUtil.colorize("&cUsage: /chatter reload"));
            return true;
        }

        try {
            // The order matters: configuration first, then the patterns are rebuilt from the new
            // bad words, then the timer restarts with the new interval and messages. If a step
            // throws, the steps after it do not run.
            config.load();
            badWordFilter.rebuild();
            broadcastManager.startAutomaticBroadcasts();
            sender.sendMessage(ColorUtil.colorize(config.getMsgReloadSuccess()));
        } catch (Exception e) {
            logger.severe("[Chatter] Failed to reload configuration: " + e.getMessage());
            sender.sendMessage(ColorUtil.colorize(config.getMsgReloadFailure()));
        }
        return true;
    }
}
