/*
 * Registers the block-physics listener when the plugin is enabled, then fetches the newest
 * published version number and compares it with the built-in version, logging whether an update
 * exists; any failure only logs that the check could not run.
 */
package azure.km.ua.advdiode;

import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class advancedDiode extends JavaPlugin {
	public static double version = 0.3;
	// base URL of the plugin's update page
	private static String module_url = "http://plugins.example/minecraft/advancedDiode/";
	public static Logger log = Logger.getLogger("minecraft");
	/**
	 * One listener is created with the plugin itself, and its constructor stores the plugin in a
	 * static field that its scheduled tasks use.
	 */
	private DiodeListener diodeListener = new DiodeListener(this);

	/**
	 * ==========================================================================
	 *  Main plugin enabling, register's plugin and its events etc.
	 * ==========================================================================
	 */
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		// Registration comes before the version check, so a failed check never leaves the listener
		// unregistered.
		pm.registerEvent(Event.Type.BLOCK_PHYSICS, diodeListener, Event.Priority.Normal, this);
		// check for new version
		try {
			double latest_version = versionChecker.getLastVersion(module_url+"version/");
			if (latest_version > 0) {
				if (latest_version > version) {
					log.info("[MECH][advancedDiode] New version available: "+latest_version);
					log.info("[MECH][advancedDiode] Please check: "+module_url);
				} else if (latest_version < version) {
					log.info("[MECH][advancedDiode] Your plugin's version is higher than last available. WTF?");
				}
			} else {
				// A zero or negative result goes to the same catch as network or parse errors, so
				// it logs the same message.
				throw new Exception();
			}
		} catch (Exception ex) {
			log.info("[MECH][advancedDiode] Unable to check for updates");
		}
		log.info("[MECH][advancedDiode] Plugin advancedDiode v."+version+" enabled");
	}
	/**
	 * ==========================================================================
	 *  Disabling plugin simply gives knowledge about this
	 * ==========================================================================
	 */
	public void onDisable() {
		log.info("[MECH][advancedDiode] Plugin advancedDiode v."+version+" disabled");
	}
}
