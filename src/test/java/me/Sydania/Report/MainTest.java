/*
 * Loads the compiled plug-in into a fresh StandInServer for each test and drives it with typed
 * console lines, slot clicks and clock ticks, then checks the captured output, the open menu and
 * the saved config.yml. start joins Alice and Bob before every test. run clears the output buffer,
 * so each call returns only what its own lines printed. config reads back the file the plug-in
 * writes in the temporary folder.
 */
package me.Sydania.Report;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Loads the plug-in as the console does and drives it by typed lines, clicks and ticks.
 */
public class MainTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	private StandInServer.StandInPlayer alice;

	@Before
	public void start() throws Exception {
		// The constructor also replaces the static server that Bukkit hands out, so the plug-in
		// talks to this test's server.
		server = new StandInServer(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
		// Needs a built target/classes folder holding the plug-in classes and its plugin.yml.
		server.load(new File("target/classes"));
		run("join Alice", "join Bob");
		alice = (StandInServer.StandInPlayer) server.getPlayer("alice");
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.type(line);
		}
		return out.toString("UTF-8");
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(new File(dir.getRoot(), "plugins/Report/config.yml").toPath()), "UTF-8");
	}

	@Test
	public void enableWritesDefaultConfigOrReadsCooldown() throws Exception {
		assertEquals("cooldown-seconds: 60\n", config());
		Files.write(new File(dir.getRoot(), "plugins/Report/config.yml").toPath(), "cooldown-seconds: 5\n".getBytes());
		// Starting again on the same folder enables the plug-in once more, and it reads the edited
		// cooldown of 5.
		start();
		assertTrue(run("Alice /report Bob", "Alice click 0", "Alice /report Bob").contains("every 5 seconds!"));
	}

	@Test
	public void reportOpensMenuOfNineReasons() throws Exception {
		String[] reasons = { "Hacking", "Spamming", "Glitching", "Advertising", "Abuse", "Threats", "Disrespect", "Impersonation", "Other" };
		Material[] materials = { Material.IRON_BARDING, Material.LEATHER, Material.ENDER_PEARL, Material.PAPER, Material.COMPASS, Material.IRON_DOOR, Material.DIAMOND, Material.IRON_INGOT, Material.BOOK };
		ChatColor[] colors = { ChatColor.AQUA, ChatColor.GREEN, ChatColor.YELLOW, ChatColor.GOLD, ChatColor.GRAY, ChatColor.LIGHT_PURPLE, ChatColor.RED, ChatColor.DARK_GRAY, ChatColor.DARK_GREEN };
		run("Alice /report Bob");
		assertEquals("Reporting Bob", alice.open.getName());
		assertEquals(9, alice.open.getSize());
		for (int i = 0; i < 9; i++) {
			assertEquals(materials[i], alice.open.getItem(i).getType());
			assertEquals(colors[i] + reasons[i], alice.open.getItem(i).getItemMeta().getDisplayName());
			// Only the first reason's lore ends in a full stop.
			assertEquals("[(Click to report) Bob for " + reasons[i] + (i == 0 ? ".]" : "]"), alice.open.getItem(i).getItemMeta().getLore().toString());
		}
	}

	@Test
	public void clickFilesReportOnlyOnReasonInReportMenu() throws Exception {
		run("Alice /report bob");
		Inventory menu = alice.open;
		menu.setItem(3, null);
		// A different inventory holding the menu's own first item must not file a report.
		Inventory chest = server.createInventory(null, 9, "Chest");
		chest.setItem(0, menu.getItem(0));
		alice.openInventory(chest);
		assertFalse(run("Alice click 0").contains("reported"));
		alice.openInventory(menu);
		assertFalse(run("Alice click 3").contains("reported"));
		String said = run("Alice click 1");
		assertTrue(said.contains("[Bob] \u00A7cAlice Has reported Bob for Spamming."));
		assertTrue(config().endsWith("Bob:\n  reported-count: 1\n"));
		assertNotNull(menu.getItem(1));
		assertNull(alice.open);
	}

	@Test
	public void cooldownRefusesUntilItsTicksPass() throws Exception {
		run("Alice /report Bob");
		Inventory menu = alice.open;
		run("Alice click 0");
		assertTrue(run("Alice /report Bob").contains("You may only use /report every 60 seconds!"));
		alice.openInventory(menu);
		assertTrue(run("Alice click 0").contains("You cannot report someone for another 60 seconds!"));
		assertNull(alice.open);
		// At 20 ticks a second, a 60 second cooldown lasts 1200 ticks, so after 1199 ticks the
		// command is still refused.
		server.tick(1199);
		assertTrue(run("Alice /report Bob").contains("every 60 seconds!"));
		run("quit Alice");
		// One more tick makes 1200; after Alice rejoins under the same name, a second report for
		// Bob is counted.
		server.tick(1);
		run("join Alice", "Alice /report Bob", "Alice click 0");
		assertTrue(config().endsWith("reported-count: 2\n"));
	}

	@Test
	public void refusalsOpenNoMenu() throws Exception {
		// A line that names no joined player goes to the console sender.
		assertEquals("[console] \u00A7cOnly players can report other players!\n", run("report Bob"));
		assertEquals("[Alice] \u00A7cUSAGE: /report [Player]\n", run("Alice /report"));
		assertEquals("[Alice] \u00A7cPlayer Nobody not found!\n", run("Alice /report Nobody"));
		assertNull(alice.open);
	}
}
