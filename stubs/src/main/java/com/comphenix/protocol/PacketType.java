// Stand-in for ProtocolLib's PacketType: the packets that the plug-in sends.
package com.comphenix.protocol;

public record PacketType(String name) {
	@Override
	public String toString() { return name; }

	public static class Play {
		public static class Server {
			public static final PacketType PLAYER_INFO = new PacketType("PLAYER_INFO"), ENTITY_DESTROY = new PacketType("ENTITY_DESTROY"),
					NAMED_ENTITY_SPAWN = new PacketType("NAMED_ENTITY_SPAWN"), ENTITY_HEAD_ROTATION = new PacketType("ENTITY_HEAD_ROTATION");
		}
	}
}
