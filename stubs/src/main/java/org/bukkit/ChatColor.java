// Stand-in for the server API: colour code translation.
package org.bukkit;

public final class ChatColor {
    public static String translateAlternateColorCodes(char alt, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            if (chars[i] == alt && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(chars[i + 1]) >= 0) {
                // Bukkit also lowercases the code character that follows; this stub leaves it as
                // typed.
                chars[i] = '\u00a7';
            }
        }
        return new String(chars);
    }
}
