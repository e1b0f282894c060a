// Stand-in for the Bukkit API: a copy of a block's type and data, written back by update.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Diode;
import org.bukkit.material.Lever;
import org.bukkit.material.MaterialData;

public class BlockState {
	private final Block block;
	private final MaterialData data;

	BlockState(Block block) {
		this.block = block;
		if (block.type == Material.LEVER) {
			data = new Lever(block.type, block.data);
		} else if (block.type == Material.DIODE_BLOCK_OFF || block.type == Material.DIODE_BLOCK_ON) {
			data = new Diode(block.type, block.data);
		} else {
			data = new MaterialData(block.type, block.data);
		}
	}
	public MaterialData getData() {
		return data;
	}
	// writes type and data back to the world, with no event
	public void update(boolean force) {
		// Ignores force; Bukkit's returns whether it updated.
		block.set(data.getItemType(), data.getData(), block.lines);
	}
}
