// Stand-in for ProtocolLib's PacketAdapter: a listener on the given packet types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.List;

public abstract class PacketAdapter implements PacketListener {
	public final List<PacketType> types;

	public PacketAdapter(org.bukkit.plugin.Plugin plugin, PacketType... types) { this.types = List.of(types); }
}
