/*
 * Checks over real time that a tomb's LWC protections are lifted no sooner than five minutes after
 * the death, and its chests removed no sooner than ten, each time with a red message to the owner.
 * A player with tombstone.large dies with 28 diamonds, two chests and a sign, which gives two
 * chests at 64 and 65 and a sign post at 66. Before polling starts, the sign is broken and a
 * cancelled break is sent for the upper chest.
 */
package net.zalsavik.Tombstone;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.griefcraft.lwc.LWC;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** The one slow test: Guava's caches read the system clock, so it takes the real 10 minutes. */
public class TombTimerTest extends ServerTestBase {
	/** Polls each second, for at most 7 minutes; returns the whole minutes since start. */
	private static long await(BooleanSupplier condition, long start) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(7);
		while (!condition.getAsBoolean()) {
			// Fails the test once seven minutes pass without the condition holding, so a stuck
			// timer ends the run instead of hanging it.
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(1000);
		}
		// Counted from the death, not from this call, so the second wait reports about 10 rather
		// than 5.
		return TimeUnit.NANOSECONDS.toMinutes(System.nanoTime() - start);
	}

	@Test
	public void protectionLiftedThenTombCollapsesButBrokenBlockIsLeft() throws Exception {
		LWC lwc = start(true);
		Player steve = player(70, "tombstone.use", "tombstone.large");
		long start = System.nanoTime();
		die(steve, 28, new ItemStack(Material.CHEST, 2), new ItemStack(Material.SIGN, 1));
		Block chest = world.getBlockAt(0, 64, 0), chest2 = world.getBlockAt(0, 65, 0), sign = world.getBlockAt(0, 66, 0);
		assertEquals(Material.SIGN_POST, sign.getType());
		server.getPluginManager().callEvent(new BlockBreakEvent(sign));
		sign.setType(Material.STONE);
		BlockBreakEvent refused = new BlockBreakEvent(chest2);
		refused.setCancelled(true);
		// A refused break of the upper chest; the collapse below still removes both chests.
		server.getPluginManager().callEvent(refused);

		assertTrue(5 <= await(() -> lwc.findProtection(chest.getLocation()) == null && lwc.findProtection(chest2.getLocation()) == null, start));
		String removed = ChatColor.RED + "[TOMBSTONE] Your tombstone protection has been removed!";
		assertEquals(asList(removed), steve.getMessages());
		// The broken sign keeps its protection while both chests lose theirs.
		assertNotNull(lwc.findProtection(sign.getLocation()));

		assertTrue(10 <= await(() -> chest.getType() == Material.AIR && chest2.getType() == Material.AIR, start));
		assertEquals(asList(removed, ChatColor.RED + "[TOMBSTONE] Your tombstone has collapsed!"), steve.getMessages());
		assertEquals(Material.STONE, sign.getType());
	}
}
