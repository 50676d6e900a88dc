package net.zalsavik.Tombstone;

import com.griefcraft.lwc.LWC;
import com.griefcraft.model.Protection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
	private LWC lwc;
	
	/**
	 * Numeric material ids that count as free space when placing a tomb, compared against
	 * Material.getId().
	 */
	private List<Integer> safeBlocks = new ArrayList<Integer>(Arrays.asList(0));

	public PlayerListener(LWC lwc) {
		this.lwc = lwc;
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		if (!(e.getEntity() instanceof Player)) 
			return;
		
		Player player = e.getEntity();
		
		//Check if player is allowed to use tombstones
		if(!player.hasPermission("tombstone.use")) 
			return;
			
		//Get item drops
		List<ItemStack> deathDrops = e.getDrops();
		
		//Check if inventory isn't empty
		if(deathDrops.isEmpty()) 
			return;
		
		//Check if player don't have the free permission
		int chestCount = 0;
		boolean userHaveSign = false;
		// Without tombstone.free, the tomb is paid for with chests and a sign taken out of the
		// drops.
		if(!player.hasPermission("tombstone.free")) {
			//Count chests and remove them
			Iterator<ItemStack> iter = deathDrops.listIterator();
			//Determine how many chest to check/remove
			int removeChestCount = ((deathDrops.size() > 27) && (player.hasPermission("tombstone.large"))) ? 2 : 1;
			while(iter.hasNext()){
				//Get item and check if its not null
				ItemStack item = iter.next();
				if(item == null)
					continue;
				
				//Search for chest
				switch(item.getType()){
					case CHEST: {
						//Get chest count from player inventory
						if(item.getAmount() >= removeChestCount) {
							// Example: a stack of 5 chests with 2 needed leaves 3 in the drops and
							// adds 2 to chestCount.
							item.setAmount(item.getAmount() - removeChestCount);
							
							//Add the rest of the needed chests to the count
							chestCount += removeChestCount;
							
							//Set chests to nothing as count is max
							removeChestCount = 0;
						} else {
							// The stack is smaller than needed, so all of it is used and counted.
							removeChestCount -= item.getAmount();
							
							//Set important chest count
							chestCount = chestCount + item.getAmount();
							
							//Remove count
							item.setAmount(0);
						}
						
						//Remove stack if their are no items left
						if(item.getAmount() == 0)
							iter.remove();
						
						break;
					}
					case SIGN: {
						// The first sign stack enables the sign, and one sign is taken from it.
						if(userHaveSign)
							break;
						if(item.getAmount() >= 1) {
							item.setAmount(item.getAmount() - 1);
							userHaveSign = true;
						} else {
							item.setAmount(0);
							
							userHaveSign = true;
						}
						
						//Remove stack if their are no items left
						if(item.getAmount() == 0)
							iter.remove();
						break;
					}
					default:
						break;
				}
			}
		} else {
			// Acts as if two chests and a sign were paid, without taking anything from the drops.
			chestCount = 2;
			userHaveSign = true;
		}
		
		//Check if they had chests
		if(chestCount <= 0)
			return;
		
		//Determine tomb location
		Location loc = safeDeathLocation(player.getLocation(), player.getWorld());
		// Null when no two-block air gap was found, so the chest goes at the exact death spot and
		// replaces that block.
		if(loc == null)
			loc = player.getLocation();
		
		//Get map block 
		Block chestblock = player.getWorld().getBlockAt(loc);

		//Build a chest for storing their items
		chestblock.setType(Material.CHEST);
		
		//Register protection
		registerLWCProtection(lwc, chestblock, true, player.getName());
		
		//Add timer
		TombstonePlugin.getPlugin().addProtection(chestblock.getLocation(), player.getUniqueId(), true);
		
		//Get chest
		Chest chest = (Chest) chestblock.getState();
		
		//Build a chest for storing their items if player has more than 27 items
		Block chestblock2 = null;
		Chest chest2 = null;
		
		//Determine chest size & limit
		int chestSlots = chest.getBlockInventory().getSize();
		// A second chest needs more drops than one chest holds, tombstone.large, and two paid
		// chests. It is placed directly above the first.
		if((deathDrops.size() > chestSlots) && (player.hasPermission("tombstone.large")) && (chestCount >= 2)) {
			chestSlots *= 2;
			
			//Build the tomb
			chestblock2 = player.getWorld().getBlockAt(chestblock.getX(), chestblock.getY()+1, chestblock.getZ());
			chestblock2.setType(Material.CHEST);
			
			//Add timer
			TombstonePlugin.getPlugin().addProtection(chestblock2.getLocation(), player.getUniqueId(), false);
			
			//Add protection
			registerLWCProtection(lwc, chestblock2, true, player.getName());
			chest2 = (Chest) chestblock2.getState();
		}

		//Set the tomb drops up
		int slot = 0;
		// Each non-null stack uses one slot. Stacks left over once chestSlots is reached stay in
		// the drops and fall to the ground as usual.
		Iterator<ItemStack> iter = deathDrops.listIterator();
		while(iter.hasNext()){
			//Check item
			ItemStack stack = iter.next();
			if(stack == null)
				continue;

			//Make sure chest is not full
			if(slot >= chestSlots)
				break;
			
			//Add item to correct chest
			if(slot >= chest.getInventory().getSize()) {
				if(chest2 == null) 
					continue;
				
				chest2.getBlockInventory().addItem(stack);
			} else {
				chest.getBlockInventory().addItem(stack);
			}
			
			//Remove item drop
			iter.remove();
			
			//Increment slot
			slot++;
		}

		//No sign, so nevermind
		if(!userHaveSign)
			return;
		
		//Place the sign on top of the chest(s)
		if(chestblock2 == null)
			loc.setY(loc.getY() + 1);
		else
			loc.setY(loc.getY() + 2);
		
		//Get map block 
		Block blocksign = player.getWorld().getBlockAt(loc);
		
		//Build the sign
		blocksign.setType(Material.SIGN_POST);
		
		//Add protection
		registerLWCProtection(lwc, blocksign, true, player.getName());
		
		//Add timer
		TombstonePlugin.getPlugin().addProtection(blocksign.getLocation(), player.getUniqueId(), false);
		
		//Set tomb on sign
		BlockState signstate = blocksign.getState();
		if (!(signstate instanceof Sign)) 
			return;
		
		//Add text to sign
		Sign sign = (Sign) signstate;
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		sign.setLine(0, player.getName());
		sign.setLine(1, "RIP");
		sign.setLine(2, dateFormat.format(date));
		sign.setLine(3, timeFormat.format(date));
		sign.update();
	}
	
	public void registerLWCProtection(LWC lwc, Block block, boolean isPrivate, String owner) 
    {
		lwc.getPhysicalDatabase().registerProtection
		(
			block.getTypeId(), 
			isPrivate ? Protection.Type.PRIVATE : Protection.Type.PUBLIC, 
			block.getWorld().getName(), 
			owner,
			"", 
			block.getX(), 
			block.getY(), 
			block.getZ()
		);
    }
	
	/**
	 * Moves to the block centre and starts no lower than y 1. It sinks until the block below is
	 * not air, then climbs until two stacked blocks are free. Example: a death at block (10, 64,
	 * -3) starts the search at (10.5, 64, -2.5). Returns null past max height or below -512.
	 */
	public Location safeDeathLocation(Location deathLocation, World world) {
		double x = deathLocation.getBlockX();
		double y = deathLocation.getBlockY();
		double z = deathLocation.getBlockZ();
		x += 0.5;
		z += 0.5;
		if (y < 1.0)
			y = 1.0;
		//Drop down to the ground, then climb up until there is room
		do {
			if (!blockIsAboveAir(world, x, y, z)) {
				do {
					if (blockIsSafe(world, x, y, z))
						return new Location(world, x, y, z);
					y += 1.0;
				} while (y <= world.getMaxHeight());
				return null;
			}
			y -= 1.0;
		} while (y >= -512.0);
		return null;
	}

	/**
	 * Looks at the block directly under the given position.
	 */
	private boolean blockIsAboveAir(World world, double x, double y, double z) {
		Material mat = world.getBlockAt((int) Math.floor(x),
				(int) Math.floor(y - 1.0), (int) Math.floor(z)).getType();
		return this.safeBlocks.contains(mat.getId());
	}

	public boolean blockIsSafe(Block block) {
		return blockIsSafe(block.getWorld(), block.getX(), block.getY(),
				block.getZ());
	}

	/**
	 * Both the block at the position and the one above it must be free.
	 */
	public boolean blockIsSafe(World world, double x, double y, double z) {
		Material mat1 = world.getBlockAt((int) Math.floor(x),
				(int) Math.floor(y), (int) Math.floor(z)).getType();
		Material mat2 = world.getBlockAt((int) Math.floor(x),
				(int) Math.floor(y + 1.0), (int) Math.floor(z)).getType();
		if ((this.safeBlocks.contains(mat1.getId()))
				&& (this.safeBlocks.contains(mat2.getId())))
			return true;
		return false;
	}
}
