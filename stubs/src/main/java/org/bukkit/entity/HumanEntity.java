// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Declares only four of the many methods of Bukkit's HumanEntity.
 */
public interface HumanEntity {
	String getName();

	UUID getUniqueId();

	InventoryView openInventory(Inventory inventory);

	void closeInventory();
}
