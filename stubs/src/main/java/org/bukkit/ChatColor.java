// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	/**
	 * Holds only nine colors, far fewer than Bukkit's enum.
	 */
	AQUA('b'), GREEN('a'), YELLOW('e'), GOLD('6'), GRAY('7'), LIGHT_PURPLE('d'), RED('c'), DARK_GRAY('8'), DARK_GREEN('2');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}
}
