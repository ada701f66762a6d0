package com.mivotia.chat;

import java.util.logging.Logger;

/**
 * The action taken when a message contains a configured bad word.
 */
public enum FilterAction {

    /** Replaces flagged words with the configured replacement string. */
    REPLACE,

    /** Blocks the whole message and notifies the sender. */
    BLOCK;

    /**
     * Parses an action from a config string, falling back to {@link #REPLACE} on
     * invalid input so a bad config value never breaks filtering.
     *
     * @param value  configured value (case-insensitive)
     * @param logger logger used to warn about invalid input (may be null)
     * @return resolved action, never null
     */
    public static FilterAction fromString(String value, Logger logger) {
        // A missing value falls back silently; only an unrecognised value logs a warning.
        if (value == null) {
            return REPLACE;
        }
        try {
            // Trimming and upper-casing let " block " match BLOCK.
            return FilterAction.valueOf(value.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            if (logger != null) {
                logger.warning("[Chatter] Invalid bad-words.action '" + value
                        + "', defaulting to REPLACE.");
            }
            return REPLACE;
        }
    }
}
