package com.mivotia.util;

import org.bukkit.entity.Player;

/**
 * Sends on-screen titles to players.
 */
public final class TitleUtil {

    private TitleUtil() {
    }

    /**
     * Shows the title and subtitle to the player; the three timings are in ticks (20 a second).
     */
    public static void sendTitle(Player player, String title, String subtitle,
                                 int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
