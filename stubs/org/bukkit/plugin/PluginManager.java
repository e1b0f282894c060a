// Stand-in for the Bukkit API: keeps the registered listeners and passes events to them.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<BlockListener> listeners = new ArrayList<BlockListener>();

	/**
	 * Ignores type and priority, unlike Bukkit.
	 */
	public void registerEvent(Event.Type type, BlockListener listener, Event.Priority priority, JavaPlugin plugin) {
		listeners.add(listener);
	}
	public void callEvent(BlockPhysicsEvent event) {
		for (BlockListener listener : listeners) {
			listener.onBlockPhysics(event);
		}
	}
}
