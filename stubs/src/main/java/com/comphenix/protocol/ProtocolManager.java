// Stand-in for ProtocolLib's ProtocolManager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.*;

public interface ProtocolManager {
	PacketContainer createPacket(PacketType type);
	void addPacketListener(PacketListener listener);
	java.util.List<org.bukkit.entity.Player> getEntityTrackers(org.bukkit.entity.Entity entity);
	void sendServerPacket(org.bukkit.entity.Player receiver, PacketContainer packet);
}
