// Stand-in for Bukkit's JavaPlugin: plugin.yml, and config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
	private final File configFile = new File(Bukkit.getServerFolder(), "plugins/" + description.getName() + "/config.yml");
	private FileConfiguration config;

	public void onEnable() {}
	public void onDisable() {}
	public PluginDescriptionFile getDescription() { return description; }
	/**
	 * Bukkit returns a PluginLogger that prefixes messages with the plug-in name, but this returns
	 * a plain Logger found by that name.
	 */
	public Logger getLogger() { return Logger.getLogger(description.getName()); }

	public void saveDefaultConfig() {
		try {
			configFile.getParentFile().mkdirs();
			if (!configFile.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			config.load(getClass().getResourceAsStream("/config.yml"));
			try (InputStream saved = new FileInputStream(configFile)) {
				config.load(saved);
			} catch (IOException absent) {
			}
		}
		return config;
	}
}
