// Stand-in for the Bukkit API: a listener for block events.
package org.bukkit.event.block;

public class BlockListener {
	public void onBlockPhysics(BlockPhysicsEvent event) {
	}
}
