// Stand-in for the server API: a place in the world; the stand-in server has no world.
package org.bukkit;

public class Location {
}
