// Stand-in for a Minecraft world: blocks kept by location, an empty place is AIR.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<Location, Block> blocks = new HashMap<Location, Block>();

	public Block getBlockAt(int x, int y, int z) {
		Location loc = new Location(this, x, y, z);
		Block block = blocks.get(loc);
		if (block == null) {
			block = new Block(this, x, y, z);
			blocks.put(loc, block);
		}
		return block;
	}
}
