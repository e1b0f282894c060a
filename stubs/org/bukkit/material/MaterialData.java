// Stand-in for the Bukkit API: a block type with its data byte.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	private final Material type;
	protected byte data;

	public MaterialData(Material type, byte data) {
		this.type = type;
		this.data = data;
	}
	public Material getItemType() {
		return type;
	}
	public byte getData() {
		return data;
	}
}
