// Stand-in for the Bukkit API: online players, the plugin manager, one main thread and one timer thread (a tick is 50 ms).
package org.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	private final Map<UUID, Player> players = new ConcurrentHashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final ExecutorService mainThread = Executors.newSingleThreadExecutor(Server::daemon);
	private final ScheduledExecutorService timerThread = Executors.newSingleThreadScheduledExecutor(Server::daemon);

	private static Thread daemon(Runnable r) {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	}

	public Player addPlayer(Player player) {
		players.put(player.getUniqueId(), player);
		return player;
	}

	public Player getPlayer(UUID uuid) { return players.get(uuid); }
	public PluginManager getPluginManager() { return pluginManager; }
	public <T> Future<T> runTask(Callable<T> task) { return mainThread.submit(task); }

	public void runTaskTimer(Runnable task, long delayTicks, long periodTicks) {
		// Ticks become fixed 50 ms wall-clock steps on one thread, while Bukkit's scheduler counts
		// server ticks.
		timerThread.scheduleAtFixedRate(task, delayTicks * 50, periodTicks * 50, TimeUnit.MILLISECONDS);
	}
}
