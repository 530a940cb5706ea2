// Stand-in for the server API: a player of the stand-in server; what it is sent is printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.name;
    }

    public void grant(String node) {
        this.permissions.add(node.toLowerCase(Locale.ROOT));
    }

    public boolean hasPermission(String node) {
        return this.permissions.contains(node.toLowerCase(Locale.ROOT));
    }

    public void sendMessage(String message) {
        this.out.println("[" + this.name + "] " + message);
    }

    public Location getLocation() {
        return new Location();
    }

    /**
     * Location, volume and pitch are ignored here, while Bukkit plays the sound at that place with
     * them.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        this.out.println("[" + this.name + "] sound " + sound);
    }
}
