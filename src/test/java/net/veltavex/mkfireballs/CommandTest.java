/*
 * Runs the /mkfireballs subcommands from the console or as a joined player on a fresh server in a
 * temporary folder. The tests check replies, the item that give produces, files and types after
 * create, delete and reload, and the tab completions. Custom type files are written before start
 * or before a reload so that loading picks them up.
 */
package net.veltavex.mkfireballs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.veltavex.mkfireballs.managers.FireballManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {

    @Test
    void startWritesConfigLoadsCustomTypesAndHooksWorldGuardOnlyWhenPresent() throws Exception {
        // The file is written before start so that loading the plugin on enable finds it.
        custom("ice", "name: Ice");
        // "stop" calls onDisable, which is why the disabled line is in the output.
        String out = start(false, "stop");
        assertTrue(new File(dir, "plugins/MKFireballs/config.yml").exists());
        assertTrue(plugin.getConfigManager().hasType("ice"));
        assertNotNull(server.getPluginCommand("mkfireballs"));
        assertNull(plugin.getWorldGuardHook());
        assertTrue(out.contains("MKFireballs v1.0.0 enabled.") && out.contains("MKFireballs disabled."), out);
        // A second server on the same folder, this time with a WorldGuard plugin registered first,
        // so the hook is created.
        start(true);
        assertNotNull(plugin.getWorldGuardHook());
    }

    @Test
    void helpAndRefusals() throws Exception {
        // "/mkfireballs" prints help and "give" alone prints usage. "create ice" and "give
        // default" from the console are both refused, which gives two refusals.
        String out = start(false, "/mkfireballs", "/mkfireballs give", "/mkfireballs create ice", "/mkfireballs give default");
        assertTrue(out.contains("/mkfireballs reload - reload config.yml and custom/"), out);
        assertTrue(out.contains("Usage: /mkfireballs"), out);
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences.
        assertEquals(2, out.split("Only players can do that.", -1).length - 1, out);
    }

    @Test
    void giveHandsOutATaggedItemAndRefusesUnknownTypesAndPlayers() throws Exception {
        custom("bolt", "name: Bolt", "cooldown: 3", "item:", "  material: BLAZE_ROD", "  name: '&eBolt'", "  lore: ['&7Cooldown: {seconds}s']");
        // All three lines come from the console. "nope" is no type, and Alex never joined.
        String out = start(false, "join Steve 0 64 0", "/mkfireballs give bolt Steve", "/mkfireballs give nope Steve", "/mkfireballs give bolt Alex");
        PlayerInventory inventory = Bukkit.getPlayerExact("Steve").getInventory();
        ItemStack item = inventory.getItem(0);
        assertEquals(Material.BLAZE_ROD, item.getType());
        // The & code in the configured name has been turned into a real color code.
        assertEquals("\u00a7eBolt", item.getItemMeta().getDisplayName());
        assertEquals(List.of("\u00a77Cooldown: 3s"), item.getItemMeta().getLore());
        // The tag holds the type's name "Bolt", not the file key "bolt".
        assertEquals("Bolt", item.getItemMeta().getPersistentDataContainer().get(FireballManager.TYPE_KEY, PersistentDataType.STRING));
        // Only one item was added, because the two failing gives put nothing into the inventory.
        assertNull(inventory.getItem(1));
        assertTrue(out.contains("Unknown fireball type: nope") && out.contains("Player not found: Alex"), out);
    }

    @Test
    void listNamesDefaultAndEveryCustomType() throws Exception {
        custom("ice", "name: Ice");
        // The list shows the type's name "Ice", not the file name "ice".
        assertTrue(start(false, "/mkfireballs list").contains("Fireball types: default, Ice"));
    }

    @Test
    void deleteRemovesFileAndTypeAndRefusesUnknownNames() throws Exception {
        File file = custom("ice", "name: Ice");
        // The second delete fails because the first one already removed the type.
        String out = start(false, "/mkfireballs delete ice", "/mkfireballs delete ice");
        assertFalse(file.exists());
        assertFalse(plugin.getConfigManager().hasType("ice"));
        assertTrue(out.contains("Deleted ice.") && out.contains("Unknown fireball type: ice"), out);
    }

    @Test
    void reloadReadsCustomFilesAgain() throws Exception {
        start(false);
        // The file appears only after start, so only the reload can find it.
        custom("ice", "name: Ice");
        assertTrue(run("/mkfireballs reload").contains("Configuration reloaded."));
        assertTrue(plugin.getConfigManager().hasType("ice"));
    }

    @Test
    void tabCompletesSubcommandsThenTypesThenPlayers() throws Exception {
        custom("ice", "name: Ice");
        start(false, "join Steve 0 64 0");
        String out = run("tab /mkfireballs d", "tab /mkfireballs give ", "tab /mkfireballs delete ", "tab /mkfireballs give ice S");
        // "d" matches only delete among the subcommands. The trailing spaces in the next two lines
        // leave an empty last word, so nothing is filtered out. "S" matches the joined player.
        assertEquals("completions: [delete]\ncompletions: [default, ice]\ncompletions: [ice]\ncompletions: [Steve]\n", out);
    }
}
