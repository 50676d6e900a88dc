// Stand-in for the Bukkit API: a block that keeps its type, its chest inventory and its sign lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;
	private volatile Material type = Material.AIR;
	final Inventory inventory = new Inventory();
	final String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() { return type; }
	/**
	 * Changes only the type; inventory and sign lines stay, while Bukkit discards a replaced
	 * block's tile entity.
	 */
	public void setType(Material type) { this.type = type; }
	public int getTypeId() { return type.getId(); }
	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }

	public BlockState getState() {
		if (type == Material.CHEST)
			return new Chest(this);
		return type == Material.SIGN_POST ? new Sign(this) : new BlockState(this);
	}
}
