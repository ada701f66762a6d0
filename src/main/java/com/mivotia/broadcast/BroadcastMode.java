package com.mivotia.broadcast;

import java.util.logging.Logger;

/**
 * Determines how automatic broadcasts select their next message.
 */
public enum BroadcastMode {

    /** Picks a random message on every interval tick. */
    RANDOM,

    /** Cycles through the message list in order. */
    SEQUENTIAL;

    /**
     * Safely parses a mode from a config string, falling back to {@link #RANDOM}.
     *
     * @param value  configured value (case-insensitive)
     * @param logger logger used to warn about invalid input (may be null)
     * @return resolved mode, never null
     */
    public static BroadcastMode fromString(String value, Logger logger) {
        // A missing value falls back silently; only an unrecognised value logs a warning.
        if (value == null) {
            return RANDOM;
        }
        try {
            // Trimming and upper-casing let " sequential " match SEQUENTIAL.
            return BroadcastMode.valueOf(value.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            if (logger != null) {
                logger.warning("[Chatter] Invalid broadcast.automatic.mode '" + value
                        + "', defaulting to RANDOM.");
            }
            return RANDOM;
        }
    }
}
