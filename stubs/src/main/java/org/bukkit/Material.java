// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	IRON_BARDING, LEATHER, ENDER_PEARL, PAPER, COMPASS, IRON_DOOR, DIAMOND, IRON_INGOT, BOOK
}
