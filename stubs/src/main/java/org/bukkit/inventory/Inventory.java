// Stand-in for the Bukkit API: a chest's 27 slots; an added stack takes the first empty one.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] slots = new ItemStack[27];

	public int getSize() { return slots.length; }
	public ItemStack[] getContents() { return slots.clone(); }

	public void addItem(ItemStack item) {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] == null) {
				slots[i] = item;
				return;
			}
	}
}
