// Stand-in for the Bukkit API: one block of the stand-in server's world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	Material type = Material.AIR;
	byte data;
	String[] lines = {};

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	// puts a block here; lines are a sign's text
	public void set(Material type, byte data, String[] lines) {
		this.type = type;
		this.data = data;
		this.lines = lines;
	}
	public Material getType() {
		return type;
	}
	public byte getData() {
		return data;
	}
	public Location getLocation() {
		return new Location(world, x, y, z);
	}
	public Block getRelative(BlockFace face) {
		// Never changes y, unlike Bukkit's UP and DOWN faces.
		return world.getBlockAt(x + face.x, y, z + face.z);
	}
	public BlockState getState() {
		if (type == Material.SIGN_POST) {
			return new Sign(this);
		}
		return new BlockState(this);
	}
}
