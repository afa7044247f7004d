/*
 * Prepares a plug-in at startup. The update check runs on its own thread, so the caller never
 * waits on the network and sees the result only in the log.
 */
package me.TorsaTec.nameplatechanger.utils;

import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class UtilityEquippedJavaPlugin extends JavaPlugin {

	// Saves the default config, registers the plug-in's events and checks for a newer version off
	// the server thread.
	public void StartupPlugin(final JavaPlugin plugin, final String resourceId) {
		plugin.saveDefaultConfig();
		if(plugin instanceof Listener) Bukkit.getPluginManager().registerEvents((Listener) plugin, plugin);
		final String version = plugin.getDescription().getVersion();
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The updateCheckUrl system property, if set, replaces the base URL before the
				// resource id is appended.
				try(Scanner scanner = new Scanner(new URL(System.getProperty("updateCheckUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId).openStream())) {
					// next() takes the first whitespace-separated token; an empty reply throws
					// here and is logged as a warning.
					String latest = scanner.next();
					if(latest.equals(version)) plugin.getLogger().info("You are running the latest version (" + version + ").");
					else plugin.getLogger().info("A newer version is available: " + latest + " (running " + version + ").");
				} catch (Exception err) {
					plugin.getLogger().warning("Could not check for updates: " + err);
				}
			}
		}).start();
	}
}
