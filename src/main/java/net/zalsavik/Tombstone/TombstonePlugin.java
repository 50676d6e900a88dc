package net.zalsavik.Tombstone;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.griefcraft.lwc.LWCPlugin;
import com.griefcraft.model.Protection;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class TombstonePlugin extends JavaPlugin {
	private static TombstonePlugin plugin;
	
	private LWCPlugin pluginLWC;
	
	/**
	 * Tomb blocks first lose their LWC protection after 5 minutes, then are removed 5 minutes
	 * later. Keys are block locations and values are owner UUIDs.
	 */
	private Cache<Location, UUID> timerTombstoneUnlockCache;
	private Cache<Location, UUID> timerTombstoneRemoveCache;
	
	/**
	 * Only main chests are listed, so each tomb sends one message per stage.
	 */
	private List<Location> mainChests;
	
	public TombstonePlugin() {
		//Configure the plugin instance
		plugin = this;
	}
	
	public void onEnable(){
		//Configure plugin events (LWC)
		pluginLWC = findLWCPlugin(this);
		if(pluginLWC == null) {
			//Disable the plugin as we require LWC to run, but didn't find it
			getLogger().warning("This plugin requires LWC, disabling.");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		//Setup timer cache 
		timerTombstoneUnlockCache = CacheBuilder.newBuilder().expireAfterWrite(5, TimeUnit.MINUTES).removalListener(new RemovalListener<Location, UUID>() {
			@Override
			public void onRemoval(RemovalNotification<Location, UUID> notification) {
				//Return if not expired
				if(notification.getCause() != RemovalCause.EXPIRED)
					return;
	
				final Location location = notification.getKey();
				final UUID uuid = notification.getValue();
				
				//Add into removal list
				timerTombstoneRemoveCache.put(location, uuid);
				
				// Expiry can fire on the async cleanup thread, so world and LWC access is handed
				// back to the main thread.
				new BukkitRunnable() {
					@Override
					public void run() {
						//Inform the owner only for the main chest
						if(location.getBlock().getType() == Material.CHEST && mainChests.contains(location)) {		
							//Check if player is currently online
							Player player = getServer().getPlayer(uuid);
							if(player != null) {
								//Inform user
								player.sendMessage(ChatColor.RED + "[TOMBSTONE] Your tombstone protection has been removed!");
							}
						}
		
						//Remove protection to tombstone
						Protection protection = pluginLWC.getLWC().findProtection(location);
						if(protection != null)
							protection.remove();
					}
				}.runTask(TombstonePlugin.getPlugin());
			}
		}).build();
		
		//Setup timer cache 
		timerTombstoneRemoveCache = CacheBuilder.newBuilder().expireAfterWrite(5, TimeUnit.MINUTES).removalListener(new RemovalListener<Location, UUID>() {
			@Override
			public void onRemoval(RemovalNotification<Location, UUID> notification) {
				//Return if not expired
				if(notification.getCause() != RemovalCause.EXPIRED)
					return;
	
				final Location location = notification.getKey();
				final UUID uuid = notification.getValue();
				
				new BukkitRunnable() {
					@Override
					public void run() {
						//Inform the owner only for the main chest
						if(location.getBlock().getType() == Material.CHEST && mainChests.remove(location)) {		
							//Check if player is currently online
							Player player = getServer().getPlayer(uuid);
							if(player != null) {
								//Inform user
								player.sendMessage(ChatColor.RED + "[TOMBSTONE] Your tombstone has collapsed!");
							}
						}
						
						//Remove tombstone as its been in the cache for 5 minutes
						location.getBlock().setType(Material.AIR);
					}
				}.runTask(TombstonePlugin.getPlugin());
			}
		}).build();
		
		//Setup main tomb cache
		mainChests = new ArrayList<Location>();
	
		//Configure the timer
		new BukkitRunnable() {
			@Override
			public void run() {
				// Guava evicts lazily. Cleaning up every second (20 ticks) makes expiry and its
				// listeners fire close to the 5 minutes.
				timerTombstoneUnlockCache.cleanUp();
				timerTombstoneRemoveCache.cleanUp();
			}
		}.runTaskTimerAsynchronously(this, 20, 20);
		
		//Register events
		getServer().getPluginManager().registerEvents(new BlockListener(), this);
		getServer().getPluginManager().registerEvents(new PlayerListener(pluginLWC.getLWC()), this);
		
		getLogger().info("Tombstone plugin has enabled!");
	}
	
	public void onDisable(){		
		//Release the LWC plugin reference
		pluginLWC = null;
		
		getLogger().info("Tombstone plugin has disable!");
	}
	
	public LWCPlugin findLWCPlugin(TombstonePlugin plugin) {
		Plugin lwc = getServer().getPluginManager().getPlugin("LWC");
		if ((lwc != null) && (lwc instanceof LWCPlugin))
			return (LWCPlugin) lwc;
		return null;
	}
	
	public void addProtection(Location location, UUID uuid, boolean mainChest) {
		timerTombstoneUnlockCache.put(location, uuid);
		if(mainChest) 
			mainChests.add(location);
	}
	
	/**
	 * Clears every stage so a broken tomb block is never unprotected or set to air later.
	 */
	public void removeProtectionByLocation(Location location) {
		timerTombstoneUnlockCache.invalidate(location);
		timerTombstoneRemoveCache.invalidate(location);
		mainChests.remove(location);
	}
	
	public LWCPlugin getLWCPlugin() {
		return pluginLWC;
	}
	
	public static TombstonePlugin getPlugin() {
		return plugin;
	}
}
