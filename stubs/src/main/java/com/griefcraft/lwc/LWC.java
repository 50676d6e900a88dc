// Small working replacement of LWC: block protections kept in memory, found by world and block position.
package com.griefcraft.lwc;

import com.griefcraft.model.Protection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;

public class LWC {
	private final Map<String, Protection> protections = new ConcurrentHashMap<>();

	/** The protection store; here LWC keeps it itself. */
	public LWC getPhysicalDatabase() { return this; }

	public void registerProtection(int blockId, Protection.Type type, String world, String owner, String data, int x, int y, int z) {
		String key = key(world, x, y, z);
		protections.put(key, new Protection(type, owner, protections, key));
	}

	public Protection findProtection(Location l) {
		return protections.get(key(l.getWorld().getName(), l.getBlockX(), l.getBlockY(), l.getBlockZ()));
	}

	private static String key(String world, int x, int y, int z) { return world + " " + x + " " + y + " " + z; }
}
