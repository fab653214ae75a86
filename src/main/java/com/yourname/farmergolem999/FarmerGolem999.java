/*
 * Turns a carved pumpkin placed on two stacked hay blocks into a named iron golem wrapped in a
 * FarmerGolem, and keeps these golems tracked across restarts and chunk loads. Settings come from
 * config.yml through loadConfig and are passed into each FarmerGolem constructor. State lives in
 * two structures: farmerGolems holds wrappers for golems found in the world, and playerGolems maps
 * owner UUIDs to golem UUIDs, including saved golems whose chunks are not loaded, so the
 * per-player limit still applies to them. GolemDataManager keeps owner and inventory per golem; it
 * is updated on spawn, death and disable, and read whenever a named golem is found.
 */
package com.yourname.farmergolem999;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class FarmerGolem999 extends JavaPlugin implements Listener {
    /**
     * Filled by loadConfig; the two radii and the two intervals are raised to at least 1 there,
     * while maxGolemsPerPlayer is stored as read.
     */
    private int searchRadius;
    private int chestSearchRadius;
    private boolean chestEnabled;
    private boolean debugMode;
    private int maxGolemsPerPlayer;
    private int harvestInterval;
    private int depositInterval;
    /**
     * Crop names are kept as plain strings from the config and passed unchanged to every
     * FarmerGolem built afterwards.
     */
    private List<String> enabledCropTypes;
    
    // Message cache
    private Map<String, String> messages;
    
    // Track all Farmer Golems
    private final List<FarmerGolem> farmerGolems = new ArrayList<>();
    
    // Track which player owns which golems
    private final Map<UUID, List<UUID>> playerGolems = new HashMap<>();
    
    // Persistent data manager
    private GolemDataManager dataManager;
    
    // Command handler
    private GolemCommandHandler commandHandler;

    /**
     * loadExistingGolems must run after both the data manager and loadConfig, because it passes
     * the config fields into each FarmerGolem; run earlier, it would pass zeros and a null crop
     * list.
     */
    @Override
    public void onEnable() {
        getLogger().info("FarmerGolem999 has been enabled!");
        
        // Initialize data manager FIRST
        dataManager = new GolemDataManager(this);
        
        // Load configuration
        loadConfig();
        
        // Register event listeners
        getServer().getPluginManager().registerEvents(this, this);
        
        // Register command
        commandHandler = new GolemCommandHandler(this);
        getCommand("farmergolem").setExecutor(commandHandler);
        getCommand("farmergolem").setTabCompleter(commandHandler);
        
        // Load existing golems AFTER data manager and config are ready
        loadExistingGolems();
        
        // Log initialization complete
        getLogger().info("FarmerGolem999 initialization complete. Loaded " + farmerGolems.size() + " golems.");
    }

    /**
     * Data is saved while the wrappers are still in farmerGolems, because saveAllGolemData walks
     * that list and clearing it first would save nothing.
     */
    @Override
    public void onDisable() {
        getLogger().info("FarmerGolem999 is disabling...");
        
        // Save all golem data BEFORE cleanup
        saveAllGolemData();
        
        // Cleanup each golem
        for (FarmerGolem golem : farmerGolems) {
            golem.cleanup();
        }
        
        // Clear lists
        farmerGolems.clear();
        playerGolems.clear();
        
        getLogger().info("FarmerGolem999 has been disabled!");
    }

    /**
     * Can run again after startup; it rebuilds the message map and overwrites the fields. Golems
     * already tracked get nothing new from this method, since values reach a FarmerGolem only
     * through its constructor.
     */
    public void loadConfig() {
        // Writes the bundled config.yml only when none exists yet, then reloads so later reads see
        // what is on disk.
        saveDefaultConfig();
        reloadConfig();
        FileConfiguration config = getConfig();
        
        // Add default configuration values
        config.addDefault("searchRadius", 40);
        config.addDefault("chestSearchRadius", 40);
        config.addDefault("chestEnabled", true);
        config.addDefault("debugMode", false);
        config.addDefault("maxGolemsPerPlayer", 5);
        config.addDefault("harvestInterval", 1);  // Default 1 second
        config.addDefault("depositInterval", 30); // Default 30 seconds
        
        // Default crop types
        List<String> defaultCrops = new ArrayList<>();
        defaultCrops.add("WHEAT");
        defaultCrops.add("CARROTS");
        defaultCrops.add("POTATOES");
        defaultCrops.add("BEETROOTS");
        defaultCrops.add("MELON");
        defaultCrops.add("PUMPKIN");
        defaultCrops.add("NETHER_WART");
        config.addDefault("cropTypes", defaultCrops);
        
        // Message configurations
        config.addDefault("messages.golemCreated", "&aFarmer Golem created successfully!");
        config.addDefault("messages.maxGolemsReached", "&cYou have reached the maximum number of Farmer Golems (%max%)!");
        config.addDefault("messages.noPermission", "&cYou don't have permission to do that!");
        config.addDefault("messages.configReloaded", "&aConfiguration reloaded successfully!");
        config.addDefault("messages.golemNotFound", "&cNo Farmer Golems found!");
        config.addDefault("messages.playerNotFound", "&cPlayer not found!");
        
        // Save default config
        config.options().copyDefaults(true);
        saveConfig();
        
        // Load all config values with validation
        searchRadius = Math.max(1, config.getInt("searchRadius"));
        chestSearchRadius = Math.max(1, config.getInt("chestSearchRadius"));
        chestEnabled = config.getBoolean("chestEnabled");
        debugMode = config.getBoolean("debugMode");
        // Left unclamped on purpose: a value of 0 or below turns the limit off, because
        // onBlockPlace checks it only when it is above 0.
        maxGolemsPerPlayer = config.getInt("maxGolemsPerPlayer");
        harvestInterval = Math.max(1, config.getInt("harvestInterval"));
        depositInterval = Math.max(1, config.getInt("depositInterval"));
        enabledCropTypes = config.getStringList("cropTypes");
        
        // Load messages
        messages = new HashMap<>();
        if (config.getConfigurationSection("messages") != null) {
            for (String key : config.getConfigurationSection("messages").getKeys(false)) {
                // Converts '&' colour codes into Bukkit colour codes, so "&aFarmer" shows as green
                // text.
                messages.put(key, ChatColor.translateAlternateColorCodes('&', 
                    config.getString("messages." + key)));
            }
        }
        
        // Debug logging for all config values
        debugLog("Configuration loaded successfully");
        debugLog("Search radius: " + searchRadius);
        debugLog("Chest search radius: " + chestSearchRadius);
        debugLog("Chest enabled: " + chestEnabled);
        debugLog("Max golems per player: " + maxGolemsPerPlayer);
        debugLog("Harvest interval: " + harvestInterval + " seconds");
        debugLog("Deposit interval: " + depositInterval + " seconds");
        debugLog("Enabled crops: " + enabledCropTypes);
    }

    /**
     * Golems are recognised only by their custom name with colour codes stripped, which matches
     * the gold name given at spawn. A golem with no saved entry becomes unowned and counts against
     * no player.
     */
    private void loadExistingGolems() {
        // Load golem data from persistent storage
        Map<UUID, GolemDataManager.GolemData> savedData = dataManager.loadAllGolems();
        
        // Search all loaded entities for Farmer Golems
        for (World world : getServer().getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity instanceof IronGolem) {
                    IronGolem ironGolem = (IronGolem) entity;
                    String customName = ironGolem.getCustomName();
                    // stripColor removes the ChatColor.GOLD prefix set in onBlockPlace, so the
                    // equality check ignores the colour.
                    if (customName != null && ChatColor.stripColor(customName).equals("Farmer Golem")) {
                        // Check if we have saved data for this golem
                        UUID golemUUID = ironGolem.getUniqueId();
                        GolemDataManager.GolemData data = savedData.get(golemUUID);
                        
                        UUID ownerUUID = null;
                        ItemStack[] savedInventory = null;
                        
                        if (data != null) {
                            ownerUUID = data.ownerUUID;
                            savedInventory = data.inventoryContents;
                            debugLog("Found saved data for golem " + golemUUID);
                        } else {
                            debugLog("No saved data for golem " + golemUUID + ", creating as unowned");
                        }
                        
                        FarmerGolem farmerGolem = new FarmerGolem(ironGolem, searchRadius, chestSearchRadius, 
                            chestEnabled, debugMode, this, ownerUUID, enabledCropTypes, 
                            harvestInterval, depositInterval);
                        
                        // Restore saved inventory if available
                        if (savedInventory != null) {
                            farmerGolem.setInventoryContents(savedInventory);
                        }
                        
                        farmerGolems.add(farmerGolem);
                        
                        if (ownerUUID != null) {
                            playerGolems.computeIfAbsent(ownerUUID, k -> new ArrayList<>())
                                .add(golemUUID);
                        }
                        
                        debugLog("Loaded existing Farmer Golem at " + ironGolem.getLocation());
                    }
                }
            }
        }
        
        // Owned golems in chunks that are not loaded yet count toward their owner's limit too
        for (Map.Entry<UUID, GolemDataManager.GolemData> entry : savedData.entrySet()) {
            UUID ownerUUID = entry.getValue().ownerUUID;
            if (ownerUUID != null) {
                List<UUID> owned = playerGolems.computeIfAbsent(ownerUUID, k -> new ArrayList<>());
                if (!owned.contains(entry.getKey())) owned.add(entry.getKey());
            }
        }
    }

    /**
     * Adds golems from newly loaded chunks that are not yet tracked, so golems absent at startup
     * still get a wrapper and their saved owner and inventory.
     */
    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        // When a chunk loads, check for any Farmer Golems
        Chunk chunk = event.getChunk();
        for (Entity entity : chunk.getEntities()) {
            if (entity instanceof IronGolem) {
                IronGolem ironGolem = (IronGolem) entity;
                String customName = ironGolem.getCustomName();
                if (customName != null && ChatColor.stripColor(customName).equals("Farmer Golem")) {
                    // Check if we're already tracking this golem
                    boolean alreadyTracked = false;
                    // A linear scan by entity UUID; without it a chunk that unloads and reloads
                    // would add a second wrapper for the same golem.
                    for (FarmerGolem fg : farmerGolems) {
                        if (fg.getGolem().getUniqueId().equals(ironGolem.getUniqueId())) {
                            alreadyTracked = true;
                            break;
                        }
                    }
                    
                    if (!alreadyTracked) {
                        // This is a golem we haven't loaded yet
                        // Check persistent data
                        Map<UUID, GolemDataManager.GolemData> savedData = dataManager.loadAllGolems();
                        GolemDataManager.GolemData data = savedData.get(ironGolem.getUniqueId());
                        
                        UUID ownerUUID = null;
                        ItemStack[] savedInventory = null;
                        
                        if (data != null) {
                            ownerUUID = data.ownerUUID;
                            savedInventory = data.inventoryContents;
                        }
                        
                        FarmerGolem farmerGolem = new FarmerGolem(ironGolem, searchRadius, chestSearchRadius, 
                            chestEnabled, debugMode, this, ownerUUID, enabledCropTypes, 
                            harvestInterval, depositInterval);
                        
                        // Restore saved inventory if available
                        if (savedInventory != null) {
                            farmerGolem.setInventoryContents(savedInventory);
                        }
                        
                        farmerGolems.add(farmerGolem);
                        
                        // loadExistingGolems already listed saved owned golems from unloaded
                        // chunks, so the contains check keeps the owner's count from growing each
                        // time the chunk loads.
                        if (ownerUUID != null && !playerGolems.getOrDefault(ownerUUID, List.of()).contains(ironGolem.getUniqueId())) {
                            playerGolems.computeIfAbsent(ownerUUID, k -> new ArrayList<>())
                                .add(ironGolem.getUniqueId());
                        }
                        
                        debugLog("Loaded Farmer Golem from chunk load at " + ironGolem.getLocation());
                    }
                }
            }
        }
    }
    
    // Save data of all valid tracked golems and write it to storage
    public void saveAllGolemData() {
        for (FarmerGolem golem : farmerGolems) {
            if (golem.getGolem().isValid()) {
                dataManager.saveGolem(golem);
            }
        }
        dataManager.saveToFile();
    }
    
    /**
     * Runs at HIGH priority and does nothing if an earlier handler already cancelled the
     * placement.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (event.isCancelled()) return;
        
        if (event.getBlockPlaced().getType() == Material.CARVED_PUMPKIN) {
            Player player = event.getPlayer();
            Block pumpkin = event.getBlockPlaced();
            
            // Make sure this is a farmer golem structure (pumpkin on two hay blocks)
            if (isValidGolemStructure(pumpkin)) {
                // Check permissions
                if (!player.hasPermission("farmergolem999.spawn")) {
                    player.sendMessage(getMessage("noPermission"));
                    return;
                }
                
                // Check max golems
                if (maxGolemsPerPlayer > 0 && !player.hasPermission("farmergolem999.bypass.limit")) {
                    int currentCount = getPlayerGolemCount(player.getUniqueId());
                    if (currentCount >= maxGolemsPerPlayer) {
                        player.sendMessage(getMessage("maxGolemsReached")
                            .replace("%max%", String.valueOf(maxGolemsPerPlayer)));
                        event.setCancelled(true);
                        return;
                    }
                }
                
                // Clear the blocks
                pumpkin.setType(Material.AIR);
                Block body = pumpkin.getRelative(BlockFace.DOWN);
                Block legs = body.getRelative(BlockFace.DOWN);
                
                if (body.getType() == Material.HAY_BLOCK) body.setType(Material.AIR);
                if (legs.getType() == Material.HAY_BLOCK) legs.setType(Material.AIR);
                
                // Spawn iron golem
                IronGolem golem = (IronGolem) pumpkin.getWorld().spawnEntity(
                    pumpkin.getLocation().add(0.5, 0, 0.5), EntityType.IRON_GOLEM);
                // The gold name is what loadExistingGolems and onChunkLoad match after stripping
                // colours, so changing it would stop saved golems from being picked up again.
                golem.setCustomName(ChatColor.GOLD + "Farmer Golem");
                golem.setCustomNameVisible(true);
                
                // Create our special golem with enabled crops and intervals
                FarmerGolem farmerGolem = new FarmerGolem(golem, searchRadius, chestSearchRadius, 
                    chestEnabled, debugMode, this, player.getUniqueId(), enabledCropTypes, 
                    harvestInterval, depositInterval);
                farmerGolems.add(farmerGolem);
                
                // Track player's golems
                playerGolems.computeIfAbsent(player.getUniqueId(), k -> new ArrayList<>())
                    .add(golem.getUniqueId());
                
                // Save the new golem data
                dataManager.saveGolem(farmerGolem);
                dataManager.saveToFile();
                
                player.sendMessage(getMessage("golemCreated"));
                debugLog("Player " + player.getName() + " created a Farmer Golem at " + golem.getLocation());
            }
        }
    }
    
    /**
     * Only the two blocks directly under the pumpkin are checked; the pumpkin's facing and any
     * side blocks are ignored.
     */
    private boolean isValidGolemStructure(Block pumpkin) {
        Block body = pumpkin.getRelative(BlockFace.DOWN);
        Block legs = body.getRelative(BlockFace.DOWN);
        
        return body.getType() == Material.HAY_BLOCK && 
               legs.getType() == Material.HAY_BLOCK;
    }
    
    /**
     * Only golems in farmerGolems open an inventory; other iron golems get normal interaction.
     * Cancelling stops the default interaction with the entity.
     */
    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Entity entity = event.getRightClicked();
        if (entity instanceof IronGolem) {
            for (FarmerGolem farmerGolem : farmerGolems) {
                if (farmerGolem.getGolem().getUniqueId().equals(entity.getUniqueId())) {
                    Player player = event.getPlayer();
                    
                    // Debug log the number of filled inventory slots
                    int itemCount = 0;
                    for (int j = 0; j < farmerGolem.getInventory().getSize(); j++) {
                        ItemStack item = farmerGolem.getInventory().getItem(j);
                        if (item != null && item.getAmount() > 0) {
                            itemCount++;
                        }
                    }
                    debugLog("Opening golem inventory with " + itemCount + " non-empty slots");
                    
                    player.openInventory(farmerGolem.getInventory());
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }
    
    /**
     * Drops every non-empty stack at the golem's location, frees the owner's slot in the limit,
     * and removes the golem from storage before dropping the wrapper.
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        if (event.getEntity() instanceof IronGolem) {
            // Find and cleanup the golem
            for (int i = 0; i < farmerGolems.size(); i++) {
                FarmerGolem farmerGolem = farmerGolems.get(i);
                if (farmerGolem.getGolem().getUniqueId().equals(event.getEntity().getUniqueId())) {
                    // Drop items
                    for (ItemStack item : farmerGolem.getInventory().getContents()) {
                        if (item != null && item.getAmount() > 0) {
                            event.getEntity().getWorld().dropItemNaturally(
                                event.getEntity().getLocation(), item);
                        }
                    }
                    
                    // Remove from tracking
                    UUID ownerUUID = farmerGolem.getOwnerUUID();
                    // Removing the UUID lowers getPlayerGolemCount, so the owner can build a new
                    // golem at the limit.
                    if (ownerUUID != null && playerGolems.containsKey(ownerUUID)) {
                        playerGolems.get(ownerUUID).remove(event.getEntity().getUniqueId());
                    }
                    
                    // Remove from persistent storage
                    dataManager.removeGolem(event.getEntity().getUniqueId());
                    dataManager.saveToFile();
                    
                    // cleanup runs before removal from the list, and the loop breaks right after
                    // removal so it does not go on over the shifted indices.
                    farmerGolem.cleanup();
                    farmerGolems.remove(i);
                    debugLog("Farmer Golem died and was removed from tracking");
                    break;
                }
            }
        }
    }
    
    // Utility methods
    public int getPlayerGolemCount(UUID playerUUID) {
        List<UUID> golems = playerGolems.get(playerUUID);
        return golems != null ? golems.size() : 0;
    }
    
    /**
     * Returns only wrappers that are currently tracked, so it can return fewer entries than
     * getPlayerGolemCount; 3 recorded golems with 1 loaded gives a list of 1.
     */
    public List<FarmerGolem> getPlayerFarmerGolems(UUID playerUUID) {
        List<FarmerGolem> result = new ArrayList<>();
        List<UUID> golemUUIDs = playerGolems.get(playerUUID);
        
        if (golemUUIDs != null) {
            for (UUID golemUUID : golemUUIDs) {
                for (FarmerGolem fg : farmerGolems) {
                    if (fg.getGolem().getUniqueId().equals(golemUUID)) {
                        result.add(fg);
                        break;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Returns a new list, so callers can change it without touching the tracking list.
     */
    public List<FarmerGolem> getAllFarmerGolems() {
        return new ArrayList<>(farmerGolems);
    }
    
    /**
     * Unknown keys return a red "Message not found" text with the key instead of null, so callers
     * can use the result, for example with replace, without a null check.
     */
    public String getMessage(String key) {
        return messages.getOrDefault(key, ChatColor.RED + "Message not found: " + key);
    }
    
    /**
     * Messages are written only when debugMode was true at the last loadConfig.
     */
    public void debugLog(String message) {
        if (debugMode) {
            getLogger().info("[DEBUG] " + message);
        }
    }
    
    public GolemDataManager getDataManager() {
        return dataManager;
    }
    
    public int getMaxGolemsPerPlayer() {
        return maxGolemsPerPlayer;
    }
    
    public boolean isDebugMode() {
        return debugMode;
    }
    
    public int getSearchRadius() {
        return searchRadius;
    }
    
    public int getChestSearchRadius() {
        return chestSearchRadius;
    }
    
    public boolean isChestEnabled() {
        return chestEnabled;
    }
    
    public List<String> getEnabledCropTypes() {
        return enabledCropTypes;
    }
    
    public int getHarvestInterval() {
        return harvestInterval;
    }
    
    public int getDepositInterval() {
        return depositInterval;
    }
}
