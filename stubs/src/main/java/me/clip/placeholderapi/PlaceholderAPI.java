// Stand-in for PlaceholderAPI: resolves %player_name%.
package me.clip.placeholderapi;

public class PlaceholderAPI {
	/**
	 * Installed expansions are ignored here, unlike PlaceholderAPI.
	 */
	public static String setPlaceholders(org.bukkit.entity.Player player, String text) { return text == null ? null : text.replace("%player_name%", player.getName()); }
}
