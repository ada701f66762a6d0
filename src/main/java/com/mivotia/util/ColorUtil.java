package com.mivotia.util;

import org.bukkit.ChatColor;

/**
 * Translates the {@code &} colour codes used in config.yml into the codes the client shows.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Replaces each {@code &} that starts a valid colour or format code, such as {@code &6}, with
     * the server's colour character; any other {@code &} stays as typed.
     */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
