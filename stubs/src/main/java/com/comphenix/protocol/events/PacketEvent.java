// Stand-in for ProtocolLib's PacketEvent.
package com.comphenix.protocol.events;

public record PacketEvent(PacketContainer getPacket, org.bukkit.entity.Player getPlayer) {}
