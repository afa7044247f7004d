/*
 * Keeps a player's nameplate, tab-list entry and optionally chat name in step with a name source
 * picked by config: the tab-list name, the display name, a display-name update seen in outgoing
 * PLAYER_INFO packets, or PlaceholderAPI-expanded format strings. Joins and piggybacked /nick
 * commands store the chosen names in the three UUID-keyed maps of the PlayerInfoPacketSniffer,
 * then run one refresh in three steps: resend the tab entry under a random invisible profile name,
 * destroy and respawn the player entity for other viewers, and rebuild a per-player team on the
 * main scoreboard whose prefix and suffix carry the visible name. The invisible name is made once
 * per Player and reused by all three steps, so the team entry matches the profile name the clients
 * hold.
 */
package me.TorsaTec.nameplatechanger;

import com.comphenix.net.bytebuddy.utility.RandomString;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.TorsaTec.nameplatechanger.utils.StringUtils;
import me.TorsaTec.nameplatechanger.utils.UtilityEquippedJavaPlugin;
import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class NameplateChanger extends UtilityEquippedJavaPlugin implements Listener{

	private PlayerInfoPacketSniffer PIPS;
	private ScoreboardManager sbMan;
	private Scoreboard sb;
	@Override
	public void onEnable() {
		StartupPlugin(this, "101865");
		// Created in onEnable, so its maps exist before any join or command handler writes to
		// them.
		PIPS = new PlayerInfoPacketSniffer(this);
		// The main scoreboard is fetched in a zero-delay task, so sb is set on a later tick than
		// onEnable; reloadPlayerTeam needs it set.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run() {
				sbMan = Bukkit.getScoreboardManager();
				sb = sbMan.getMainScoreboard();
			}
		}, 0);
	}
	
	@Override
	public void onDisable() {
		
	}
	
	/**
	 * Players whose first UPDATE_DISPLAY_NAME packet has already been acted on; used only when
	 * Name_Sync_Mode_1_FirstUpdatePacketOnly is on, and cleared per player on quit so a rejoin
	 * acts on the first packet again.
	 */
	private Set<Player> Name_Sync_Mode_1_FirstUpdatePacketOnly = new HashSet<Player>();
	/**
	 * Keeps the packet listener to a single registration, made on the first join in mode 1 with a
	 * functionality other than 1, instead of one per join.
	 */
	private boolean Name_Sync_Mode_1_ListenerAdded;
	@EventHandler
	public void onJoin(final PlayerJoinEvent e) {
		// When the joining player is the only one online, the refresh waits FirstJoin_Tick_Delay
		// ticks; later joins go straight to onJoin_Merge, where each branch still applies its own
		// delay.
		if(Bukkit.getOnlinePlayers().size() == 1) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				@Override
				public void run() {
					onJoin_Merge(e);
				}
			}, getConfig().getInt("FirstJoin_Tick_Delay"));
		}
		else {
			onJoin_Merge(e);
		}
	}
	
	@EventHandler 
	public void onLeave(final PlayerQuitEvent e) {
		// Dropping the cached invisible name means a rejoining player gets a new random one; the
		// sniffer's UUID-keyed maps are left as they are.
		Name_Sync_Mode_1_FirstUpdatePacketOnly.remove(e.getPlayer());
		customNameDB.remove(e.getPlayer());
	}
	
	private void onJoin_Merge(final PlayerJoinEvent e) {
		// Mode 1 reads the tab-list name (functionality 1) or watches outgoing display-name
		// packets, mode 2 reads the display name, and any other value expands the format strings
		// from config.
		if(getConfig().getInt("Name_Sync_Mode") == 1) {			
			if(getConfig().getInt("Name_Sync_Mode_1_Functionality") == 1) {
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
					@Override
					public void run() {
						PIPS.nameplateNameDB.put(e.getPlayer().getUniqueId(), e.getPlayer().getPlayerListName());
						PIPS.tabListNameDB.put(e.getPlayer().getUniqueId(), e.getPlayer().getPlayerListName());
						PIPS.technicalNameDB.put(e.getPlayer().getUniqueId(), attemptGenerateCustomEncodedName(e.getPlayer()));
						
						// The tab entry is resent before the entity respawn, and the team entry
						// uses the same encoded name as the new profile, so the prefix and suffix
						// attach to this player's nameplate.
						updatePlayerDataPackets(e.getPlayer(), e.getPlayer().getPlayerListName(), attemptGenerateCustomEncodedName(e.getPlayer()));
						reloadPlayerEntityPackets(e.getPlayer());
						reloadPlayerTeam(e.getPlayer(), e.getPlayer().getPlayerListName());
						
						if(getConfig().getBoolean("Change_Chat_Name")) e.getPlayer().setDisplayName(e.getPlayer().getPlayerListName());
					}
				}, getConfig().getInt("AlternateSyncMode_Tick_Delay"));
			}
			else if(!Name_Sync_Mode_1_ListenerAdded) {
				Name_Sync_Mode_1_ListenerAdded = true;
				// Unlike the other branches this does not act on the join itself: the listener
				// reacts to every outgoing PLAYER_INFO packet for as long as the plugin runs.
				ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(this, PacketType.Play.Server.PLAYER_INFO){              
	                @Override
	                public void onPacketSending(PacketEvent event) {
	                	// Only UPDATE_DISPLAY_NAME packets count, and only the first entry of the
	                	// packet's info list is read.
	                	if (event.getPacket().getPlayerInfoAction().read(0) == EnumWrappers.PlayerInfoAction.UPDATE_DISPLAY_NAME) {  
	                        PlayerInfoData pid = event.getPacket().getPlayerInfoDataLists().read(0).get(0);
	                        // A packet with no display name falls back to the profile name;
	                        // otherwise the JSON component is flattened to legacy § text so it can
	                        // feed the same paths as the other modes.
	                        String legacyTxt = pid.getDisplayName() == null ? pid.getProfile().getName() : TextComponent.toLegacyText(ComponentSerializer.parse(pid.getDisplayName().getJson()));
	                        UUID uuid = pid.getProfile().getUUID();
	                        Player oP = Bukkit.getPlayer(uuid);
	                        // Entries for players who are not online on this server are ignored.
	                        if(oP == null) return;
	                        
	                        PIPS.nameplateNameDB.put(uuid, legacyTxt);
	                        PIPS.tabListNameDB.put(uuid, legacyTxt);
	                        PIPS.technicalNameDB.put(uuid, attemptGenerateCustomEncodedName(oP));
	                        
	                        // The maps above are updated for every packet, but with this option
	                        // only the first packet per player goes on to the resend below.
	                        if(getConfig().getBoolean("Name_Sync_Mode_1_FirstUpdatePacketOnly")) {
	                        	if(Name_Sync_Mode_1_FirstUpdatePacketOnly.contains(oP)) return;
	                        	Name_Sync_Mode_1_FirstUpdatePacketOnly.add(oP);
	                        }

	                        // The packets sent from here are PLAYER_INFO too, but with
	                        // REMOVE_PLAYER and ADD_PLAYER actions, so they fail the check above
	                        // and do not retrigger this handler.
	                        updatePlayerDataPackets(oP, PIPS.tabListNameDB.get(uuid), PIPS.technicalNameDB.get(uuid));
	                        reloadPlayerEntityPackets(oP);
	                        reloadPlayerTeam(oP, PIPS.nameplateNameDB.get(uuid));	     
	                        
	                        if(getConfig().getBoolean("Change_Chat_Name")) oP.setDisplayName(legacyTxt);
	                	}
	                }});		
			}
		}
		else if(getConfig().getInt("Name_Sync_Mode") == 2) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				@Override
				public void run() {
						PIPS.nameplateNameDB.put(e.getPlayer().getUniqueId(), e.getPlayer().getDisplayName());
						PIPS.tabListNameDB.put(e.getPlayer().getUniqueId(), e.getPlayer().getDisplayName());
						PIPS.technicalNameDB.put(e.getPlayer().getUniqueId(), attemptGenerateCustomEncodedName(e.getPlayer()));
						
						updatePlayerDataPackets(e.getPlayer(), e.getPlayer().getDisplayName(), attemptGenerateCustomEncodedName(e.getPlayer()));
						reloadPlayerEntityPackets(e.getPlayer());
						reloadPlayerTeam(e.getPlayer(), e.getPlayer().getDisplayName());		
						if(getConfig().getBoolean("Change_Chat_Name")) e.getPlayer().setDisplayName(e.getPlayer().getDisplayName());
				}
			}, getConfig().getInt("AlternateSyncMode_Tick_Delay"));
		}
		else {
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				@Override
				public void run() {
						// Each format string is expanded per player by PlaceholderAPI and then
						// colored by StringUtils.makeColors before being stored.
						PIPS.nameplateNameDB.put(e.getPlayer().getUniqueId(), StringUtils.makeColors(PlaceholderAPI.setPlaceholders(e.getPlayer(), getConfig().getString("Nameplate_Name_Format"))));
						PIPS.tabListNameDB.put(e.getPlayer().getUniqueId(), StringUtils.makeColors(PlaceholderAPI.setPlaceholders(e.getPlayer(), getConfig().getString("Tab_Name_Format"))));
						StringUtils.makeColors(PlaceholderAPI.setPlaceholders(e.getPlayer(), getConfig().getString("Tab_Name_Format")));
						
						PIPS.technicalNameDB.put(e.getPlayer().getUniqueId(), attemptGenerateCustomEncodedName(e.getPlayer()));
						
						// The packets are built from the values just stored, so what clients see
						// matches the maps.
						updatePlayerDataPackets(e.getPlayer(), PIPS.tabListNameDB.get(e.getPlayer().getUniqueId()), PIPS.technicalNameDB.get(e.getPlayer().getUniqueId()));
						reloadPlayerEntityPackets(e.getPlayer());
						reloadPlayerTeam(e.getPlayer(), PIPS.nameplateNameDB.get(e.getPlayer().getUniqueId()));		
						if(getConfig().getBoolean("Change_Chat_Name")) e.getPlayer().setDisplayName(StringUtils.makeColors(PlaceholderAPI.setPlaceholders(e.getPlayer(), getConfig().getString("Chat_Name_Format"))));
				}
			}, getConfig().getInt("Formatting_Tick_Delay"));
		}
		
	}
	
    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent e){
    	// The /nick command itself is handled elsewhere; this only watches for its effect on the
    	// target's display name.
    	if(!getConfig().getBoolean("Slash_Nickname_Manual_Piggyback")) return;
        if(e.getMessage().startsWith("/nick")){
            String[] args = e.getMessage().split(" ");
                // Needs at least three space-separated parts, e.g. '/nick Steve Bob' splits into
                // [/nick, Steve, Bob] with Steve as target; '/nick Bob' alone is ignored here.
                if(args.length > 2){
                	String otherPName = args[1];
                	OfflinePlayer otherPOffline = Bukkit.getOfflinePlayer(otherPName);
                	if(!otherPOffline.isOnline()) return;
                	final Player otherP = otherPOffline.getPlayer();
                	// Taken before the command runs, so the delayed task can tell whether the nick
                	// actually changed.
                	final String otherPOriginalNickname = otherP.getDisplayName();
                	Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
    					@Override
    					public void run() {
    						String otherPNewNickname = otherP.getDisplayName();
    						// An unchanged display name after the delay means nothing is resent.
    						if(otherPOriginalNickname.equals(otherPNewNickname)) return;
    						
    						// In mode 1 the maps are refreshed only for functionality 1, but the
    						// packets are resent from the list name either way; modes other than 1
    						// and 2 do nothing here.
    						if(getConfig().getInt("Name_Sync_Mode") == 1) {			
								if(getConfig().getInt("Name_Sync_Mode_1_Functionality") == 1) {
									PIPS.nameplateNameDB.put(otherP.getUniqueId(), otherP.getPlayerListName());
									PIPS.tabListNameDB.put(otherP.getUniqueId(), otherP.getPlayerListName());
									PIPS.technicalNameDB.put(otherP.getUniqueId(), attemptGenerateCustomEncodedName(otherP));
								}
								
								updatePlayerDataPackets(otherP, otherP.getPlayerListName(), attemptGenerateCustomEncodedName(otherP));
								reloadPlayerEntityPackets(otherP);
								reloadPlayerTeam(otherP, otherP.getPlayerListName());
								if(getConfig().getBoolean("Change_Chat_Name")) otherP.setDisplayName(otherP.getPlayerListName());
							}
							else if(getConfig().getInt("Name_Sync_Mode") == 2) {
									PIPS.nameplateNameDB.put(otherP.getUniqueId(), otherP.getDisplayName());
									PIPS.tabListNameDB.put(otherP.getUniqueId(), otherP.getDisplayName());
									PIPS.technicalNameDB.put(otherP.getUniqueId(), attemptGenerateCustomEncodedName(otherP));
									
									updatePlayerDataPackets(otherP, otherP.getDisplayName(), attemptGenerateCustomEncodedName(otherP));
									reloadPlayerEntityPackets(otherP);
									reloadPlayerTeam(otherP, otherP.getDisplayName());		
									if(getConfig().getBoolean("Change_Chat_Name")) otherP.setDisplayName(otherP.getDisplayName());
							}
				         }
    					}, getConfig().getInt("Slash_Nickname_Manual_Piggyback_Tick_Delay"));
                	}
            }
        }
	
	/**
	 * Sent to every online player, p included, so each client drops p's current tab entry before
	 * manualPacket_AddPlayer adds it back.
	 */
	public void manualPacket_RemovePlayer(Player p) {
        PacketContainer removePacket = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.PLAYER_INFO);
        removePacket.getPlayerInfoAction().write(0, EnumWrappers.PlayerInfoAction.REMOVE_PLAYER);
        List<PlayerInfoData> playerInfoDataList = new ArrayList<>();

        WrappedGameProfile gameProfile = WrappedGameProfile.fromPlayer(p);
        WrappedChatComponent chatComponent = WrappedChatComponent.fromText(gameProfile.getName());
        PlayerInfoData playerInfoData = new PlayerInfoData(gameProfile, p.getPing(), EnumWrappers.NativeGameMode.fromBukkit(p.getGameMode()), chatComponent);
        playerInfoDataList.add(playerInfoData);
        removePacket.getPlayerInfoDataLists().write(0, playerInfoDataList);

        for (Player oP : Bukkit.getOnlinePlayers()) {
            try {
                ProtocolLibrary.getProtocolManager().sendServerPacket(oP, removePacket);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
	}
	
	/**
	 * Re-adds p's tab entry for every online player, with the visible tab text in the display
	 * field and the invisible name on the profile.
	 */
	public void manualPacket_AddPlayer(Player p, String tabListName, String technicalName) {
        PacketContainer addPacket = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.PLAYER_INFO);
        addPacket.getPlayerInfoAction().write(0, EnumWrappers.PlayerInfoAction.ADD_PLAYER);
        List<PlayerInfoData> playerInfoDataList = new ArrayList<>();

        WrappedGameProfile gameProfile = WrappedGameProfile.fromPlayer(p);       
        // The profile keeps p's UUID but carries the invisible encoded name, which the team entry
        // in reloadPlayerTeam also uses.
        gameProfile = gameProfile.withName(technicalName);	
        
        // The legacy § tab name becomes a JSON chat component, the form the packet's display field
        // takes.
        String tc = ComponentSerializer.toString(TextComponent.fromLegacyText(tabListName));
        WrappedChatComponent chatComponent = WrappedChatComponent.fromJson(tc);
        PlayerInfoData playerInfoData = new PlayerInfoData(gameProfile, p.getPing(), EnumWrappers.NativeGameMode.fromBukkit(p.getGameMode()), chatComponent);
        playerInfoDataList.add(playerInfoData);     
        addPacket.getPlayerInfoDataLists().write(0, playerInfoDataList);

        for (Player oP : Bukkit.getOnlinePlayers()) {
            try {
                ProtocolLibrary.getProtocolManager().sendServerPacket(oP, addPacket);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }		
	}
	
	/**
	 * Destroys p's entity on every client except p's own.
	 */
	public void manualPacket_RemoveEntity(Player p) {
		PacketContainer removeEntityPacket = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.ENTITY_DESTROY);
		removeEntityPacket.getIntLists().write(0, new ArrayList<>(Arrays.asList(p.getEntityId())));		
		 for (Player oP : Bukkit.getOnlinePlayers()) {
	            try {
	            	if(!p.equals(oP))ProtocolLibrary.getProtocolManager().sendServerPacket(oP, removeEntityPacket);
	            } catch (Exception err) {
	                err.printStackTrace();
	            }
	        }		
	}

	public void manualPacket_AddEntity(Player p){
		PacketContainer addEntityPacket = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.NAMED_ENTITY_SPAWN);
    	addEntityPacket.getIntegers().write(0, p.getEntityId());
    	addEntityPacket.getUUIDs().write(0, p.getUniqueId());
    	addEntityPacket.getDoubles()
            .write(0, p.getLocation().getX())
            .write(1, p.getLocation().getY())
            .write(2, p.getLocation().getZ());
    	// Angles are sent as 1/256 steps of a full turn
    	byte yawByte = (byte) (p.getLocation().getYaw() / 360.0F * 256.0F);
        // Yaw 90 gives 90/360*256 = 64; yaw 270 gives 192, which the narrowing cast turns into
        // -64, the same byte as yaw -90.
        byte pitchByte = (byte) (p.getLocation().getPitch() / 360.0F * 256.0F);
        addEntityPacket.getBytes()
            .write(0, yawByte)
            .write(1, pitchByte); 
		
        // Only clients tracking p get the respawn, p excluded; the head-rotation call runs once
        // per such tracker, and each call sends to every online player except p.
        for (Player oP : ProtocolLibrary.getProtocolManager().getEntityTrackers(p)) {
            try {
            	if(!p.equals(oP)) {
            		ProtocolLibrary.getProtocolManager().sendServerPacket(oP, addEntityPacket);
            		manualPacket_RotateHead(p, yawByte);
            	}
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
	}
	

	/**
	 * The head yaw is sent in its own packet, apart from the spawn, so the respawned head faces
	 * the same way as the stored location.
	 */
	public void manualPacket_RotateHead(Player p, byte yawByte) {
		PacketContainer rotateHeadPacket = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.ENTITY_HEAD_ROTATION);
		rotateHeadPacket.getIntegers().write(0, p.getEntityId());
		rotateHeadPacket.getBytes().write(0, yawByte);
		for (Player oP : Bukkit.getOnlinePlayers()) {
            try {
            	if(!p.equals(oP))ProtocolLibrary.getProtocolManager().sendServerPacket(oP, rotateHeadPacket);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
	}
	
	/**
	 * Remove comes first, then add, so clients end with one entry for p's UUID under the new
	 * profile name.
	 */
	public void updatePlayerDataPackets(Player p, String tabListName, String technicalName) {
		manualPacket_RemovePlayer(p);
		manualPacket_AddPlayer(p, tabListName, technicalName);
	}
	
	/**
	 * Destroy then spawn, so other clients rebuild p's entity after the new profile has been sent
	 * by updatePlayerDataPackets.
	 */
	public void reloadPlayerEntityPackets(Player p) {
		manualPacket_RemoveEntity(p);
		manualPacket_AddEntity(p);
	}
	
	public void reloadPlayerTeam(Player p, String visualNameplateName) {
		// Any team already named with p's UUID string is unregistered first, so registerNewTeam
		// below does not meet a duplicate name.
		for(Team t: sb.getTeams()) {
			if(t.getName().equals(p.getUniqueId().toString())) {
				t.unregister();
			}
		}
		Team team = sb.registerNewTeam(p.getUniqueId().toString());

		// The name is split into color components; whole components go into the prefix until its
		// plain text would pass 64 characters, and color codes do not count toward that limit.
		// E.g. plain lengths 40, 30, 10 give a prefix of the first component (40+30 > 64) and a
		// counter of 1.
		BaseComponent[] bcArray = TextComponent.fromLegacyText(visualNameplateName);
		int bcCounterForSuffix = 0;
				
		String trueLengthStringBufferPrefix = "";
		String coloredStringBufferPrefix = "";
		for(BaseComponent bc : bcArray) {
			String trueLengthText = bc.toPlainText();
			if(trueLengthStringBufferPrefix.length() + trueLengthText.length() > 64) break;
			trueLengthStringBufferPrefix += trueLengthText;
			coloredStringBufferPrefix += bc.toLegacyText();
			bcCounterForSuffix++;
		}
		team.setPrefix(coloredStringBufferPrefix);
		
		// True only when the prefix loop stopped early; the suffix then takes the rest from that
		// component on, e.g. 30+10 = 40 fits.
		if(!TextComponent.toPlainText(bcArray).equals(trueLengthStringBufferPrefix)) {
			String trueLengthStringBufferSuffix = "";
			String coloredStringBufferSuffix = "";	
			boolean queueWarningTooLong = false;
			for(int i = bcCounterForSuffix; i < bcArray.length; i++) {
				String trueLengthText = bcArray[i].toPlainText();
				// The suffix stops at the first component that would pass 64 plain characters,
				// even if later ones are shorter.
				if(trueLengthStringBufferSuffix.length() + trueLengthText.length() > 64) {	
					queueWarningTooLong = true;
					break;
				}
				trueLengthStringBufferSuffix += trueLengthText;
				coloredStringBufferSuffix += bcArray[i].toLegacyText();
			}
			// When the remainder is too long no suffix is set at all, so the nameplate shows only
			// the prefix; a first component over 64 characters leaves both empty.
			if(queueWarningTooLong) {
				Bukkit.getLogger().severe(ChatColor.RED + "[NameplateChanger] WARNING: An attempted nameplate change was too long! As such, it has been shortened to prevent players from crashing.");
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NameplateChanger] WARNING: An attempted nameplate change was too long! As such, it has been shortened to prevent players from crashing.");
			}
			else team.setSuffix(coloredStringBufferSuffix);
		}
		
		// The entry is the invisible profile name sent in ADD_PLAYER, which links this team to p's
		// nameplate.
		team.addEntry(attemptGenerateCustomEncodedName(p));
		
		// Every online player is switched to the main scoreboard, replacing any other scoreboard
		// they were shown.
		for(Player oP : Bukkit.getOnlinePlayers()) {
			oP.setScoreboard(sb);
		}
	}
	
	/**
	 * Cache of invisible names keyed by Player object; entries are removed on quit.
	 */
	private Map<Player, String> customNameDB = new HashMap<Player, String>();
	// Returns a per-player name made only of color codes, so it renders invisibly
	public String attemptGenerateCustomEncodedName(Player p) {
		if(customNameDB.containsKey(p)) return customNameDB.get(p);
		else {
			// Seven random characters each get a § in front, plus the trailing §r, giving 16
			// characters, e.g. 'a1b2c3d' becomes §a§1§b§2§c§3§d§r.
			String identifier = RandomString.make(7);
			String encoded = convertToInvisibleString(identifier) + "§r";
			customNameDB.put(p, encoded);
			return encoded;
		}
	}
	/**
	 * Puts § in front of every character, doubling the length; an empty input gives an empty
	 * string.
	 */
	private String convertToInvisibleString(String s) {
	    String hidden = "";
	    for (final char c : s.toCharArray()) hidden += "§" + c;
	    return hidden;
	}

	private String convertBack(String s) {
	    String converted = s.replaceAll("§", "");
	    return converted;
	}
}
