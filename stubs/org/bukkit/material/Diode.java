// Stand-in for the Bukkit API: a diode's data, its facing in the two low bits.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Diode extends MaterialData {
	private static final BlockFace[] FACINGS = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};

	public Diode(Material type, byte data) {
		super(type, data);
	}
	public BlockFace getFacing() {
		return FACINGS[data & 3];
	}
}
