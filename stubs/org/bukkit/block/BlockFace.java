// Stand-in for the Bukkit API: the sides of a block.
package org.bukkit.block;

public enum BlockFace {
	NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0), SELF(0, 0);

	final int x, z;

	BlockFace(int x, int z) {
		this.x = x;
		this.z = z;
	}
	public BlockFace getOppositeFace() {
		for (BlockFace face : values()) {
			if (face.x == -x && face.z == -z) {
				return face;
			}
		}
		return SELF;
	}
}
