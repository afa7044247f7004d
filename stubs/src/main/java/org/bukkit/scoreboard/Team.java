// Stand-in for Bukkit's Team.
package org.bukkit.scoreboard;

public interface Team {
	String getName();
	String getPrefix();
	void setPrefix(String prefix);
	String getSuffix();
	void setSuffix(String suffix);
	java.util.Set<String> getEntries();
	void addEntry(String entry);
	void unregister();
}
