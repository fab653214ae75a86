/*
 * Persists Farmer Golem state in golems.yml in the plugin's data folder, under golems.<entity
 * uuid>, with world, x, y, z, owner and per-slot inventory keys. The constructor creates the file
 * if needed and loads it into memory. saveGolem and removeGolem change only that in-memory
 * configuration, so saveToFile must follow for changes to reach disk. loadAllGolems reads owner
 * and inventory back into GolemData records keyed by golem UUID; the saved location is not read
 * there. reloadData re-reads the file and drops unsaved in-memory changes.
 */
package com.yourname.farmergolem999;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class GolemDataManager {
    private final FarmerGolem999 plugin;
    private final File dataFile;
    private FileConfiguration dataConfig;
    
    public GolemDataManager(FarmerGolem999 plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "golems.yml");
        loadDataFile();
    }
    
    /**
     * If creating the file fails, the error is only logged; loading then yields a configuration
     * with no golems section, and loadAllGolems returns an empty map.
     */
    private void loadDataFile() {
        if (!dataFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not create golems.yml", e);
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }
    
    public void saveGolem(FarmerGolem golem) {
        // Golems whose entity is no longer valid are skipped, so their last saved entry is left as
        // it was.
        if (golem == null || !golem.getGolem().isValid()) {
            return;
        }
        
        String uuid = golem.getGolem().getUniqueId().toString();
        Location loc = golem.getGolem().getLocation();
        
        // Save golem location
        dataConfig.set("golems." + uuid + ".world", loc.getWorld().getName());
        dataConfig.set("golems." + uuid + ".x", loc.getX());
        dataConfig.set("golems." + uuid + ".y", loc.getY());
        dataConfig.set("golems." + uuid + ".z", loc.getZ());
        
        // Save owner
        if (golem.getOwnerUUID() != null) {
            dataConfig.set("golems." + uuid + ".owner", golem.getOwnerUUID().toString());
        }
        
        // Save inventory contents
        ItemStack[] contents = golem.getInventory().getContents();
        // Every slot is written, and empty slots are set to null, which deletes the key, so items
        // taken out since the last save do not remain in the file.
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) {
                dataConfig.set("golems." + uuid + ".inventory." + i, contents[i]);
            } else {
                dataConfig.set("golems." + uuid + ".inventory." + i, null);
            }
        }
        
        plugin.debugLog("Saved golem data for " + uuid);
    }
    
    public void removeGolem(UUID golemUUID) {
        // Setting the golem's whole section to null removes its location, owner and inventory
        // together.
        dataConfig.set("golems." + golemUUID.toString(), null);
        plugin.debugLog("Removed golem data for " + golemUUID);
    }
    
    public void saveToFile() {
        try {
            dataConfig.save(dataFile);
            plugin.debugLog("Saved golems.yml to disk");
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save golems.yml", e);
        }
    }
    
    public Map<UUID, GolemData> loadAllGolems() {
        Map<UUID, GolemData> result = new HashMap<>();
        
        ConfigurationSection golemsSection = dataConfig.getConfigurationSection("golems");
        if (golemsSection == null) {
            return result;
        }
        
        for (String uuidString : golemsSection.getKeys(false)) {
            // A malformed golem key or owner string makes UUID.fromString throw
            // IllegalArgumentException, caught below, so that whole golem is skipped with a
            // warning.
            try {
                UUID golemUUID = UUID.fromString(uuidString);
                ConfigurationSection golemSection = golemsSection.getConfigurationSection(uuidString);
                
                if (golemSection == null) {
                    continue;
                }
                
                GolemData data = new GolemData();
                
                // Load owner (if exists)
                String ownerString = golemSection.getString("owner");
                if (ownerString != null && !ownerString.isEmpty()) {
                    data.ownerUUID = UUID.fromString(ownerString);
                }
                
                // Load inventory (if exists)
                ConfigurationSection invSection = golemSection.getConfigurationSection("inventory");
                if (invSection != null) {
                    // Restores into a fixed 36-slot array; non-numeric keys, slots outside 0 to 35
                    // and entries that are not item stacks are dropped, so key "40" is ignored.
                    // With no inventory section, inventoryContents stays null.
                    data.inventoryContents = new ItemStack[36];
                    
                    for (String slotKey : invSection.getKeys(false)) {
                        try {
                            int slot = Integer.parseInt(slotKey);
                            ItemStack item = invSection.getItemStack(slotKey);
                            if (slot >= 0 && slot < 36 && item != null) {
                                data.inventoryContents[slot] = item;
                            }
                        } catch (NumberFormatException e) {
                            // Invalid slot key, skip
                        }
                    }
                }
                
                result.put(golemUUID, data);
                plugin.debugLog("Loaded data for golem " + uuidString);
                
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid UUID in golems.yml: " + uuidString);
            }
        }
        
        return result;
    }
    
    public void reloadData() {
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }
    
    /**
     * Mutable holder for one golem's loaded data; a null field means that value was absent from
     * the file.
     */
    public static class GolemData {
        public UUID ownerUUID = null;
        public ItemStack[] inventoryContents = null;
    }
}
