// Stand-in for Bukkit's Scoreboard.
package org.bukkit.scoreboard;

public interface Scoreboard {
	java.util.Set<Team> getTeams();
	Team getTeam(String name);
	Team registerNewTeam(String name);
}
