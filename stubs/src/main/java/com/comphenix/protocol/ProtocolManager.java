// Stand-in for ProtocolLib's ProtocolManager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.*;

public interface ProtocolManager {
	PacketContainer createPacket(PacketType type);
	void addPacketListener(PacketListener listener);
	void sendServerPacket(org.bukkit.entity.Player receiver, PacketContainer packet);
}
