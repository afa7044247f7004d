/*
 * Runs the plug-in on the stub server in a temporary folder. Each test writes a config, starts a
 * fresh server, joins players and advances ticks, then checks team prefix, suffix and entries,
 * display names, and the packets each player received. A local HTTP server answers update checks.
 * Filters on two loggers copy every message into log, so awaitLog can wait for lines from the
 * update-check thread.
 */
package me.TorsaTec.nameplatechanger;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class NameplateChangerTest {
	/**
	 * Thread-safe list, since the update-check thread appends while the test thread streams it.
	 */
	static final List<String> log = new CopyOnWriteArrayList<>();
	static final Logger[] loggers = {Logger.getLogger("NameplateChanger"), Bukkit.getLogger()};
	/**
	 * Static, so a test that changes it sets it back to 9.9.
	 */
	static String latestVersion = "9.9";

	@TempDir
	File server;
	NameplateChanger plugin;

	@BeforeAll
	static void serveUpdateChecksAndReadTheLogs() throws Exception {
		HttpServer updates = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		updates.createContext("/", exchange -> {
			// Only the query resource=101865 gets 200; an empty latestVersion sends no bytes.
			exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().equals("resource=101865") ? 200 : 404, latestVersion.length());
			exchange.getResponseBody().write(latestVersion.getBytes());
			exchange.close();
		});
		updates.start();
		System.setProperty("updateCheckUrl", "http://localhost:" + updates.getAddress().getPort() + "/?resource=");
		for(Logger logger : loggers) logger.setFilter(record -> log.add(record.getMessage()));
	}

	/**
	 * Written before the server starts so the plug-in loads it; an empty string keeps the
	 * defaults.
	 */
	void start(String config) throws Exception {
		File file = new File(server, "plugins/NameplateChanger/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
		plugin = (NameplateChanger) Bukkit.start(server);
	}

	static void awaitLog(String text) throws Exception {
		// Polls up to 100 times at 50 ms, about 5 s, because update-check lines arrive from
		// another thread.
		for(int i = 0; i < 100 && log.stream().noneMatch(line -> line.contains(text)); i++) Thread.sleep(50);
		assertTrue(log.stream().anyMatch(line -> line.contains(text)), text);
	}

	static Team team(Player p) {
		return Bukkit.getScoreboardManager().getMainScoreboard().getTeam(p.getUniqueId().toString());
	}

	// What a player got about another: PLAYER_INFO entries as "action profile-name display-text", entity packets by type.
	static List<String> received(StandInPlayer to, Player about) {
		List<String> got = new ArrayList<>();
		for(PacketContainer packet : to.received) {
			// Entity packets count when integer 0 is the player's entity id, or when int list 0 is
			// exactly that one id, as in ENTITY_DESTROY.
			if(packet.getType() == PacketType.Play.Server.PLAYER_INFO) {
				for(PlayerInfoData pid : packet.getPlayerInfoDataLists().read(0)) {
					if(pid.getProfile().getUUID().equals(about.getUniqueId())) got.add(packet.getPlayerInfoAction().read(0) + " " + pid);
				}
			}
			else if(Objects.equals(packet.getIntegers().read(0), about.getEntityId()) || List.of(about.getEntityId()).equals(packet.getIntLists().read(0))) got.add(packet.getType().toString());
		}
		return got;
	}

	void assertRenamed(StandInPlayer p, StandInPlayer other, String name) {
		String encoded = plugin.attemptGenerateCustomEncodedName(p);
		assertEquals(name, team(p).getPrefix());
		assertEquals(Set.of(encoded), team(p).getEntries());
		// reduce keeps the last ADD_PLAYER line, since earlier ones from the joins carry the real
		// name; get fails if there is none.
		assertEquals("ADD_PLAYER " + encoded + " " + name, received(other, p).stream().filter(s -> s.startsWith("ADD")).reduce((a, b) -> b).get());
		assertEquals(name, p.getDisplayName());
	}

	@Test
	void startWritesTheConfigHearsJoinsAndChecksForUpdates() throws Exception {
		// No config is written, so the plug-in must save its bundled /config.yml byte for byte.
		plugin = (NameplateChanger) Bukkit.start(server);
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(new File(server, "plugins/NameplateChanger/config.yml").toPath()));
		awaitLog("A newer version is available: 9.9");
		StandInPlayer alex = Bukkit.join("Alex");
		Bukkit.tick(40);
		assertEquals("§cAlex", team(alex).getPrefix());
		latestVersion = "1.0";
		Bukkit.start(server);
		awaitLog("You are running the latest version (1.0).");
		// An empty reply leaves the scanner no token, so the check ends in the warning.
		latestVersion = "";
		Bukkit.start(server);
		awaitLog("Could not check for updates");
		latestVersion = "9.9";
	}

	@Test
	void formatsBecomeNameplateTabNameAndChatName() throws Exception {
		start("");
		StandInPlayer alex = Bukkit.join("Alex"), steve = Bukkit.join("Steve"), far = Bukkit.join("Carl");
		// 100 blocks away on x, beyond the 48-block tracking range, so Carl gets no respawn of
		// Alex.
		far.location = new Location(100, 64, 0, 0, 0);
		alex.received.clear();
		steve.received.clear();
		Bukkit.tick(40);
		String encoded = plugin.attemptGenerateCustomEncodedName(alex);
		// Seven colour-code pairs plus §r: 7 × 2 + 2 = 16 characters.
		assertTrue(encoded.matches("(§[a-zA-Z0-9]){7}§r"), encoded);
		assertEquals("§cAlex", team(alex).getPrefix());
		assertEquals(Set.of(encoded), team(alex).getEntries());
		assertEquals("§eAlex", alex.getDisplayName());
		// Alex sees only the tab-list refresh. Steve, in range, also sees Alex's entity destroyed
		// and spawned again with its head rotation.
		List<String> info = List.of("REMOVE_PLAYER Alex §fAlex", "ADD_PLAYER " + encoded + " §6Alex");
		assertEquals(info, received(alex, alex));
		assertEquals(List.of(info.get(0), info.get(1), "ENTITY_DESTROY", "NAMED_ENTITY_SPAWN", "ENTITY_HEAD_ROTATION"), received(steve, alex));
		assertFalse(received(far, alex).contains("NAMED_ENTITY_SPAWN"));
	}

	@Test
	void onlyTheFirstPlayerOnlineWaitsTheFirstJoinDelay() throws Exception {
		// Alex, first online, gets his team at tick 35, both delays added; Steve, joining later,
		// gets his after 5 ticks only.
		start("FirstJoin_Tick_Delay: 30\nFormatting_Tick_Delay: 5\n");
		StandInPlayer alex = Bukkit.join("Alex");
		Bukkit.tick(34);
		assertNull(team(alex));
		Bukkit.tick(1);
		assertNotNull(team(alex));
		StandInPlayer steve = Bukkit.join("Steve");
		Bukkit.tick(4);
		assertNull(team(steve));
		Bukkit.tick(1);
		assertNotNull(team(steve));
	}

	@Test
	void mode1CopiesTheTabListName() throws Exception {
		start("Name_Sync_Mode: 1\n");
		StandInPlayer alex = Bukkit.join("Alex");
		alex.setPlayerListName("§dAce");
		StandInPlayer steve = Bukkit.join("Steve");
		Bukkit.tick(40);
		assertRenamed(alex, steve, "§dAce");
	}

	@Test
	void mode1FollowsTabListUpdates() throws Exception {
		// With Functionality 2 the rename follows each tab-list update at once, without any tick
		// in between.
		start("Name_Sync_Mode: 1\nName_Sync_Mode_1_Functionality: 2\n");
		StandInPlayer alex = Bukkit.join("Alex"), steve = Bukkit.join("Steve");
		Bukkit.tick(20);
		alex.setPlayerListName("§dAce");
		assertRenamed(alex, steve, "§dAce");
		steve.received.clear();
		alex.setPlayerListName("§5Two");
		assertRenamed(alex, steve, "§5Two");
		// Once per receiver, not also per join.
		assertEquals(2, Collections.frequency(received(steve, alex), "NAMED_ENTITY_SPAWN"));
	}

	@Test
	void firstUpdateOnlyStoresLaterUpdatesAndActsAgainAfterARejoin() throws Exception {
		// After the first update renames Alex, a later one only passes through and is stored.
		// Steve sees the real profile name and the prefix stays §dAce, yet Carl joining later gets
		// §5Two; a rejoin makes the next update rename again.
		start("Name_Sync_Mode: 1\nName_Sync_Mode_1_Functionality: 2\nName_Sync_Mode_1_FirstUpdatePacketOnly: true\n");
		StandInPlayer alex = Bukkit.join("Alex"), steve = Bukkit.join("Steve");
		Bukkit.tick(20);
		alex.setPlayerListName("§dAce");
		assertRenamed(alex, steve, "§dAce");
		steve.received.clear();
		alex.setPlayerListName("§5Two");
		assertEquals(List.of("UPDATE_DISPLAY_NAME Alex §5Two"), received(steve, alex));
		assertEquals("§dAce", team(alex).getPrefix());
		assertEquals("§dAce", alex.getDisplayName());
		assertEquals(List.of("ADD_PLAYER " + plugin.attemptGenerateCustomEncodedName(alex) + " §5Two"), received(Bukkit.join("Carl"), alex));
		Bukkit.quit("Alex");
		Bukkit.join("Alex");
		alex.setPlayerListName("§3Three");
		assertRenamed(alex, steve, "§3Three");
	}

	@Test
	void mode2CopiesTheDisplayName() throws Exception {
		start("Name_Sync_Mode: 2\n");
		StandInPlayer alex = Bukkit.join("Alex");
		alex.setDisplayName("§9Al");
		StandInPlayer steve = Bukkit.join("Steve");
		Bukkit.tick(40);
		assertRenamed(alex, steve, "§9Al");
	}

	@Test
	void nickRebuildsFromTabListNameInMode1AndDisplayNameInMode2() throws Exception {
		for(int mode = 1; mode <= 2; mode++) {
			start("Name_Sync_Mode: " + mode + "\n");
			StandInPlayer alex = Bukkit.join("Alex"), steve = Bukkit.join("Steve");
			Bukkit.tick(40);
			// After 10 ticks the name is rebuilt from the tab name in mode 1 and from the display
			// name in mode 2, whatever the command itself carried.
			Bukkit.fire(new PlayerCommandPreprocessEvent(steve, "/nick Alex §3Neo"));
			alex.setDisplayName("§3Neo");
			alex.setPlayerListName("§4Tab");
			Bukkit.tick(9);
			assertNotEquals("§3Neo", team(alex).getPrefix());
			Bukkit.tick(1);
			assertRenamed(alex, steve, mode == 1 ? "§4Tab" : "§3Neo");
		}
	}

	@Test
	void nickDoesNothingWhenOffTooShortOfflineOrUnchanged() throws Exception {
		// Cases: piggyback off, no new name, target not online, and a new name equal to the
		// current one.
		String[][] cases = {{"Slash_Nickname_Manual_Piggyback: false\n", "/nick Alex §3Neo"}, {"", "/nick Alex"}, {"", "/nick Ghost §3Neo"}, {"", "/nick Alex Alex"}};
		for(String[] c : cases) {
			start("Name_Sync_Mode: 2\n" + c[0]);
			StandInPlayer alex = Bukkit.join("Alex"), steve = Bukkit.join("Steve");
			Bukkit.tick(40);
			steve.received.clear();
			Bukkit.fire(new PlayerCommandPreprocessEvent(steve, c[1]));
			// new String gives an equal but distinct object, so only an equals comparison sees the
			// name as unchanged.
			alex.setDisplayName(c[1].endsWith("Alex Alex") ? new String("Alex") : "§3Neo");
			Bukkit.tick(10);
			assertEquals(List.of(), steve.received, c[1]);
		}
	}

	@Test
	void longNameSplitsIntoPrefixAndSuffix() throws Exception {
		// The prefix is §a plus 40 a's, 42 characters; the rest, §b plus 30 b's and §c plus 10
		// c's, 44 characters, becomes the suffix.
		start("Nameplate_Name_Format: '&a" + "a".repeat(40) + "&b" + "b".repeat(30) + "&c" + "c".repeat(10) + "'\n");
		StandInPlayer alex = Bukkit.join("Alex");
		Bukkit.tick(40);
		assertEquals("§a" + "a".repeat(40), team(alex).getPrefix());
		assertEquals("§b" + "b".repeat(30) + "§c" + "c".repeat(10), team(alex).getSuffix());
	}

	@Test
	void restOver64CharactersLeavesNoSuffixAndWarns() throws Exception {
		// The prefix takes §a plus 64 a's. The rest is 2 + 65 = 67 characters, over 64, so the
		// suffix stays empty and a warning is logged.
		start("Nameplate_Name_Format: '&a" + "a".repeat(64) + "&b" + "b".repeat(65) + "'\n");
		StandInPlayer alex = Bukkit.join("Alex");
		Bukkit.tick(40);
		assertEquals("§a" + "a".repeat(64), team(alex).getPrefix());
		assertEquals("", team(alex).getSuffix());
		awaitLog("An attempted nameplate change was too long!");
	}

	@Test
	void laterJoinersGetTheChangedNames() throws Exception {
		start("");
		StandInPlayer alex = Bukkit.join("Alex");
		Bukkit.tick(40);
		// Carl's only ADD_PLAYER about Alex already carries the encoded name, because the sniffer
		// rewrites the join packet.
		assertEquals(List.of("ADD_PLAYER " + plugin.attemptGenerateCustomEncodedName(alex) + " §6Alex"), received(Bukkit.join("Carl"), alex));
	}
}
