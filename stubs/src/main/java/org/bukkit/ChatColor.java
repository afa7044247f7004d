// Stand-in for Bukkit's ChatColor, handing on to BungeeCord's.
package org.bukkit;

public enum ChatColor {
	RED;

	public static String translateAlternateColorCodes(char altColorChar, String text) { return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, text); }
	@Override
	public String toString() { return net.md_5.bungee.api.ChatColor.valueOf(name()).toString(); }
}
