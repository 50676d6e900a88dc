// Small working replacement of LWC: the plug-in the server registers as "LWC".
package com.griefcraft.lwc;

import org.bukkit.plugin.java.JavaPlugin;

public class LWCPlugin extends JavaPlugin {
	private final LWC lwc = new LWC();

	public LWC getLWC() { return lwc; }
}
