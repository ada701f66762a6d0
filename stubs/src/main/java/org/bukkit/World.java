// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit;

/**
 * A world of the server; the server keeps one object per world name.
 */
public interface World {

    /** Returns the world's name. */
    String getName();
}
