/*
 * Rewrites outgoing ADD_PLAYER entries so that players with stored names reach every client under
 * a substitute profile name and tab-list text. Other PLAYER_INFO actions pass unchanged. The
 * UUID-keyed maps are the shared state: a UUID in technicalNameDB marks an entry for rewriting and
 * gives its profile name, while tabListNameDB gives its tab text.
 */
package me.TorsaTec.nameplatechanger;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.plugin.Plugin;

public class PlayerInfoPacketSniffer {

	public Map<UUID, String> nameplateNameDB = new HashMap<UUID, String>();
	public Map<UUID, String> tabListNameDB = new HashMap<UUID, String>();
	public Map<UUID, String> technicalNameDB = new HashMap<UUID, String>();

	/**
	 * Rewrites every outgoing ADD_PLAYER entry of a player whose names are stored, so that any client
	 * gets the encoded profile name (the team's entry) and the stored tab-list name.
	 */
	public PlayerInfoPacketSniffer(Plugin plugin) {
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(plugin, PacketType.Play.Server.PLAYER_INFO){
			@Override
			public void onPacketSending(PacketEvent event) {
				if(event.getPacket().getPlayerInfoAction().read(0) != EnumWrappers.PlayerInfoAction.ADD_PLAYER) return;
				// Each matching entry is replaced by a new PlayerInfoData, so a fresh list is
				// built and written back over the packet's list at the end.
				List<PlayerInfoData> playerInfoDataList = new ArrayList<>();
				for(PlayerInfoData pid : event.getPacket().getPlayerInfoDataLists().read(0)) {
					UUID uuid = pid.getProfile().getUUID();
					if(technicalNameDB.containsKey(uuid)) {
						// tabListNameDB is read without a check, so it needs an entry for every
						// UUID put in technicalNameDB; its legacy § codes become chat JSON.
						String tc = ComponentSerializer.toString(TextComponent.fromLegacyText(tabListNameDB.get(uuid)));
						// Latency and game mode are copied over; only the profile name and display
						// text change.
						pid = new PlayerInfoData(pid.getProfile().withName(technicalNameDB.get(uuid)), pid.getLatency(), pid.getGameMode(), WrappedChatComponent.fromJson(tc));
					}
					playerInfoDataList.add(pid);
				}
				// Lookups go by UUID, so running this again on an already rewritten list gives the
				// same list.
				event.getPacket().getPlayerInfoDataLists().write(0, playerInfoDataList);
			}
		});
	}
}
