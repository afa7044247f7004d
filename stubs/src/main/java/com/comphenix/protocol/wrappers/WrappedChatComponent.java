// Stand-in for ProtocolLib's WrappedChatComponent: chat JSON.
package com.comphenix.protocol.wrappers;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public record WrappedChatComponent(String getJson) {
	/**
	 * Stores JSON unparsed, where ProtocolLib parses it.
	 */
	public static WrappedChatComponent fromJson(String json) { return new WrappedChatComponent(json); }
	public static WrappedChatComponent fromText(String text) { return fromJson(ComponentSerializer.toString(new TextComponent(text))); }
}
