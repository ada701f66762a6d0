package com.mivotia.chat;

import java.util.logging.Logger;

/**
 * The chat modes a player's messages can be sent in.
 */
public enum ChatMode {

    /** Messages are sent to nearby players only. */
    LOCAL,

    /** Messages are sent to every online player. */
    GLOBAL;

    /**
     * Parses a mode from a config string, falling back to {@link #LOCAL} on
     * invalid input so a bad config value never breaks chat.
     *
     * @param value  configured value (case-insensitive)
     * @param logger logger used to warn about invalid input (may be null)
     * @return resolved mode, never null
     */
    public static ChatMode fromString(String value, Logger logger) {
        // A missing value falls back silently; only an unrecognised value logs a warning.
        if (value == null) {
            return LOCAL;
        }
        try {
            // Trimming and upper-casing let " global " match GLOBAL.
            return ChatMode.valueOf(value.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            if (logger != null) {
                logger.warning("[Chatter] Invalid chat.default-mode '" + value
                        + "', defaulting to LOCAL.");
            }
            return LOCAL;
        }
    }
}
