// Stand-in for the Bukkit API: the base of a plug-in; the server hands it its name and itself on loading.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name;

	public void initialize(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public Server getServer() { return server; }
	public Logger getLogger() { return Logger.getLogger(name); }
	public void onEnable() {}
	public void onDisable() {}
}
