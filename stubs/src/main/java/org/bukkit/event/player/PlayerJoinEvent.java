// Stand-in for the server API: a player comes online; the message left on it is broadcast.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player, String joinMessage) {
        super(player, joinMessage);
    }

    public String getJoinMessage() {
        return this.message;
    }

    public void setJoinMessage(String joinMessage) {
        this.message = joinMessage;
    }
}
