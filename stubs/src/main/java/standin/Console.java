// Stand-in for a server's console: enables the plug-in, then runs one command a line.
package standin;

import com.comphenix.protocol.ProtocolLibrary;
import java.io.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.scoreboard.Team;

public class Console {
	public static void main(String[] args) throws Exception {
		ProtocolLibrary.printDelivered = true;
		Bukkit.start(new File("target/server"));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null; ) {
			String[] words = line.trim().split(" ", 3);
			Player player = words.length > 1 ? (Player) Bukkit.getOfflinePlayer(words[1]) : null;
			String text = ChatColor.translateAlternateColorCodes('&', words[words.length - 1]);
			switch (words[0] + " " + words.length) {
				case "join 2" -> Bukkit.join(words[1]);
				case "quit 2" -> Bukkit.quit(words[1]);
				case "listname 3" -> player.setPlayerListName(text);
				case "displayname 3" -> player.setDisplayName(text);
				case "cmd 3" -> Bukkit.fire(new PlayerCommandPreprocessEvent(player, text));
				case "tick 2" -> Bukkit.tick(Integer.parseInt(words[1]));
				case "show 1" -> show();
				default -> System.out.println("usage: join|quit NAME, listname|displayname|cmd NAME TEXT, tick N, show");
			}
		}
	}

	private static void show() {
		for (Player p : Bukkit.getOnlinePlayers()) System.out.println(p.getName() + ": display '" + p.getDisplayName() + "', tab list '" + p.getPlayerListName() + "'");
		for (Team t : Bukkit.getScoreboardManager().getMainScoreboard().getTeams()) System.out.println("team " + t.getName() + ": '" + t.getPrefix() + "' '" + t.getSuffix() + "' " + t.getEntries());
	}
}
