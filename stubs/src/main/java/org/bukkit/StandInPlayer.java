// Stand-in for the server's player, keeping the packets it received.
package org.bukkit;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers.PlayerInfoAction;
import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

public class StandInPlayer implements Player {
	private static int lastEntityId;
	public final List<PacketContainer> received = new ArrayList<>();
	private final String name;
	private final UUID uuid;
	private final int entityId = ++lastEntityId;
	private String displayName, playerListName;
	public Location location = new Location(0, 64, 0, 90, 0);

	StandInPlayer(String name) {
		this.name = displayName = playerListName = name;
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	public String getName() { return name; }
	public UUID getUniqueId() { return uuid; }
	public int getEntityId() { return entityId; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public String getPlayerListName() { return playerListName; }
	/**
	 * Ping is fixed at 0.
	 */
	public int getPing() { return 0; }
	public GameMode getGameMode() { return GameMode.SURVIVAL; }
	public Location getLocation() { return location; }
	/**
	 * Does nothing here; in Bukkit it switches the scoreboard the player sees.
	 */
	public void setScoreboard(Scoreboard scoreboard) {}
	public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }
	public Player getPlayer() { return isOnline() ? this : null; }

	public void setPlayerListName(String name) {
		playerListName = name;
		Bukkit.sendPlayerInfo(PlayerInfoAction.UPDATE_DISPLAY_NAME, List.of(this), Bukkit.getOnlinePlayers());
	}
}
