// Stand-in for a Bukkit server: loads a plug-in, hands it commands, clicks and ticks, and reads them from a console.
package standin;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final File folder;
	private final PrintStream out;
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final List<Object[]> tasks = new ArrayList<>();
	private long ticks;
	private int lastTask;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandInServer server = new StandInServer(new File("."), out);
		server.load(args.length > 0 ? new File(args[0]) : new File("target").listFiles((d, n) -> n.endsWith(".jar"))[0]);
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in, "UTF-8");
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long start = System.currentTimeMillis();
		for (String line; !"stop".equals(line = lines.poll(50, TimeUnit.MILLISECONDS));) {
			server.tick((System.currentTimeMillis() - start) / 50 - server.ticks);
			try {
				if (line != null) {
					server.type(line);
				}
			} catch (Exception e) {
				out.println("[console] " + e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void load(File path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { path.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + yml.get("name")));
		Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
		for (String name : declared == null ? new ArrayList<String>() : declared.keySet()) {
			commands.put(name, plugin);
		}
		plugin.onEnable();
	}

	/** Runs a console line: join NAME, quit NAME, NAME /command, NAME click SLOT, or a console command. */
	public void type(String line) throws Exception {
		String[] words = line.trim().split(" +", 2);
		StandInPlayer p = players.get(words[0].toLowerCase());
		if (words[0].equals("join")) {
			players.put(words[1].toLowerCase(), new StandInPlayer(words[1]));
		} else if (words[0].equals("quit")) {
			players.remove(words[1].toLowerCase());
		} else if (p != null && words.length > 1 && words[1].startsWith("/")) {
			command(p, words[1].substring(1));
		} else if (p != null && words.length > 1 && words[1].startsWith("click ")) {
			click(p, Integer.parseInt(words[1].substring(6).trim()));
		} else {
			command(console, line);
		}
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (Map.Entry<String, JavaPlugin> c : commands.entrySet()) {
			if (c.getKey().equalsIgnoreCase(words[0])) {
				// The result of onCommand is ignored here, while Bukkit sends the command's usage
				// text when it returns false.
				c.getValue().onCommand(sender, new Command(c.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	/**
	 * Unless the event is cancelled, the clicked item is simply removed here, standing in for
	 * Bukkit picking it up onto the cursor.
	 */
	private void click(StandInPlayer p, int slot) throws Exception {
		InventoryClickEvent e = new InventoryClickEvent(p, p.open, p.open.getItem(slot));
		for (Object[] h : handlers) {
			((Method) h[1]).invoke(h[0], e);
		}
		if (!e.isCancelled()) {
			e.getInventory().setItem(slot, null);
		}
	}

	/**
	 * Only handlers taking an InventoryClickEvent are kept, and the plugin argument is ignored;
	 * Bukkit registers handlers for every event type.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0].isAssignableFrom(InventoryClickEvent.class)) {
				handlers.add(new Object[] { listener, m });
			}
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] { ticks + delay, task });
		return ++lastTask;
	}

	/** Advances the clock by count ticks, running each task whose delay has passed. */
	public void tick(long count) {
		for (long i = 0; i < count; i++) {
			ticks++;
			for (Object[] t : new ArrayList<>(tasks)) {
				if ((Long) t[0] <= ticks) {
					tasks.remove(t);
					((Runnable) t[1]).run();
				}
			}
		}
	}

	/**
	 * Matches only a whole name, ignoring case, whereas Bukkit's getPlayer also accepts the start
	 * of a name.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public int broadcastMessage(String message) {
		for (StandInPlayer p : players.values()) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * Any size is accepted here, while Bukkit requires a multiple of 9.
	 */
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		ItemStack[] items = new ItemStack[size];
		return new Inventory() {
			public String getName() {
				return title;
			}

			public int getSize() {
				return items.length;
			}

			public ItemStack getItem(int index) {
				return items[index];
			}

			public void setItem(int index, ItemStack item) {
				items[index] = item;
			}
		};
	}

	public class StandInPlayer implements Player {
		private final String name;
		private final UUID id;
		public Inventory open;

		StandInPlayer(String name) {
			this.name = name;
			// the same name keeps its id across joins, as an account does
			this.id = UUID.nameUUIDFromBytes(name.toLowerCase().getBytes());
		}

		public String getName() {
			return name;
		}

		public UUID getUniqueId() {
			return id;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		/**
		 * Opening only records the inventory and prints its contents; no inventory events fire as
		 * they would in Bukkit.
		 */
		public InventoryView openInventory(Inventory inventory) {
			open = inventory;
			sendMessage("opens menu: " + inventory.getName());
			for (int i = 0; i < inventory.getSize(); i++) {
				ItemStack item = inventory.getItem(i);
				if (item != null) {
					sendMessage(" slot " + i + ": " + item.getType() + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
				}
			}
			return new InventoryView();
		}

		public void closeInventory() {
			if (open != null) {
				sendMessage("closes menu: " + open.getName());
			}
			open = null;
		}
	}
}
