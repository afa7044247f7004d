package me.TorsaTec.nameplatechanger.utils;

import org.bukkit.ChatColor;

public class StringUtils {

	// Turns & colour codes into § colour codes.
	public static String makeColors(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
