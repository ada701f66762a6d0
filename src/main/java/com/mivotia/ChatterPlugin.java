package com.mivotia;

import com.mivotia.broadcast.BroadcastManager;
import com.mivotia.chat.BadWordFilter;
import com.mivotia.chat.ChatManager;
import com.mivotia.command.BroadcastCommand;
import com.mivotia.command.ChatterCommand;
import com.mivotia.command.GlobalCommand;
import com.mivotia.command.LocalCommand;
import com.mivotia.config.ConfigManager;
import com.mivotia.listener.ChatListener;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for Chatter.
 *
 * <p>Chatter intercepts standard Bukkit chat events and routes them through a
 * modular set of managers to provide proximity-based local chat, global chat,
 * bad-word filtering, automatic/manual broadcasts, and a reload command.</p>
 */
public class ChatterPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private BadWordFilter badWordFilter;
    private ChatManager chatManager;
    private BroadcastManager broadcastManager;

    @Override
    public void onEnable() {
        // Configuration must load first; everything else depends on it.
        configManager = new ConfigManager(this);
        configManager.load();

        // Build core managers from the loaded configuration.
        badWordFilter = new BadWordFilter(configManager, getLogger());
        // ChatManager holds the filter it is given, so the filter must exist first. Chat and
        // ChatterCommand share this one instance, so a reload's rebuild also reaches chat.
        chatManager = new ChatManager(configManager, badWordFilter);
        broadcastManager = new BroadcastManager(this, configManager);

        // Register commands.
        registerCommand("global", new GlobalCommand(configManager, chatManager));
        registerCommand("local", new LocalCommand(configManager, chatManager));
        registerCommand("broadcast", new BroadcastCommand(configManager, broadcastManager));
        // The reload command gets the same config, filter and broadcast manager instances that
        // chat and the listener use, so one reload updates them all.
        registerCommand("chatter", new ChatterCommand(configManager, badWordFilter,
                broadcastManager, getLogger()));

        // Register the chat listener.
        getServer().getPluginManager().registerEvents(
                new ChatListener(this, configManager, chatManager), this);

        // Start automatic broadcasts last, after everything else is ready.
        broadcastManager.startAutomaticBroadcasts();

        getLogger().info("Chatter has been enabled.");
    }

    @Override
    public void onDisable() {
        // Stop scheduled tasks owned by this plugin.
        if (broadcastManager != null) {
            // broadcastManager stays null if onEnable failed before building it; the check keeps
            // shutdown from failing too.
            broadcastManager.stopAutomaticBroadcasts();
        }
        // This also cancels any other scheduler task registered under this plugin, not only the
        // automatic broadcast timer.
        getServer().getScheduler().cancelTasks(this);
        getLogger().info("Chatter has been disabled.");
    }

    /**
     * Registers a command executor, logging a warning instead of throwing if the
     * command is missing from plugin.yml.
     */
    private void registerCommand(String name, CommandExecutor executor) {
        PluginCommand command = getCommand(name);
        // getCommand returns null when plugin.yml does not declare the name; logging instead of
        // throwing lets the remaining commands and the listener still register.
        if (command == null) {
            getLogger().warning("[Chatter] Command '" + name
                    + "' is missing from plugin.yml and could not be registered.");
            return;
        }
        command.setExecutor(executor);
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    public BroadcastManager getBroadcastManager() {
        return broadcastManager;
    }

    public BadWordFilter getBadWordFilter() {
        return badWordFilter;
    }
}
