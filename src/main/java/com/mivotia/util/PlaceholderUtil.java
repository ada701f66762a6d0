package com.mivotia.util;

import org.bukkit.entity.Player;

/**
 * Applies the placeholder set supported by the Chatter format strings.
 *
 * <p>Supported placeholders: {@code %player%}, {@code %displayname%},
 * {@code %message%}, {@code %world%}, {@code %prefix%}, {@code %group%}.
 *
 * <p>{@code %group%} always resolves to an empty string.
 */
public final class PlaceholderUtil {

    private PlaceholderUtil() {
    }

    /**
     * Builds the final, colour-translated chat line for a player using the
     * configured local/global format string.
     */
    public static String apply(String format, Player player, String localityPrefix, String rawMessage) {
        if (format == null) {
            format = "%prefix%%player%: %message%";
        }

        // %prefix% is replaced first, so placeholders written inside the prefix are still
        // expanded. %message% is replaced last, so placeholders typed by the player stay literal.
        String result = format
            .replace("%prefix%", localityPrefix == null ? "" : localityPrefix)
            .replace("%player%", player == null ? "" : player.getName())
            .replace("%displayname%", player == null ? "" : player.getDisplayName())
            .replace("%world%", player == null || player.getWorld() == null ? "" : player.getWorld().getName())
            .replace("%group%", "")
            .replace("%message%", rawMessage == null ? "" : rawMessage);

        // The substituted message text passes through the same colour translation as the format.
        return ColorUtil.colorize(result);
    }

    /**
     * Builds a colour-translated broadcast line by substituting broadcast placeholders.
     * {@code %message%} maps to the broadcast text.
     */
    public static String applyBroadcast(String format, Player sender, String rawMessage) {
        // A null format yields an empty line whatever the message is.
        if (format == null) {
            format = "";
        }

        // Only %player% and %message% are expanded here. A null sender leaves the name empty.
        String result = format
            .replace("%player%", sender == null ? "" : sender.getName())
            .replace("%message%", rawMessage == null ? "" : rawMessage);

        return ColorUtil.colorize(result);
    }
}
