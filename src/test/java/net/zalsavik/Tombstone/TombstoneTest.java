/*
 * Unit tests of the tomb built when a player dies, each starting a fresh server with ground at y
 * 63 and loading the plug-in with or without the LWC replacement. They check the chest contents,
 * what is left in the returned drops, the sign's text, each protection's owner and the plug-in's
 * log on enabling and disabling. As these tests show, no tomb is built without tombstone.use,
 * without drops or without a dropped chest. A sign post is built only when a sign was dropped, and
 * with tombstone.free the chest and sign stay among the stored items.
 */
package net.zalsavik.Tombstone;

import static java.util.Arrays.asList;
import static org.bukkit.Material.AIR;
import static org.bukkit.Material.CHEST;
import static org.bukkit.Material.DIAMOND;
import static org.bukkit.Material.SIGN;
import static org.bukkit.Material.SIGN_POST;
import static org.bukkit.Material.STONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.griefcraft.lwc.LWC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class TombstoneTest extends ServerTestBase {
	/**
	 * Reads the column at x 0, z 0, where every player stands, since 0.3 and 0.7 floor to 0.
	 */
	private Material typeAt(int y) { return world.getBlockAt(0, y, 0).getType(); }

	/** The stacks in the chests at these heights, empty slots left out. */
	private List<ItemStack> chests(int... heights) {
		// Casts each block state to Chest, so every given height must hold a chest.
		List<ItemStack> items = new ArrayList<>();
		for (int y : heights)
			for (ItemStack item : ((Chest) world.getBlockAt(0, y, 0).getState()).getBlockInventory().getContents())
				if (item != null)
					items.add(item);
		return items;
	}

	private static int count(Material type, List<ItemStack> items) {
		return items.stream().filter(item -> item.getType() == type).mapToInt(ItemStack::getAmount).sum();
	}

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
		// Unchanged drops in their first order, the given stack then the diamond that die()
		// appends, show that nothing handled the death.
		assertEquals("[1 CHEST, 1 DIAMOND]", die(player(70, "tombstone.use"), 1, new ItemStack(CHEST, 1)).toString());
		assertEquals(AIR, typeAt(64));
	}

	@Test
	public void deathBuildsProtectedTombWithSign() throws Exception {
		LWC lwc = start(true);
		List<ItemStack> drops = die(player(70, "tombstone.use"), 0, new ItemStack(DIAMOND, 7), new ItemStack(CHEST, 3), new ItemStack(SIGN, 1));
		// Trace: of 3 dropped chests, one is placed as the tomb and 2 are stored with the 7
		// diamonds; the one sign becomes the post, so nothing stays in the drops.
		assertEquals("[7 DIAMOND, 2 CHEST]", chests(64).toString());
		assertEquals("[]", drops.toString());
		Block sign = world.getBlockAt(0, 65, 0);
		String[] lines = ((Sign) sign.getState()).getLines();
		assertEquals(asList("Steve", "RIP", new SimpleDateFormat("dd/MM/yyyy").format(new Date())), asList(lines).subList(0, 3));
		// Only the shape of the time is checked, because the clock moves between the death and
		// this line.
		assertTrue(lines[3].matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("Steve", lwc.findProtection(world.getBlockAt(0, 64, 0).getLocation()).getOwner());
		assertEquals("Steve", lwc.findProtection(sign.getLocation()).getOwner());
	}

	@Test
	public void buildsNothingWithoutPermissionDropsOrChest() throws Exception {
		start(true);
		assertEquals("[1 CHEST]", die(player(70), 0, new ItemStack(CHEST, 1)).toString());
		assertEquals("[]", die(player(70, "tombstone.use"), 0).toString());
		assertEquals("[1 DIAMOND]", die(player(70, "tombstone.use"), 1).toString());
		assertEquals(AIR, typeAt(64));
	}

	@Test
	public void freeTombTakesNothingFromDrops() throws Exception {
		start(true);
		assertEquals("[]", die(player(70, "tombstone.use", "tombstone.free"), 0, new ItemStack(CHEST, 2), new ItemStack(SIGN, 1)).toString());
		assertEquals("[2 CHEST, 1 SIGN]", chests(64).toString());
		assertEquals(SIGN_POST, typeAt(65));
	}

	@Test
	public void largeTombTakesTwoChestsInAll() throws Exception {
		start(true);
		// Trace: of 6 chests, 2 are placed and 4 are stored; of 3 signs, 1 becomes the post at 66.
		List<ItemStack> drops = die(player(70, "tombstone.use", "tombstone.large"), 30, new ItemStack(CHEST, 1), new ItemStack(CHEST, 5), new ItemStack(SIGN, 3));
		assertEquals("[]", drops.toString());
		assertEquals(asList(CHEST, CHEST, SIGN_POST), asList(typeAt(64), typeAt(65), typeAt(66)));
		assertEquals(4, count(CHEST, chests(64, 65)));
	}

	@Test
	public void withoutLargeStacksBeyondOneChestStayInDrops() throws Exception {
		start(true);
		// Trace: 2 chest stacks and 30 single diamonds are 32 stacks; one chest is placed, leaving
		// 9, and the 27 slots take both chest stacks and 25 diamonds, so 5 diamonds stay.
		List<ItemStack> drops = die(player(70, "tombstone.use"), 30, new ItemStack(CHEST, 5), new ItemStack(CHEST, 5));
		assertEquals(asList(CHEST, AIR), asList(typeAt(64), typeAt(65)));
		assertEquals(9, count(CHEST, chests(64)));
		assertEquals(5, drops.size());
		assertEquals(5, count(DIAMOND, drops));
	}

	@Test
	public void deathInsideSolidBlocksPlacesTombAtFirstTwoFreeBlocks() throws Exception {
		start(true);
		for (int y = 64; y <= 66; y++)
			world.getBlockAt(0, y, 0).setType(STONE);
		// The player stands inside stone from 64 to 66, so the chest goes to 67, and 68 stays air
		// because no sign was dropped.
		die(player(65, "tombstone.use"), 0, new ItemStack(CHEST, 1));
		assertEquals(asList(STONE, CHEST, AIR), asList(typeAt(66), typeAt(67), typeAt(68)));
	}
}
