// Stand-in for the Bukkit API: runs delayed tasks on the server's thread when its clock reaches their tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private long now = 0;
	private final List<Long> due = new ArrayList<Long>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();

	/**
	 * Returns no task id, unlike Bukkit's.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		due.add(now + delay);
		tasks.add(task);
	}
	// advances the clock tick by tick, running the tasks that fall due
	public void advance(int ticks) {
		for (int t = 0; t < ticks; t++) {
			now++;
			for (int i = 0; i < tasks.size(); i++) {
				if (due.get(i) <= now) {
					due.remove(i);
					tasks.remove(i--).run();
				}
			}
		}
	}
}
