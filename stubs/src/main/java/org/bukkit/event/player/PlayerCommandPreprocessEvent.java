// Stand-in for Bukkit's PlayerCommandPreprocessEvent.
package org.bukkit.event.player;

/**
 * No cancel state or setMessage, unlike Bukkit's.
 */
public class PlayerCommandPreprocessEvent extends PlayerEvent {
	private final String message;

	public PlayerCommandPreprocessEvent(org.bukkit.entity.Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() { return message; }
}
