// Stand-in for ProtocolLib's EnumWrappers.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {
	/**
	 * Only three of ProtocolLib's actions.
	 */
	public enum PlayerInfoAction { ADD_PLAYER, UPDATE_DISPLAY_NAME, REMOVE_PLAYER }

	public enum NativeGameMode {
		SURVIVAL;

		public static NativeGameMode fromBukkit(org.bukkit.GameMode mode) { return valueOf(mode.name()); }
	}
}
