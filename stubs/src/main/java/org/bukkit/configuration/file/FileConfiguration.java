// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.*;

public class FileConfiguration {
	private final Map<String, Object> values = new HashMap<>();

	/**
	 * Only top-level keys are found; Bukkit also resolves dotted paths.
	 */
	public void load(InputStream stream) { values.putAll(Objects.requireNonNullElse(new org.yaml.snakeyaml.Yaml().load(stream), Map.of())); }
	public int getInt(String path) { return values.get(path) instanceof Number n ? n.intValue() : 0; }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }
	public String getString(String path) { return Objects.toString(values.get(path), null); }
}
