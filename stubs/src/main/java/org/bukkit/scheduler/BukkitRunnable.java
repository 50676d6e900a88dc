// Stand-in for the Bukkit API: a task run on the server's main thread or, repeated, on its timer thread.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTask(Plugin plugin) { plugin.getServer().runTask(Executors.callable(this)); }

	public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		plugin.getServer().runTaskTimer(this, delay, period);
	}
}
