// Stand-in for the Bukkit API: a lever's data, powered when bit 0x8 is set.
package org.bukkit.material;

import org.bukkit.Material;

public class Lever extends MaterialData {
	public Lever(Material type, byte data) {
		super(type, data);
	}
	public boolean isPowered() {
		return (data & 0x8) != 0;
	}
	public void setPowered(boolean powered) {
		data = (byte)(powered ? data | 0x8 : data & ~0x8);
	}
}
