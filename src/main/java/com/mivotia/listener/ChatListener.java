package com.mivotia.listener;

import com.mivotia.chat.ChatManager;
import com.mivotia.chat.ChatMode;
import com.mivotia.config.ConfigManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Intercepts the standard vanilla chat flow and replaces it with the Chatter
 * local/global handling.
 *
 * <p>The vanilla message is cancelled on the asynchronous event thread, and the
 * actual sending is deferred to the main server thread via the Bukkit scheduler.
 */
public class ChatListener implements Listener {

    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final ChatManager chatManager;

    public ChatListener(JavaPlugin plugin, ConfigManager config, ChatManager chatManager) {
        this.plugin = plugin;
        this.config = config;
        this.chatManager = chatManager;
    }

    /**
     * With ignoreCancelled, chat already cancelled by an earlier listener is left alone and never
     * reaches Chatter.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        // Step 1: suppress the vanilla chat message. This must happen while the event
        // is being dispatched; cancelling later inside scheduler.runTask would be too late.
        event.setCancelled(true);

        // The player and message are captured on the async thread so the main-thread task does not
        // read the event after dispatch.
        Player player = event.getPlayer();
        String message = event.getMessage();

        // The mode is resolved from the config values current at the moment of chatting, not when
        // the task runs.
        ChatMode mode = resolveEffectiveMode();
        if (mode == null) {
            // Both local and global are disabled at the same time; treat that as
            // "chat is off" and let nothing through.
            return;
        }

        // Step 2: send the message through Chatter on the main server thread.
        BukkitScheduler scheduler = plugin.getServer().getScheduler();
        // The task runs on a later main-thread tick, and the player may have logged off in the
        // meantime.
        scheduler.runTask(plugin, () -> {
            if (!player.isOnline()) {
                return;
            }
            // Any mode other than GLOBAL is sent as local chat.
            ChatManager.SendResult result = mode == ChatMode.GLOBAL
                    ? chatManager.sendGlobalChat(player, message)
                    : chatManager.sendLocalChat(player, message);

            // Only a filter block gives the sender feedback. Every other result is silent.
            if (result == ChatManager.SendResult.BLOCKED_BY_FILTER) {
                player.sendMessage(chatManager.getBlockedMessage());
            }
        });
    }

    /**
     * Falls back gracefully when only one of local/global is enabled: a disabled
     * default mode silently downgrades to whichever one is still available.
     */
    private ChatMode resolveEffectiveMode() {
        // For example, with the default GLOBAL, global disabled and local enabled, the result is
        // LOCAL. It is null only when both are disabled.
        ChatMode preferred = config.getDefaultChatMode();
        boolean preferredEnabled = preferred == ChatMode.GLOBAL ? config.isGlobalEnabled() : config.isLocalEnabled();
        if (preferredEnabled) {
            return preferred;
        }
        if (preferred == ChatMode.GLOBAL && config.isLocalEnabled()) {
            return ChatMode.LOCAL;
        }
        if (preferred == ChatMode.LOCAL && config.isGlobalEnabled()) {
            return ChatMode.GLOBAL;
        }
        return null;
    }
}
