// Stand-in for the server API: a player chats; the message left on it is printed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {
    public AsyncPlayerChatEvent(Player player, String message) {
        super(player, message);
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
