// Stand-in for ProtocolLib's PlayerInfoData: one tab-list entry.
package com.comphenix.protocol.wrappers;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public record PlayerInfoData(WrappedGameProfile getProfile, int getLatency, EnumWrappers.NativeGameMode getGameMode, WrappedChatComponent getDisplayName) {
	/**
	 * toString here gives only name and legacy text.
	 */
	@Override
	public String toString() { return getProfile.getName() + " " + TextComponent.toLegacyText(ComponentSerializer.parse(getDisplayName.getJson())); }
}
