/*
 * Cancels a tombstone's unlock and collapse timers and drops its main-chest mark when a block at
 * that location is broken and the break isn't cancelled.
 */
package net.zalsavik.Tombstone;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockListener implements Listener {
	/**
	 * MONITOR runs after all other priorities, so the cancelled flag checked below is their final
	 * decision.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockBreak(BlockBreakEvent e) {
		//A cancelled break keeps the timers
		if(e.isCancelled())
			return;
		
		//Remove protection
		TombstonePlugin.getPlugin().removeProtectionByLocation(e.getBlock().getLocation());
	}
}
