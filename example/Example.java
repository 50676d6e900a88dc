// Plays the server's part once: loads the LWC replacement and the plug-in jar (args[0]), lets a player die and prints the tomb.
import com.griefcraft.lwc.LWCPlugin;
import com.griefcraft.model.Protection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public class Example {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		World world = new World("world");
		// Ground under x 0, z 0; the loop below reads the three blocks above it, 64 to 66.
		world.getBlockAt(0, 63, 0).setType(Material.STONE);
		PluginManager plugins = server.getPluginManager();
		LWCPlugin lwc = new LWCPlugin();
		// LWC is registered before the plug-in loads, since TombstoneTest shows the plug-in
		// disabling itself when no "LWC" plug-in is present.
		plugins.enablePlugin("LWC", lwc);
		// args[0] is a jar or class folder whose plugin.yml gives the name "Tombstone" and the
		// main class.
		plugins.loadPlugin(new File(args[0]));

		Player steve = server.addPlayer(new Player("Steve", new Location(world, 0.5, 67, 0.5), "tombstone.use"));
		List<ItemStack> drops = new ArrayList<>(Arrays.asList(new ItemStack(Material.DIAMOND, 12),
				new ItemStack(Material.STONE, 64), new ItemStack(Material.CHEST, 3), new ItemStack(Material.SIGN, 1)));
		System.out.println("Steve dies at (0, 67, 0) dropping " + drops);
		// callEvent waits for the handlers on the server's main thread, so when it returns, drops
		// already shows what the tomb took.
		plugins.callEvent(new PlayerDeathEvent(steve, drops));

		for (int y = 64; y <= 66; y++) {
			Block block = world.getBlockAt(0, y, 0);
			// Null where the block has no protection, and the print then leaves that part out.
			Protection protection = lwc.getLWC().findProtection(block.getLocation());
			System.out.println("(0, " + y + ", 0) " + block.getType() + (protection == null ? "" : ", " + protection.getType() + " for " + protection.getOwner())
					+ (block.getType() == Material.SIGN_POST ? ", reads " + Arrays.toString(((Sign) block.getState()).getLines()) : ""));
		}
		System.out.println("Left in the drops: " + drops);
		plugins.disablePlugin(plugins.getPlugin("Tombstone"));
		plugins.disablePlugin(lwc);
	}
}
