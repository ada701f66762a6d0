// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * A player on the server.
 */
public interface Player extends CommandSender {

    /** Returns the name shown in chat, which may differ from the login name. */
    String getDisplayName();

    /** Returns the world the player is in. */
    World getWorld();

    /** Returns where the player stands. */
    Location getLocation();

    /** Tells whether the player is still connected. */
    boolean isOnline();

    /** Shows a title and subtitle, with fade-in, stay and fade-out times in ticks. */
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
