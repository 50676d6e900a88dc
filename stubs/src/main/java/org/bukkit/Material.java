// Stand-in for the Bukkit API: the block and item types used here, with their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), CHEST(54), SIGN_POST(63), DIAMOND(264), SIGN(323);

	private final int id;

	Material(int id) { this.id = id; }

	public int getId() { return id; }
}
