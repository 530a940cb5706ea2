// Stand-in for the server API: a command declared in a plug-in's plugin.yml.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
