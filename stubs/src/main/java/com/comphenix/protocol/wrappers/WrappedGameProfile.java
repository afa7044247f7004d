// Stand-in for ProtocolLib's WrappedGameProfile: a UUID and a profile name.
package com.comphenix.protocol.wrappers;

import java.util.UUID;

public record WrappedGameProfile(UUID getUUID, String getName) {
	public static WrappedGameProfile fromPlayer(org.bukkit.entity.Player player) { return new WrappedGameProfile(player.getUniqueId(), player.getName()); }
	public WrappedGameProfile withName(String name) { return new WrappedGameProfile(getUUID, name); }
}
