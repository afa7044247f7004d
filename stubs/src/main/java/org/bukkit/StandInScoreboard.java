// Stand-in for the server's main scoreboard and its teams.
package org.bukkit;

import java.util.*;
import org.bukkit.scoreboard.*;

class StandInScoreboard implements Scoreboard {
	private final Map<String, Team> teams = new HashMap<>();

	public Set<Team> getTeams() { return new HashSet<>(teams.values()); }
	public Team getTeam(String name) { return teams.get(name); }

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		Team team = new StandInTeam(name);
		teams.put(name, team);
		return team;
	}

	private class StandInTeam implements Team {
		private final String name;
		private final Set<String> entries = new HashSet<>();
		private String prefix = "", suffix = "";

		StandInTeam(String name) { this.name = name; }
		public String getName() { return name; }
		public String getPrefix() { return prefix; }
		public void setPrefix(String prefix) { this.prefix = prefix; }
		public String getSuffix() { return suffix; }
		public void setSuffix(String suffix) { this.suffix = suffix; }
		public Set<String> getEntries() { return entries; }
		/**
		 * The entry is not taken off any other team, as Bukkit does, so one name can sit on two
		 * teams here.
		 */
		public void addEntry(String entry) { entries.add(entry); }
		public void unregister() { teams.remove(name); }
	}
}
