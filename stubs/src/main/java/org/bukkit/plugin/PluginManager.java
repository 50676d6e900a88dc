// Stand-in for the Bukkit API: loads, enables and disables plug-ins and hands them events on the main thread.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Server server;
	private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public PluginManager(Server server) { this.server = server; }

	public Plugin getPlugin(String name) { return plugins.get(name); }
	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	/** Reads name and main from the plugin.yml of a plug-in jar or class folder, creates the plug-in and enables it. */
	public Plugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Properties yml = new Properties(); // its plain "key: value" lines read as properties
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml.load(in);
		}
		Class<?> main = loader.loadClass(yml.getProperty("main"));
		return enablePlugin(yml.getProperty("name"), (JavaPlugin) main.getConstructor().newInstance());
	}

	public Plugin enablePlugin(String name, JavaPlugin plugin) {
		plugin.initialize(server, name);
		plugins.put(name, plugin);
		plugin.onEnable();
		return plugin;
	}

	public void disablePlugin(Plugin plugin) {
		if (plugins.values().remove(plugin))
			plugin.onDisable();
	}

	/** Hands the event to each @EventHandler method that takes it, by priority (MONITOR last). */
	public <T> T callEvent(T event) throws Exception {
		server.runTask(() -> {
			for (EventPriority priority : EventPriority.values())
				for (Listener listener : listeners)
					for (Method method : listener.getClass().getMethods()) {
						EventHandler handler = method.getAnnotation(EventHandler.class);
						if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event))
							method.invoke(listener, event);
					}
			return null;
		}).get();
		return event;
	}
}
