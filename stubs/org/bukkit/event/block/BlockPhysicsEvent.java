// Stand-in for the Bukkit API: a block was changed to a type, its neighbours react.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockPhysicsEvent {
	private final Block block;
	private final Material changed;

	public BlockPhysicsEvent(Block block, Material changed) {
		this.block = block;
		this.changed = changed;
	}
	public Block getBlock() {
		return block;
	}
	public Material getChangedType() {
		return changed;
	}
	// the stand-in runs no physics of its own, so there is nothing to cancel
	public void setCancelled(boolean cancel) {
	}
}
