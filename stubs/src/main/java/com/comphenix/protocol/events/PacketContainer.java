// Stand-in for ProtocolLib's PacketContainer: a type and its fields by kind and index.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers.PlayerInfoAction;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import java.util.*;

public class PacketContainer {
	private final PacketType type;
	private final Map<String, StructureModifier<?>> fields = new LinkedHashMap<>();

	public PacketContainer(PacketType type) { this.type = type; }
	public PacketType getType() { return type; }
	@Override
	public String toString() { return type + " " + fields; }

	/**
	 * Kinds start empty and grow on write; ProtocolLib's modifiers map the packet's real fields
	 * and throw on an out-of-range index.
	 */
	@SuppressWarnings("unchecked")
	private <T> StructureModifier<T> fields(String kind) { return (StructureModifier<T>) fields.computeIfAbsent(kind, k -> new StructureModifier<>()); }
	public StructureModifier<PlayerInfoAction> getPlayerInfoAction() { return fields("action"); }
	public StructureModifier<List<PlayerInfoData>> getPlayerInfoDataLists() { return fields("entries"); }
	public StructureModifier<List<Integer>> getIntLists() { return fields("intLists"); }
	public StructureModifier<Integer> getIntegers() { return fields("integers"); }
	public StructureModifier<UUID> getUUIDs() { return fields("uuids"); }
	public StructureModifier<Double> getDoubles() { return fields("doubles"); }
	public StructureModifier<Byte> getBytes() { return fields("bytes"); }
}
