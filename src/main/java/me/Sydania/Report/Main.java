/*
 * Adds a /report command that lets a player report another online player by picking one of nine
 * reasons in a one-row chest menu titled "Reporting <name>". onInventoryClick recognises that menu
 * by its title prefix, reads the target name back from the title, adds one to that name's counter
 * in config.yml, saves the file and broadcasts the report. Both handlers share the cooldown set: a
 * report puts the reporter's UUID in it, and a scheduled task takes it out again after
 * cooldownDuration seconds. onEnable must load the config before cooldownDuration is read from it.
 */
package me.Sydania.Report;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	/**
	 * Holds the UUIDs of players who reported within the last cooldownDuration seconds. It lives
	 * only in memory, and both the command and the click handler check it before doing anything.
	 */
	private HashSet<UUID> cooldown = new HashSet<>();
	/**
	 * onEnable replaces this with the config value, so 60 only applies until the plugin is
	 * enabled.
	 */
	private int cooldownDuration = 60;

	public void onEnable() {
		// saveDefaultConfig writes the bundled config.yml only when no file exists yet, and
		// reloadConfig then reads whatever is on disk.
		saveDefaultConfig();
		reloadConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
		// Read after reloadConfig so the value comes from the loaded file.
		cooldownDuration = getConfig().getInt("cooldown-seconds");
	}

	/**
	 * Every path returns true, so Bukkit never prints the command's own usage text. With more than
	 * one argument, the method ends without sending any reply.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can report other players!");
			return true;
		}
		Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("report")) {
			if (args.length == 0) {
				p.sendMessage(ChatColor.RED + "USAGE: /report [Player]");
				return true;
			} else {
				// The cooldown is checked before the name is looked up, so a player on cooldown
				// gets no menu at all.
				if (cooldown.contains(p.getUniqueId())) {
					p.sendMessage(ChatColor.RED + "You may only use /report every " + cooldownDuration + " seconds!");
					return true;
				}
				if (args.length == 1) {
					// Returns null when no matching player is online, which leads to the "not
					// found" message below.
					Player target = Bukkit.getServer().getPlayer(args[0]);
					if (target != null) {
						// The title uses the resolved target.getName(), not the typed argument,
						// because onInventoryClick strips "Reporting " from this title to get the
						// name it counts under. Nine slots make exactly one row.
						Inventory inv = Bukkit.createInventory(null, 9, "Reporting " + target.getName());
						// The display name, colour code included, is the exact string that
						// onInventoryClick compares with equals, so changing a colour or word here
						// also requires changing the matching branch there. The lore repeats
						// args[0] as typed.
						ItemStack Hacking = createItem(ChatColor.AQUA + "Hacking",
								"(Click to report) " + args[0] + " for Hacking.", Material.IRON_BARDING);
						ItemStack Spamming = createItem(ChatColor.GREEN + "Spamming",
								"(Click to report) " + args[0] + " for Spamming", Material.LEATHER);
						ItemStack Glitching = createItem(ChatColor.YELLOW + "Glitching",
								"(Click to report) " + args[0] + " for Glitching", Material.ENDER_PEARL);
						ItemStack Advertising = createItem(ChatColor.GOLD + "Advertising",
								"(Click to report) " + args[0] + " for Advertising", Material.PAPER);
						ItemStack Abuse = createItem(ChatColor.GRAY + "Abuse",
								"(Click to report) " + args[0] + " for Abuse", Material.COMPASS);
						ItemStack Threats = createItem(ChatColor.LIGHT_PURPLE + "Threats",
								"(Click to report) " + args[0] + " for Threats", Material.IRON_DOOR);
						ItemStack Disrespect = createItem(ChatColor.RED + "Disrespect",
								"(Click to report) " + args[0] + " for Disrespect", Material.DIAMOND);
						ItemStack Impersonation = createItem(ChatColor.DARK_GRAY + "Impersonation",
								"(Click to report) " + args[0] + " for Impersonation", Material.IRON_INGOT);
						ItemStack Other = createItem(ChatColor.DARK_GREEN + "Other",
								"(Click to report) " + args[0] + " for Other", Material.BOOK);

						// Slots 0 to 8 fill the single row, one slot for each reason.
						inv.setItem(0, Hacking);
						inv.setItem(1, Spamming);
						inv.setItem(2, Glitching);
						inv.setItem(3, Advertising);
						inv.setItem(4, Abuse);
						inv.setItem(5, Threats);
						inv.setItem(6, Disrespect);
						inv.setItem(7, Impersonation);
						inv.setItem(8, Other);

						p.openInventory(inv);
					} else {
						p.sendMessage(ChatColor.RED + "Player " + args[0] + " not found!");
					}
					return true;
				}
			}

		}
		return true;
	}

	/**
	 * Builds a single item of the given material, then sets its display name and a one-line lore
	 * through its ItemMeta. The meta has to be written back with setItemMeta, because changes to
	 * the fetched copy don't show on the item otherwise.
	 */
	private ItemStack createItem(String name, String lore, Material m) {
		ItemStack i = new MaterialData(m).toItemStack(1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(lore));
		i.setItemMeta(im);
		return i;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Reads the clicker and casts it to Player without checking its type first.
		Player p = (Player) e.getWhoClicked();
		// Any inventory whose title starts with "Reporting " is treated as a report menu. For any
		// other inventory the handler returns at once and leaves the click untouched.
		if (e.getInventory().getName().startsWith("Reporting ")) {
			// If the reporter is already on cooldown, the click is cancelled and the menu closed,
			// so no counter changes.
			if (cooldown.contains(p.getUniqueId())) {
				p.sendMessage("You cannot report someone for another " + cooldownDuration + " seconds!");
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
		} else {
			return;
		}
		// A click on an empty slot, or on an item with no meta or no display name, skips all
		// branches below.
		if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()
				&& e.getCurrentItem().getItemMeta().hasDisplayName()) {
			// Each reason branch below runs the same steps and differs only in the matched name
			// and the broadcast word: bump the counter, save, broadcast, start the cooldown,
			// cancel the click, close the menu.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.AQUA + "Hacking")) {
				// The reported name is recovered by stripping the prefix from the title, so it is
				// the resolved player's name; replace removes every occurrence of the prefix.
				String name = e.getInventory().getName().replace("Reporting ", "");
				// getInt returns 0 for a missing path, so a first report stores 1.
				int reportcount = getConfig().getInt(name + ".reported-count");
				// For example, a stored count of 2 becomes 3, written under the key
				// "<name>.reported-count".
				getConfig().set(name + ".reported-count", reportcount + 1);
				// The config is written to disk on every report, so counts survive a restart.
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Hacking.");
				// The UUID is copied into a final local because the anonymous Runnable captures
				// it.
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				// lift the cooldown after cooldownDuration seconds (20 ticks per second)
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				// Cancelling keeps the clicked item in the menu instead of letting it move to the
				// player's cursor. It also comes before closeInventory.
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			// Same steps as the Hacking branch, counted under the same key, so the stored count
			// does not record which reason was chosen.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "Spamming")) {
				String name = e.getInventory().getName().replace("Reporting ", "");
				int reportcount = getConfig().getInt(name + ".reported-count");
				getConfig().set(name + ".reported-count", reportcount + 1);
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Spamming.");
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			// Only the broadcast text shows the reason; every branch adds to the one shared
			// counter.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "Glitching")) {
				String name = e.getInventory().getName().replace("Reporting ", "");
				int reportcount = getConfig().getInt(name + ".reported-count");
				getConfig().set(name + ".reported-count", reportcount + 1);
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Glitching.");
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Advertising")) {
				String name = e.getInventory().getName().replace("Reporting ", "");
				int reportcount = getConfig().getInt(name + ".reported-count");
				getConfig().set(name + ".reported-count", reportcount + 1);
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Advertising.");
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			// Same steps as the Hacking branch.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GRAY + "Abuse")) {
				String name = e.getInventory().getName().replace("Reporting ", "");
				int reportcount = getConfig().getInt(name + ".reported-count");
				getConfig().set(name + ".reported-count", reportcount + 1);
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Abuse.");
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			// Same steps as the Hacking branch.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.LIGHT_PURPLE + "Threats")) {
				String name = e.getInventory().getName().replace("Reporting ", "");
				int reportcount = getConfig().getInt(name + ".reported-count");
				getConfig().set(name + ".reported-count", reportcount + 1);
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Threats.");
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			// ChatColor.RED here matches the Disrespect item built in onCommand.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "Disrespect")) {
				String name = e.getInventory().getName().replace("Reporting ", "");
				int reportcount = getConfig().getInt(name + ".reported-count");
				getConfig().set(name + ".reported-count", reportcount + 1);
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Disrespect.");
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			// Same steps as the Hacking branch.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "Impersonation")) {
				String name = e.getInventory().getName().replace("Reporting ", "");
				int reportcount = getConfig().getInt(name + ".reported-count");
				getConfig().set(name + ".reported-count", reportcount + 1);
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Impersonation.");
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			// This is the last branch. A display name that matches none of the nine falls through
			// without changing the config or the cooldown, and the click is not cancelled.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_GREEN + "Other")) {
				String name = e.getInventory().getName().replace("Reporting ", "");
				int reportcount = getConfig().getInt(name + ".reported-count");
				getConfig().set(name + ".reported-count", reportcount + 1);
				saveConfig();
				Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + " Has reported " + name + " for Other.");
				final UUID uuid = p.getUniqueId();
				cooldown.add(uuid);
				// With the default of 60 seconds, this delay is 60 * 20L = 1200 ticks. The L
				// suffix makes the multiplication use long arithmetic.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						cooldown.remove(uuid);
					}
				}, cooldownDuration * 20L);
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
		}
	}


}
