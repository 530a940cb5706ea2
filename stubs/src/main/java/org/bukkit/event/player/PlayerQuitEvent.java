// Stand-in for the server API: a player goes offline; the message left on it is broadcast.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player, String quitMessage) {
        super(player, quitMessage);
    }

    public String getQuitMessage() {
        return this.message;
    }

    public void setQuitMessage(String quitMessage) {
        this.message = quitMessage;
    }
}
