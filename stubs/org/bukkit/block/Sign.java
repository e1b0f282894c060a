// Stand-in for the Bukkit API: the state of a sign block.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}
	/**
	 * Any number of lines, unlike Bukkit's four.
	 */
	public String[] getLines() {
		return lines;
	}
}
