// Stand-in for the Bukkit API: a player with a place, permissions and the messages sent to him.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;

public class Player {
	private final UUID uniqueId = UUID.randomUUID();
	private final String name;
	private final Location location;
	private final List<String> permissions;
	private final List<String> messages = new CopyOnWriteArrayList<>();

	public Player(String name, Location location, String... permissions) {
		this.name = name;
		this.location = location;
		this.permissions = Arrays.asList(permissions);
	}

	public String getName() { return name; }
	public UUID getUniqueId() { return uniqueId; }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	/**
	 * Only the listed names count here; Bukkit also grants permissions by default and to
	 * operators.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void sendMessage(String message) { messages.add(message); }
	public List<String> getMessages() { return messages; }
}
