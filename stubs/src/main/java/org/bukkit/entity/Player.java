// Stand-in for Bukkit's Player: the members that the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends OfflinePlayer, Entity {
	String getName();
	UUID getUniqueId();
	int getEntityId();
	String getDisplayName();
	void setDisplayName(String name);
	String getPlayerListName();
	void setPlayerListName(String name);
	int getPing();
	GameMode getGameMode();
	Location getLocation();
	void setScoreboard(Scoreboard scoreboard);
}
