package com.mivotia.broadcast;

import com.mivotia.config.ConfigManager;
import com.mivotia.util.PlaceholderUtil;
import com.mivotia.util.TitleUtil;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Handles manual and automatic title broadcasts.
 */
public class BroadcastManager {

    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final Random random = new Random();

    private BukkitTask autoTask;
    private int sequentialIndex = 0;

    public BroadcastManager(JavaPlugin plugin, ConfigManager config) {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * Sends a title broadcast containing the supplied message to all online players.
     *
     * @param sender  the command sender, may be null for automatic broadcasts
     * @param message raw broadcast message
     * @return true if the broadcast was sent, false if broadcasting is disabled
     */
    public boolean broadcast(Player sender, String message) {
        if (!config.isBroadcastEnabled()) {
            return false;
        }
        String title = PlaceholderUtil.applyBroadcast(config.getBroadcastTitle(), sender, message);
        String subtitle = PlaceholderUtil.applyBroadcast(config.getBroadcastSubtitle(), sender, message);

        for (Player player : Bukkit.getOnlinePlayers()) {
            TitleUtil.sendTitle(player, title, subtitle,
                    config.getFadeIn(), config.getStay(), config.getFadeOut());
        }
        return true;
    }

    /**
     * Starts (or restarts) the automatic broadcast task based on current configuration.
     * Does nothing if automatic broadcasts are disabled or no messages are configured.
     */
    public void startAutomaticBroadcasts() {
        // Cancelling first makes a repeat call, such as a reload, replace the timer instead of
        // adding a second one.
        stopAutomaticBroadcasts();

        if (!config.isBroadcastEnabled() || !config.isAutoBroadcastEnabled()) {
            return;
        }
        List<String> messages = config.getAutoBroadcastMessages();
        if (messages.isEmpty()) {
            plugin.getLogger().warning("[Chatter] Automatic broadcasts are enabled but no messages "
                    + "are configured; skipping.");
            return;
        }

        // The interval is configured in seconds at 20 ticks per second, so 60 becomes 1200 ticks.
        // It is also the initial delay, so the first broadcast comes one full interval after
        // start.
        long intervalTicks = config.getAutoBroadcastInterval() * 20L;
        sequentialIndex = 0;

        autoTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // The list is re-read on every run, so an emptied list skips the run instead of
            // failing in get or nextInt.
            List<String> currentMessages = config.getAutoBroadcastMessages();
            if (currentMessages.isEmpty()) {
                return;
            }
            String message;
            if (config.getAutoBroadcastMode() == BroadcastMode.SEQUENTIAL) {
                // This wraps at the end or when the list has shrunk; with 3 messages the order is
                // 0, 1, 2, 0.
                if (sequentialIndex >= currentMessages.size()) {
                    sequentialIndex = 0;
                }
                message = currentMessages.get(sequentialIndex);
                sequentialIndex++;
            } else {
                message = currentMessages.get(random.nextInt(currentMessages.size()));
            }
            // The sender is null for automatic broadcasts. Nothing is sent if broadcasting has
            // since been disabled.
            broadcast(null, message);
        }, intervalTicks, intervalTicks);
    }

    /**
     * Stops the automatic broadcast task if it is running.
     */
    public void stopAutomaticBroadcasts() {
        if (autoTask != null) {
            try {
                autoTask.cancel();
            } catch (IllegalStateException ignored) {
                // Task already cancelled or plugin disabled.
            }
            autoTask = null;
        }
    }
}
