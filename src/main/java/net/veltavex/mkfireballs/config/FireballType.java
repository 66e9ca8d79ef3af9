/*
 * Describes one fireball type: its item, flight, explosion, cooldown and knockback settings.
 * fromDefault builds it from three sections of the main config, and fromFile builds it from a
 * single custom .yml file. saveToFile writes the same key layout that fromFile reads, so a saved
 * type loads back with the same values. Both readers use the same fallback numbers, such as
 * velocity 1.6, explosion power 2.5 and 200 lifetime ticks. The setters let the chat questionnaire
 * overwrite an instance built from defaults before it is saved.
 */
package net.veltavex.mkfireballs.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Описание типа файербола. Хранит все параметры, полученные из конфига.
 */
public class FireballType {

    /**
     * ConfigManager uses the lowercased name as both the map key and the file name.
     */
    private String name;
    private Material material;
    private String displayName;
    private List<String> lore;
    private double velocity;
    private boolean breakBlocks;
    private double explosionPower;
    private boolean setFire;
    private int maxLifetimeTicks;
    private int cooldown;

    private boolean knockbackEnabled;
    private double knockbackHorizontal;
    private double knockbackVertical;
    private double knockbackMaxVertical;
    private double knockbackRadius;
    private boolean affectShooter;
    private double shooterMultiplier;

    /**
     * Reads item settings from default-item, flight and explosion settings from fireball, and
     * knockback settings from knockback, so all three sections must be present in root. The given
     * name is stored as passed.
     */
    public static FireballType fromDefault(ConfigurationSection root, String name) {
        FireballType t = new FireballType();
        t.name = name;

        ConfigurationSection fb = root.getConfigurationSection("fireball");
        ConfigurationSection kb = root.getConfigurationSection("knockback");
        ConfigurationSection item = root.getConfigurationSection("default-item");

        t.material = Material.matchMaterial(item.getString("material", "FIRE_CHARGE"));
        // An unrecognised material name falls back to FIRE_CHARGE, so material is not null after
        // loading.
        if (t.material == null) t.material = Material.FIRE_CHARGE;
        t.displayName = item.getString("name", "&cFireball");
        t.lore = item.getStringList("lore");

        t.velocity = fb.getDouble("velocity", 1.6);
        t.breakBlocks = fb.getBoolean("break-blocks", true);
        t.explosionPower = fb.getDouble("explosion-power", 2.5);
        t.setFire = fb.getBoolean("set-fire", false);
        t.maxLifetimeTicks = fb.getInt("max-lifetime-ticks", 200);
        // The main config calls this key default-cooldown, while custom files and saveToFile use
        // cooldown.
        t.cooldown = fb.getInt("default-cooldown", 5);

        t.knockbackEnabled = kb.getBoolean("enabled", true);
        t.knockbackHorizontal = kb.getDouble("horizontal", 1.2);
        t.knockbackVertical = kb.getDouble("vertical", 0.45);
        t.knockbackMaxVertical = kb.getDouble("max-vertical", 1.0);
        t.knockbackRadius = kb.getDouble("radius", 4.0);
        t.affectShooter = kb.getBoolean("affect-shooter", true);
        t.shooterMultiplier = kb.getDouble("shooter-multiplier", 1.0);

        return t;
    }

    public static FireballType fromFile(File file) {
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        FireballType t = new FireballType();
        // Without a name key, the file name minus ".yml" is used; for example, ice.yml gives ice.
        t.name = cfg.getString("name", file.getName().replace(".yml", ""));
        t.material = Material.matchMaterial(cfg.getString("item.material", "FIRE_CHARGE"));
        if (t.material == null) t.material = Material.FIRE_CHARGE;
        t.displayName = cfg.getString("item.name", "&cFireball");
        t.lore = cfg.getStringList("item.lore");
        // This guard keeps lore non-null after loading.
        if (t.lore == null) t.lore = new ArrayList<>();

        // Custom files keep these keys at the top level rather than under a fireball section, and
        // knockback settings sit under knockback.
        t.velocity = cfg.getDouble("velocity", 1.6);
        t.breakBlocks = cfg.getBoolean("break-blocks", true);
        t.explosionPower = cfg.getDouble("explosion-power", 2.5);
        t.setFire = cfg.getBoolean("set-fire", false);
        t.maxLifetimeTicks = cfg.getInt("max-lifetime-ticks", 200);
        t.cooldown = cfg.getInt("cooldown", 5);

        t.knockbackEnabled = cfg.getBoolean("knockback.enabled", true);
        t.knockbackHorizontal = cfg.getDouble("knockback.horizontal", 1.2);
        t.knockbackVertical = cfg.getDouble("knockback.vertical", 0.45);
        t.knockbackMaxVertical = cfg.getDouble("knockback.max-vertical", 1.0);
        t.knockbackRadius = cfg.getDouble("knockback.radius", 4.0);
        t.affectShooter = cfg.getBoolean("knockback.affect-shooter", true);
        t.shooterMultiplier = cfg.getDouble("knockback.shooter-multiplier", 1.0);

        return t;
    }

    /**
     * Writes into a fresh configuration, so the saved file holds only the keys set here. The
     * material is stored by its enum name, which matchMaterial in fromFile reads back.
     */
    public void saveToFile(File file) throws IOException {
        YamlConfiguration cfg = new YamlConfiguration();
        cfg.set("name", name);
        cfg.set("item.material", material.name());
        cfg.set("item.name", displayName);
        cfg.set("item.lore", lore);
        cfg.set("velocity", velocity);
        cfg.set("break-blocks", breakBlocks);
        cfg.set("explosion-power", explosionPower);
        cfg.set("set-fire", setFire);
        cfg.set("max-lifetime-ticks", maxLifetimeTicks);
        cfg.set("cooldown", cooldown);
        cfg.set("knockback.enabled", knockbackEnabled);
        cfg.set("knockback.horizontal", knockbackHorizontal);
        cfg.set("knockback.vertical", knockbackVertical);
        cfg.set("knockback.max-vertical", knockbackMaxVertical);
        cfg.set("knockback.radius", knockbackRadius);
        cfg.set("knockback.affect-shooter", affectShooter);
        cfg.set("knockback.shooter-multiplier", shooterMultiplier);
        // On a write failure this throws IOException, which saveCustom passes up to its caller.
        cfg.save(file);
    }

    // Геттеры/сеттеры
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Material getMaterial() { return material; }
    public void setMaterial(Material m) { this.material = m; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String d) { this.displayName = d; }
    /**
     * A null lore returns a new empty list that is not stored, so adding to it does not change
     * this type.
     */
    public List<String> getLore() { return lore == null ? new ArrayList<>() : lore; }
    public void setLore(List<String> lore) { this.lore = lore; }
    public double getVelocity() { return velocity; }
    public void setVelocity(double v) { this.velocity = v; }
    public boolean isBreakBlocks() { return breakBlocks; }
    public void setBreakBlocks(boolean b) { this.breakBlocks = b; }
    public double getExplosionPower() { return explosionPower; }
    public void setExplosionPower(double p) { this.explosionPower = p; }
    public boolean isSetFire() { return setFire; }
    public void setSetFire(boolean b) { this.setFire = b; }
    public int getMaxLifetimeTicks() { return maxLifetimeTicks; }
    public void setMaxLifetimeTicks(int t) { this.maxLifetimeTicks = t; }
    public int getCooldown() { return cooldown; }
    public void setCooldown(int c) { this.cooldown = c; }
    public boolean isKnockbackEnabled() { return knockbackEnabled; }
    public void setKnockbackEnabled(boolean b) { this.knockbackEnabled = b; }
    public double getKnockbackHorizontal() { return knockbackHorizontal; }
    public void setKnockbackHorizontal(double v) { this.knockbackHorizontal = v; }
    public double getKnockbackVertical() { return knockbackVertical; }
    public void setKnockbackVertical(double v) { this.knockbackVertical = v; }
    public double getKnockbackMaxVertical() { return knockbackMaxVertical; }
    public void setKnockbackMaxVertical(double v) { this.knockbackMaxVertical = v; }
    public double getKnockbackRadius() { return knockbackRadius; }
    public void setKnockbackRadius(double v) { this.knockbackRadius = v; }
    public boolean isAffectShooter() { return affectShooter; }
    public void setAffectShooter(boolean b) { this.affectShooter = b; }
    public double getShooterMultiplier() { return shooterMultiplier; }
    public void setShooterMultiplier(double v) { this.shooterMultiplier = v; }
}
