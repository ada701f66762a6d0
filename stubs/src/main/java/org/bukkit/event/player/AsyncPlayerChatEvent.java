// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * A player typed a chat line; if no handler cancels it, the server shows it to everyone.
 */
public class AsyncPlayerChatEvent {

    private final Player player;
    private final String message;
    private boolean cancelled;

    public AsyncPlayerChatEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    /** Returns the player who typed the line. */
    public Player getPlayer() {
        return player;
    }

    /** Returns the text typed. */
    public String getMessage() {
        return message;
    }

    /** Tells whether a handler cancelled the event. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** Cancels the event, or takes the cancellation back. */
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
