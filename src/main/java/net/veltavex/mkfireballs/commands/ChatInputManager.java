/*
 * Runs a chat questionnaire, one per player, that collects the settings of a new fireball type and
 * saves it. startWizard stores a session under the player's UUID and sends the first prompt.
 * onChat takes each chat line from a player with a session, checks it against the current field's
 * type, stores it and schedules the next prompt on the main thread. When every field is answered,
 * finish builds a FireballType on top of the config defaults and saves it through ConfigManager.
 * The session's step index into WIZARD_FIELDS is its only progress state, and a session ends on
 * cancel, quit or finish.
 */
package net.veltavex.mkfireballs.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.veltavex.mkfireballs.MKFireballs;
import net.veltavex.mkfireballs.config.FireballType;
import net.veltavex.mkfireballs.utils.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Интерактивный визард создания файербола через чат.
 * Игрок отвечает на все вопросы, либо пишет "default" чтобы оставить значение по умолчанию,
 * или "cancel" для отмены.
 */
public class ChatInputManager implements Listener {

    private final MKFireballs plugin;
    /**
     * This is a concurrent map because onChat runs on an asynchronous chat thread, while finish
     * (through the scheduled askNext) and onQuit run on the main thread.
     */
    private final Map<UUID, WizardSession> sessions = new ConcurrentHashMap<>();

    public ChatInputManager(MKFireballs plugin) {
        this.plugin = plugin;
    }

    /**
     * Calling this again for the same player replaces any running session, so the questionnaire
     * restarts from the first field.
     */
    public void startWizard(Player player, String name) {
        WizardSession s = new WizardSession(name);
        sessions.put(player.getUniqueId(), s);
        askNext(player, s);
    }

    private void askNext(Player player, WizardSession s) {
        // After the last accepted answer, step equals the field count: with 12 fields it reaches
        // 12, which ends the questionnaire.
        if (s.step >= WIZARD_FIELDS.length) {
            finish(player, s);
            return;
        }
        WizardField f = WIZARD_FIELDS[s.step];
        Map<String, String> ph = new HashMap<>();
        ph.put("field", f.prompt);
        String msg = plugin.getConfigManager().getMessage("chat-input-prompt");
        MessageUtil.sendRaw(player, msg, ph);
        // This shows the fallback value that typing default or sending an empty line selects.
        player.sendMessage(MessageUtil.color("&7(default: &f" + f.defaultValue + "&7)"));
    }

    /**
     * LOWEST runs before other priorities, and cancelling here keeps the answer out of public
     * chat. Lines that are already cancelled are skipped.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        WizardSession s = sessions.get(p.getUniqueId());
        if (s == null) return;
        e.setCancelled(true);
        // All answers are in and finish is already scheduled, so a further line is not an answer.
        if (s.step >= WIZARD_FIELDS.length) return;

        String input = e.getMessage().trim();
        if (input.equalsIgnoreCase("cancel")) {
            sessions.remove(p.getUniqueId());
            MessageUtil.send(p, "chat-input-cancelled", null);
            return;
        }

        WizardField f = WIZARD_FIELDS[s.step];
        // An empty or "default" answer takes the field's default, and every default in
        // WIZARD_FIELDS passes its type check below.
        String val = (input.equalsIgnoreCase("default") || input.isEmpty())
                ? f.defaultValue : input;

        // Валидация
        if (f.type == FieldType.INT) {
            // On a failed check the step stays the same and no new prompt is sent, so the player's
            // next line counts as another answer to the same field. For example, "abc" for
            // cooldown reports not-a-number and then waits.
            try { Integer.parseInt(val); }
            catch (NumberFormatException ex) {
                Map<String, String> ph = new HashMap<>();
                ph.put("input", val);
                MessageUtil.send(p, "not-a-number", ph);
                return;
            }
        } else if (f.type == FieldType.DOUBLE) {
            try { Double.parseDouble(val); }
            catch (NumberFormatException ex) {
                Map<String, String> ph = new HashMap<>();
                ph.put("input", val);
                MessageUtil.send(p, "not-a-number", ph);
                return;
            }
        } else if (f.type == FieldType.BOOL) {
            if (!(val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false"))) {
                p.sendMessage(MessageUtil.color("&cВведите true или false."));
                return;
            }
        } else if (f.type == FieldType.MATERIAL) {
            // Upper-casing lets lowercase input such as fire_charge match FIRE_CHARGE.
            if (Material.matchMaterial(val.toUpperCase()) == null) {
                p.sendMessage(MessageUtil.color("&cНеизвестный материал: " + val));
                return;
            }
        }

        s.values.put(f.key, val);
        // Only strings that passed their checks are stored, which is why buildType can parse them
        // without handling errors.
        s.step++;
        // Следующий вопрос задаём в основном потоке сервера
        Bukkit.getScheduler().runTask(plugin, () -> askNext(p, s));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        sessions.remove(e.getPlayer().getUniqueId());
    }

    private void finish(Player p, WizardSession s) {
        // The session is removed before building, so later chat lines are no longer intercepted
        // even if saving fails.
        sessions.remove(p.getUniqueId());
        try {
            FireballType t = buildType(s);
            plugin.getConfigManager().saveCustom(t);
            Map<String, String> ph = new HashMap<>();
            ph.put("name", t.getName());
            MessageUtil.send(p, "fireball-created", ph);
        } catch (Exception ex) {
            p.sendMessage(MessageUtil.color("&cОшибка создания: " + ex.getMessage()));
            ex.printStackTrace();
        }
    }

    private FireballType buildType(WizardSession s) {
        ConfigurationSection root = plugin.getConfig();
        // Starting from the config defaults fills the fields the questionnaire never asks about:
        // maximum vertical knockback, the affect-shooter flag and the shooter multiplier.
        FireballType t = FireballType.fromDefault(root, s.name);
        t.setName(s.name);
        Map<String, String> v = s.values;
        t.setDisplayName(v.get("display"));
        // The same upper-cased match already succeeded during input, so this does not yield null.
        t.setMaterial(Material.matchMaterial(v.get("material").toUpperCase()));
        t.setCooldown(Integer.parseInt(v.get("cooldown")));
        t.setVelocity(Double.parseDouble(v.get("velocity")));
        t.setExplosionPower(Double.parseDouble(v.get("power")));
        t.setBreakBlocks(Boolean.parseBoolean(v.get("break")));
        t.setSetFire(Boolean.parseBoolean(v.get("fire")));
        t.setMaxLifetimeTicks(Integer.parseInt(v.get("lifetime")));
        t.setKnockbackEnabled(Boolean.parseBoolean(v.get("kb_enabled")));
        t.setKnockbackHorizontal(Double.parseDouble(v.get("kb_h")));
        t.setKnockbackVertical(Double.parseDouble(v.get("kb_v")));
        t.setKnockbackRadius(Double.parseDouble(v.get("kb_r")));
        // The lore from the config defaults is replaced by two fixed lines, and the second keeps a
        // literal {seconds} placeholder in the saved text.
        List<String> lore = new ArrayList<>();
        lore.add("&7Right-click to throw");
        lore.add("&7Cooldown: &e{seconds}s");
        t.setLore(lore);
        return t;
    }

    // === Поля визарда ===
    private enum FieldType { STRING, INT, DOUBLE, BOOL, MATERIAL }

    private static class WizardField {
        final String key;
        final String prompt;
        final String defaultValue;
        final FieldType type;
        WizardField(String key, String prompt, String def, FieldType type) {
            this.key = key; this.prompt = prompt; this.defaultValue = def; this.type = type;
        }
    }

    /**
     * The array order sets the question order and the step indexes. buildType reads each key back
     * by name, so renaming a key here needs the same change there.
     */
    private static final WizardField[] WIZARD_FIELDS = new WizardField[] {
        new WizardField("display",    "Display Name (с & цветами)", "&c&lFireball", FieldType.STRING),
        new WizardField("material",   "Material (например FIRE_CHARGE)", "FIRE_CHARGE", FieldType.MATERIAL),
        new WizardField("cooldown",   "Cooldown (секунды)", "5", FieldType.INT),
        new WizardField("velocity",   "Velocity (скорость, 1.6 стандарт)", "1.6", FieldType.DOUBLE),
        new WizardField("power",      "Explosion power (2.5 стандарт)", "2.5", FieldType.DOUBLE),
        new WizardField("break",      "Разрушать блоки (true/false)", "true", FieldType.BOOL),
        new WizardField("fire",       "Поджигать блоки (true/false)", "false", FieldType.BOOL),
        new WizardField("lifetime",   "Max lifetime ticks (200 = 10 сек)", "200", FieldType.INT),
        new WizardField("kb_enabled", "Knockback включён (true/false)", "true", FieldType.BOOL),
        new WizardField("kb_h",       "Knockback horizontal", "1.2", FieldType.DOUBLE),
        new WizardField("kb_v",       "Knockback vertical", "0.45", FieldType.DOUBLE),
        new WizardField("kb_r",       "Knockback radius", "4.0", FieldType.DOUBLE),
    };

    /**
     * step counts accepted answers, and values maps each field key to its checked raw string.
     */
    private static class WizardSession {
        final String name;
        int step = 0;
        final Map<String, String> values = new HashMap<>();
        WizardSession(String name) { this.name = name; }
    }
}
