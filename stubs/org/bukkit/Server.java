// Stand-in for the Minecraft server: loads the plug-in named in plugin.yml into one world
// and plays the actions read from standard input, one a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World();

	public PluginManager getPluginManager() {
		return pluginManager;
	}
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
	// creates the class named by main: in plugin.yml, hands it this server and enables it
	public JavaPlugin load() throws Exception {
		InputStream yml = Server.class.getClassLoader().getResourceAsStream("plugin.yml");
		BufferedReader in = new BufferedReader(new InputStreamReader(yml, "UTF-8"));
		String main = null;
		for (String line; (line = in.readLine()) != null; ) {
			if (line.startsWith("main:")) {
				main = line.substring(5).trim();
			}
		}
		in.close();
		JavaPlugin plugin = (JavaPlugin)Class.forName(main).newInstance();
		plugin.setServer(this);
		plugin.onEnable();
		return plugin;
	}
	// plays one action; returns what get shows, else null
	public String perform(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("tick")) {
			scheduler.advance(Integer.parseInt(words[1]));
			return null;
		}
		Block block = world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
		if (words[0].equals("get")) {
			return block.getType()+" "+block.getData();
		}
		if (words[0].equals("set")) {
			block.set(Material.valueOf(words[4]), Byte.parseByte(words[5]), new String[0]);
		} else if (words[0].equals("sign")) {
			block.set(Material.SIGN_POST, (byte)0, Arrays.copyOfRange(words, 4, words.length));
		} else {
			return null;
		}
		pluginManager.callEvent(new BlockPhysicsEvent(block, block.getType()));
		return null;
	}
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		JavaPlugin plugin = server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String shown = server.perform(line);
			if (shown != null) {
				System.out.println(shown);
			}
		}
		plugin.onDisable();
	}
}
