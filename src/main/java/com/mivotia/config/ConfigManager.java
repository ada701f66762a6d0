/*
 * Reads config.yml through the plugin's Bukkit configuration into private fields and hands them
 * out through plain getters. load() first makes sure the file exists and rereads it from disk,
 * then assigns every field in a fixed order inside one try block. If something throws partway
 * through, the fields assigned before the failure hold new values and the rest keep what they had
 * before. Numbers are range-checked by two helpers that log and substitute a default, and lists
 * are normalised into fresh string lists. load() must run before any getter, because until then
 * fields are null, zero or false and the list getters have no list to wrap.
 */
package com.mivotia.config;

import com.mivotia.broadcast.BroadcastMode;
import com.mivotia.chat.ChatMode;
import com.mivotia.chat.FilterAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads and exposes every value defined in {@code config.yml}.
 *
 * <p>Missing keys fall back to defaults, and invalid numeric values log a warning
 * and use the default instead of throwing.
 */
public class ConfigManager {

    /**
     * Used only inside load() to create, reread and fetch the configuration.
     */
    private final JavaPlugin plugin;
    /**
     * Cached from the plugin so load() and the range-check helpers all write to the same logger.
     */
    private final Logger logger;

    private ChatMode defaultChatMode;

    private boolean localEnabled;
    /**
     * After a read this is always greater than zero, because readPositiveInt replaces zero or
     * negative values with 100.
     */
    private int localRadius;
    private String localPrefix;

    private boolean globalEnabled;
    private String globalPrefix;

    private String localFormat;
    private String globalFormat;

    private boolean badWordsEnabled;
    private FilterAction filterAction;
    private String filterReplacement;
    private String filterBlockedMessage;
    /**
     * Holds only non-null entries converted to strings, and is empty rather than null when the key
     * is absent.
     */
    private List<String> badWords;

    private boolean broadcastEnabled;
    private String broadcastTitle;
    private String broadcastSubtitle;
    /**
     * fadeIn, stay and fadeOut are each at least zero after a read; zero is accepted here, unlike
     * the radius and interval.
     */
    private int fadeIn;
    private int stay;
    private int fadeOut;

    private boolean autoBroadcastEnabled;
    /**
     * Always greater than zero after a read; for example 0 or -30 falls back to 300.
     */
    private int autoBroadcastInterval;
    private BroadcastMode autoBroadcastMode;
    private List<String> autoBroadcastMessages;

    private String msgReloadSuccess;
    private String msgReloadFailure;
    private String msgNoPermission;
    private String msgPlayerOnly;
    private String msgUsageGlobal;
    private String msgUsageLocal;
    private String msgUsageBroadcast;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.logger = plugin.getLogger();
    }

    /**
     * Reads every configuration value from disk. Safe to call multiple times.
     */
    public void load() {
        // Writes the bundled config.yml only when no file exists yet, so an edited file on disk is
        // left as it is.
        plugin.saveDefaultConfig();
        // Rereads the file so that a second call picks up edits made since the last load instead
        // of returning the cached configuration.
        plugin.reloadConfig();

        FileConfiguration config = plugin.getConfig();

        try {
            // Turning the text into a mode is left to ChatMode.fromString, which receives the
            // logger; the string "LOCAL" is used when the key is missing.
            defaultChatMode = ChatMode.fromString(config.getString("chat.default-mode", "LOCAL"), logger);

            localEnabled = config.getBoolean("chat.local.enabled", true);
            localRadius = readPositiveInt(config, "chat.local.radius", 100);
            localPrefix = config.getString("chat.local.prefix", "&7[Local] ");

            globalEnabled = config.getBoolean("chat.global.enabled", true);
            globalPrefix = config.getString("chat.global.prefix", "&6[Global] ");

            localFormat = config.getString("chat.format.local", "%prefix%%player%: %message%");
            globalFormat = config.getString("chat.format.global", "%prefix%%player%: %message%");

            badWordsEnabled = config.getBoolean("bad-words.enabled", true);
            filterAction = FilterAction.fromString(config.getString("bad-words.action", "REPLACE"), logger);
            filterReplacement = config.getString("bad-words.replacement", "***");
            filterBlockedMessage = config.getString("bad-words.blocked-message", "&cYour message contains prohibited words.");
            // getList returns null for a missing key, and safeStringList turns that into an empty
            // list.
            badWords = safeStringList(config.getList("bad-words.words"));

            broadcastEnabled = config.getBoolean("broadcast.enabled", true);
            broadcastTitle = config.getString("broadcast.title", "&6&lSERVER");
            broadcastSubtitle = config.getString("broadcast.subtitle", "&f%message%");
            fadeIn = readNonNegativeInt(config, "broadcast.fade-in", 10);
            stay = readNonNegativeInt(config, "broadcast.stay", 60);
            fadeOut = readNonNegativeInt(config, "broadcast.fade-out", 10);

            autoBroadcastEnabled = config.getBoolean("broadcast.automatic.enabled", true);
            // Read with the same rule as the local radius, so a configured value of 0 yields 300,
            // not 0.
            autoBroadcastInterval = readPositiveInt(config, "broadcast.automatic.interval", 300);
            autoBroadcastMode = BroadcastMode.fromString(config.getString("broadcast.automatic.mode", "RANDOM"), logger);
            autoBroadcastMessages = safeStringList(config.getList("broadcast.automatic.messages"));

            msgReloadSuccess = config.getString("messages.reload-success", "&aChatter configuration reloaded successfully.");
            msgReloadFailure = config.getString("messages.reload-failure", "&cChatter configuration reload finished with errors. Check the console.");
            msgNoPermission = config.getString("messages.no-permission", "&cYou do not have permission to do that.");
            msgPlayerOnly = config.getString("messages.player-only-command", "&cThis command can only be used by a player.");
            msgUsageGlobal = config.getString("messages.usage-global", "&cUsage: /global <message>");
            msgUsageLocal = config.getString("messages.usage-local", "&cUsage: /local <message>");
            msgUsageBroadcast = config.getString("messages.usage-broadcast", "&cUsage: /broadcast <message>");

            // Only a warning is logged here; autoBroadcastEnabled stays true, so callers must
            // check the message list themselves.
            if (autoBroadcastEnabled && autoBroadcastMessages.isEmpty()) {
                logger.warning("[Chatter] broadcast.automatic.enabled is true but no messages are configured; automatic broadcasts will not run.");
            }
        } catch (Exception exception) {
            // Log and keep whatever values were read before the failure.
            logger.severe("[Chatter] Unexpected error while reading config.yml, falling back to safe defaults: " + exception.getMessage());
        }
    }

    /**
     * Missing keys take the fallback through getInt's default, and zero or negative values are
     * logged and replaced. For example, a radius of -5 logs a warning and returns 100, 0 also
     * returns 100, and 25 is kept.
     */
    private int readPositiveInt(FileConfiguration config, String path, int fallback) {
        int value = config.getInt(path, fallback);
        if (value <= 0) {
            logger.warning("[Chatter] '" + path + "' must be greater than 0 (found " + value + "); using default " + fallback + ".");
            return fallback;
        }
        return value;
    }

    /**
     * Same as readPositiveInt except that 0 passes; for example a fade-in of -1 logs and returns
     * 10, while 0 is kept.
     */
    private int readNonNegativeInt(FileConfiguration config, String path, int fallback) {
        int value = config.getInt(path, fallback);
        if (value < 0) {
            logger.warning("[Chatter] '" + path + "' must not be negative (found " + value + "); using default " + fallback + ".");
            return fallback;
        }
        return value;
    }

    /**
     * Each call builds a new list, so a reload replaces the stored list rather than changing the
     * one an earlier reader holds. Null entries are skipped and every other entry goes through
     * toString, so a YAML number 5 becomes "5".
     */
    private List<String> safeStringList(List<?> raw) {
        if (raw == null) {
            return new ArrayList<String>();
        }

        List<String> result = new ArrayList<String>();
        for (Object entry : raw) {
            if (entry != null) {
                result.add(entry.toString());
            }
        }
        return result;
    }

    // --- Chat configuration getters ---

    public ChatMode getDefaultChatMode() {
        // Returns whatever ChatMode.fromString produced during the last load; the value is not
        // checked again here.
        return defaultChatMode;
    }

    public boolean isLocalEnabled() {
        return localEnabled;
    }

    public int getLocalRadius() {
        return localRadius;
    }

    public String getLocalPrefix() {
        return localPrefix;
    }

    public boolean isGlobalEnabled() {
        return globalEnabled;
    }

    public String getGlobalPrefix() {
        return globalPrefix;
    }

    public String getLocalFormat() {
        return localFormat;
    }

    public String getGlobalFormat() {
        return globalFormat;
    }

    // --- Filter getters ---

    public boolean isBadWordsEnabled() {
        return badWordsEnabled;
    }

    public FilterAction getFilterAction() {
        return filterAction;
    }

    public String getFilterReplacement() {
        return filterReplacement;
    }

    public String getFilterBlockedMessage() {
        return filterBlockedMessage;
    }

    public List<String> getBadWords() {
        // Returns a read-only view, not a copy. Because load() assigns a new list, a view taken
        // before a reload keeps showing the old words.
        return Collections.unmodifiableList(badWords);
    }

    // --- Broadcast getters ---

    public boolean isBroadcastEnabled() {
        return broadcastEnabled;
    }

    public String getBroadcastTitle() {
        return broadcastTitle;
    }

    public String getBroadcastSubtitle() {
        return broadcastSubtitle;
    }

    public int getFadeIn() {
        return fadeIn;
    }

    public int getStay() {
        return stay;
    }

    public int getFadeOut() {
        return fadeOut;
    }

    public boolean isAutoBroadcastEnabled() {
        return autoBroadcastEnabled;
    }

    public int getAutoBroadcastInterval() {
        return autoBroadcastInterval;
    }

    public BroadcastMode getAutoBroadcastMode() {
        return autoBroadcastMode;
    }

    public List<String> getAutoBroadcastMessages() {
        // Same view behaviour as getBadWords; the list may be empty even when automatic broadcasts
        // are enabled.
        return Collections.unmodifiableList(autoBroadcastMessages);
    }

    // --- Message getters ---

    public String getMsgReloadSuccess() {
        // The message getters return the strings exactly as read, with & colour codes left
        // untranslated.
        return msgReloadSuccess;
    }

    public String getMsgReloadFailure() {
        return msgReloadFailure;
    }

    public String getMsgNoPermission() {
        return msgNoPermission;
    }

    public String getMsgPlayerOnly() {
        return msgPlayerOnly;
    }

    public String getMsgUsageGlobal() {
        return msgUsageGlobal;
    }

    public String getMsgUsageLocal() {
        return msgUsageLocal;
    }

    public String getMsgUsageBroadcast() {
        return msgUsageBroadcast;
    }
}
