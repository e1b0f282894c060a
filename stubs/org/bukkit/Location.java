// Stand-in for the Bukkit API: a block's place in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final World world;
	private final int x, y, z;

	/**
	 * Coordinates are ints in this stub, while Bukkit's Location holds doubles.
	 */
	public Location(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public Block getBlock() {
		return world.getBlockAt(x, y, z);
	}
	public int getBlockX() {
		return x;
	}
	public int getBlockY() {
		return y;
	}
	public int getBlockZ() {
		return z;
	}
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Location)) {
			return false;
		}
		Location loc = (Location)other;
		return world == loc.world && x == loc.x && y == loc.y && z == loc.z;
	}
	@Override
	public int hashCode() {
		return ((System.identityHashCode(world)*31 + x)*31 + y)*31 + z;
	}
}
