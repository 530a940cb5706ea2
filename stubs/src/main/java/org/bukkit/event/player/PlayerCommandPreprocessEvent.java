// Stand-in for the server API: a player typed a command; cancelling it keeps it from running.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private boolean cancelled;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player, message);
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
