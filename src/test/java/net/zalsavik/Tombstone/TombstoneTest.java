package net.zalsavik.Tombstone;

import static java.util.Arrays.asList;
import static org.bukkit.Material.AIR;
import static org.bukkit.Material.CHEST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class TombstoneTest extends ServerTestBase {
	private Material typeAt(int y) { return world.getBlockAt(0, y, 0).getType(); }

	@Test
	public void enablesWithLwcJoinsListenersAndDisables() throws Exception {
		start(true);
		die(player(70, "tombstone.use"), 0, new ItemStack(CHEST, 1));
		assertEquals(asList(CHEST, AIR), asList(typeAt(64), typeAt(65))); // no sign paid, none built
		server.getPluginManager().disablePlugin(server.getPluginManager().getPlugin("Tombstone"));
		assertEquals(asList("Tombstone plugin has enabled!", "Tombstone plugin has disable!"), log);
	}

	@Test
	public void disablesItselfWithoutLwc() throws Exception {
		start(false);
		assertEquals(asList("This plugin requires LWC, disabling.", "Tombstone plugin has disable!"), log);
		assertNull(server.getPluginManager().getPlugin("Tombstone"));
		assertEquals("[1 CHEST, 1 DIAMOND]", die(player(70, "tombstone.use"), 1, new ItemStack(CHEST, 1)).toString());
		assertEquals(AIR, typeAt(64));
	}
}
