// Stand-in for the Bukkit API: handler priorities, in the order they are called.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, MONITOR
}
