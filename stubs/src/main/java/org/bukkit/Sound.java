// Stand-in for the server API: the sounds the plug-ins play.
package org.bukkit;

public enum Sound {
    LEVEL_UP
}
