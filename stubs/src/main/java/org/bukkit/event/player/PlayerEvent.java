// Stand-in for Bukkit's PlayerEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Not a subclass of Event here.
 */
public abstract class PlayerEvent {
	private final Player player;

	protected PlayerEvent(Player player) { this.player = player; }
	public final Player getPlayer() { return player; }
}
