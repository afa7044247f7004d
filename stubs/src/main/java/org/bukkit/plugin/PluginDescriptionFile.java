// Stand-in for Bukkit's plugin.yml reader.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

public final class PluginDescriptionFile {
	private final Map<String, Object> yml;

	/**
	 * Unlike Bukkit, a plugin.yml with no name, version or main is not rejected here.
	 */
	public PluginDescriptionFile(InputStream stream) { yml = new org.yaml.snakeyaml.Yaml().load(stream); }
	public String getName() { return (String) yml.get("name"); }
	public String getVersion() { return yml.get("version").toString(); }
	public String getMain() { return (String) yml.get("main"); }
}
