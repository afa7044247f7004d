// Stand-in for ProtocolLib: runs a packet's listeners, then delivers it; players within 48 blocks track an entity.
package com.comphenix.protocol;

import com.comphenix.protocol.events.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.*;

public class ProtocolLibrary {
	public static boolean printDelivered;
	private static ProtocolManager manager;

	public static ProtocolManager getProtocolManager() { return manager; }

	public static void reset() {
		List<PacketAdapter> listeners = new ArrayList<>();
		manager = new ProtocolManager() {
			public PacketContainer createPacket(PacketType type) { return new PacketContainer(type); }
			public void addPacketListener(PacketListener listener) { listeners.add((PacketAdapter) listener); }

			public List<Player> getEntityTrackers(Entity entity) {
				Location at = ((Player) entity).getLocation();
				List<Player> trackers = new ArrayList<>(Bukkit.getOnlinePlayers());
				// Trackers here are online players within 48 blocks horizontally; ProtocolLib asks
				// the server's entity tracker.
				trackers.removeIf(p -> p == entity || Math.hypot(p.getLocation().getX() - at.getX(), p.getLocation().getZ() - at.getZ()) > 48);
				return trackers;
			}

			public void sendServerPacket(Player receiver, PacketContainer packet) {
				for (PacketAdapter listener : new ArrayList<>(listeners)) {
					if (listener.types.contains(packet.getType())) listener.onPacketSending(new PacketEvent(packet, receiver));
				}
				((StandInPlayer) receiver).received.add(packet);
				if (printDelivered) System.out.println(receiver.getName() + " <- " + packet);
			}
		};
	}
}
