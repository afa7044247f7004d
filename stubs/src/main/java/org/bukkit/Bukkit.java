// Stand-in for the server behind Bukkit's statics.
package org.bukkit;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.*;
import com.comphenix.protocol.wrappers.EnumWrappers.*;
import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.Logger;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static File folder;
	private static final Map<String, StandInPlayer> players = new HashMap<>();
	private static final List<StandInPlayer> online = new ArrayList<>();
	private static final List<Listener> listeners = new ArrayList<>();
	private static final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
	private static long now;
	private static StandInScoreboard scoreboard;

	public static JavaPlugin start(File serverFolder) throws Exception {
		folder = serverFolder;
		players.clear();
		online.clear();
		listeners.clear();
		tasks.clear();
		scoreboard = new StandInScoreboard();
		ProtocolLibrary.reset();
		String main = new PluginDescriptionFile(Bukkit.class.getResourceAsStream("/plugin.yml")).getMain();
		// Only onEnable is called; Bukkit calls onLoad first.
		JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public static StandInPlayer join(String name) {
		StandInPlayer player = (StandInPlayer) getOfflinePlayer(name);
		List<StandInPlayer> others = new ArrayList<>(online);
		online.add(player);
		sendPlayerInfo(PlayerInfoAction.ADD_PLAYER, List.of(player), others);
		sendPlayerInfo(PlayerInfoAction.ADD_PLAYER, online, List.of(player));
		fire(new PlayerJoinEvent(player));
		return player;
	}

	public static void quit(String name) {
		Player player = (Player) getOfflinePlayer(name);
		fire(new PlayerQuitEvent(player));
		// No REMOVE_PLAYER packet goes to the others here, unlike a real server.
		online.remove(player);
	}

	/**
	 * Time moves only when tests call this, unlike a server that ticks by itself; tasks scheduled
	 * during a tick wait for the next.
	 */
	public static void tick(int count) {
		for (int i = 0; i < count; i++) {
			now++;
			List<Map.Entry<Long, Runnable>> due = new ArrayList<>();
			tasks.removeIf(task -> task.getKey() <= now && due.add(task));
			due.forEach(task -> task.getValue().run());
		}
	}

	public static void fire(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				try {
					// A handler's exception escapes to the caller as IllegalStateException; Bukkit
					// logs it and goes on to the other handlers.
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	static void sendPlayerInfo(PlayerInfoAction action, Collection<? extends Player> about, Collection<? extends Player> to) {
		PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.PLAYER_INFO);
		packet.getPlayerInfoAction().write(0, action);
		List<PlayerInfoData> entries = new ArrayList<>();
		for (Player p : about) {
			String json = ComponentSerializer.toString(TextComponent.fromLegacyText(p.getPlayerListName()));
			entries.add(new PlayerInfoData(WrappedGameProfile.fromPlayer(p), p.getPing(), NativeGameMode.fromBukkit(p.getGameMode()), WrappedChatComponent.fromJson(json)));
		}
		packet.getPlayerInfoDataLists().write(0, entries);
		to.forEach(p -> ProtocolLibrary.getProtocolManager().sendServerPacket(p, packet));
	}

	public static File getServerFolder() { return folder; }
	/**
	 * The live list is returned; Bukkit's view of online players is unmodifiable.
	 */
	public static Collection<? extends Player> getOnlinePlayers() { return online; }
	public static Player getPlayer(UUID id) { return online.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }
	public static OfflinePlayer getOfflinePlayer(String name) { return players.computeIfAbsent(name, StandInPlayer::new); }
	public static ScoreboardManager getScoreboardManager() { return () -> scoreboard; }
	public static PluginManager getPluginManager() { return (listener, plugin) -> listeners.add(listener); }
	public static Logger getLogger() { return Logger.getLogger("Minecraft"); }
	public static ConsoleCommandSender getConsoleSender() { return System.out::println; }

	public static BukkitScheduler getScheduler() {
		return (plugin, task, delay) -> {
			tasks.add(Map.entry(now + Math.max(1, delay), task));
			return tasks.size();
		};
	}
}
