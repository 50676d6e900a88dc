// Stand-in for the Bukkit API: a chest's state, whose 27-slot inventory stays with the block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
	Chest(Block block) { super(block); }

	public Inventory getInventory() { return block.inventory; }
	public Inventory getBlockInventory() { return block.inventory; }
}
