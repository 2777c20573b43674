// Stand-in for the Bukkit API.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps no data byte, which Bukkit's MaterialData carries into its item stacks.
 */
public class MaterialData {
	private final Material type;

	public MaterialData(Material type) {
		this.type = type;
	}

	public ItemStack toItemStack(int amount) {
		return new ItemStack(type, amount);
	}
}
