// Stand-in for the Bukkit API: the block types the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
	AIR, LEVER, DIODE_BLOCK_OFF, DIODE_BLOCK_ON, SIGN_POST
}
