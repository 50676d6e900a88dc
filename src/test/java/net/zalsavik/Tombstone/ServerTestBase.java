package net.zalsavik.Tombstone;

import com.griefcraft.lwc.LWC;
import com.griefcraft.lwc.LWCPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

/** A stand-in server whose world has ground at (0, 63, 0); the plug-in is loaded from target/classes by its plugin.yml. */
abstract class ServerTestBase {
	final Server server = new Server();
	final World world = new World("world");
	final List<String> log = new CopyOnWriteArrayList<>();
	private final Logger logger = Logger.getLogger("Tombstone");

	ServerTestBase() {
		world.getBlockAt(0, 63, 0).setType(Material.STONE);
		logger.addHandler(new Handler() {
			@Override public void publish(LogRecord record) { log.add(record.getMessage()); }
			@Override public void flush() {}
			@Override public void close() {}
		});
	}

	/** Registers the LWC replacement if asked, then loads the plug-in; returns LWC or null. */
	LWC start(boolean withLwc) throws Exception {
		LWCPlugin lwc = new LWCPlugin();
		if (withLwc)
			server.getPluginManager().enablePlugin("LWC", lwc);
		server.getPluginManager().loadPlugin(new File("target/classes"));
		return withLwc ? lwc.getLWC() : null;
	}

	Player player(double y, String... permissions) {
		return server.addPlayer(new Player("Steve", new Location(world, 0.3, y, 0.7), permissions));
	}

	/** The player dies dropping the stacks and single diamonds; returns what is left of the drops. */
	List<ItemStack> die(Player player, int diamonds, ItemStack... stacks) throws Exception {
		List<ItemStack> drops = new ArrayList<>(Arrays.asList(stacks));
		drops.addAll(Collections.nCopies(diamonds, new ItemStack(Material.DIAMOND, 1)));
		return server.getPluginManager().callEvent(new PlayerDeathEvent(player, drops)).getDrops();
	}
}
