package com.yourname.farmergolem999;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.IronGolem;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class FarmerGolem {
    private final IronGolem golem;
    private final int searchRadius;
    private final int chestSearchRadius;
    private final boolean chestEnabled;
    private final boolean debugMode;
    private final Inventory inventory;
    private final Plugin plugin;
    private final UUID ownerUUID;
    private final List<String> enabledCropTypes;
    private BukkitTask harvestTask;
    private BukkitTask depositTask;
    private BukkitTask saveTask;

    public FarmerGolem(IronGolem golem, int searchRadius, int chestSearchRadius, boolean chestEnabled, 
                      boolean debugMode, Plugin plugin, UUID ownerUUID, List<String> enabledCropTypes,
                      int harvestInterval, int depositInterval) {
        this.golem = golem;
        this.searchRadius = searchRadius;
        this.chestSearchRadius = chestSearchRadius;
        this.chestEnabled = chestEnabled;
        this.debugMode = debugMode;
        this.plugin = plugin;
        this.ownerUUID = ownerUUID;
        this.enabledCropTypes = enabledCropTypes;
        // This is a standalone 36-slot inventory with no holder. It is not part of the golem
        // entity, so its contents last only through the data manager.
        this.inventory = plugin.getServer().createInventory(null, 36, ChatColor.GOLD + "Farmer Golem");

        // Add custom name to the golem
        golem.setCustomName(ChatColor.GOLD + "Farmer Golem");
        golem.setCustomNameVisible(true);

        // Start harvester task
        long harvestTicks = harvestInterval * 20L; // Convert seconds to ticks (20 ticks per second)
        this.harvestTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Once the golem is no longer valid, the task cancels itself, so harvesting stops
                // without needing cleanup().
                if (golem.isValid()) {
                    harvestCrops();
                } else {
                    this.cancel();
                }
            }
        }.runTaskTimer(plugin, 20L, harvestTicks);

        // Start depositor task if chest is enabled
        if (chestEnabled) {
            // Unlike the harvest task, the first deposit waits a full interval. For example, 60
            // seconds gives 1200 ticks.
            long depositTicks = depositInterval * 20L; // Convert seconds to ticks
            this.depositTask = new BukkitRunnable() {
                @Override
                public void run() {
                    if (golem.isValid()) {
                        depositItems();
                    } else {
                        this.cancel();
                    }
                }
            }.runTaskTimer(plugin, depositTicks, depositTicks);
        }

        // Start save task that runs every 5 minutes (6000 ticks)
        this.saveTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (golem.isValid()) {
                    // Save the golem data
                    if (plugin instanceof FarmerGolem999) {
                        FarmerGolem999 mainPlugin = (FarmerGolem999) plugin;
                        mainPlugin.getDataManager().saveGolem(FarmerGolem.this);
                        mainPlugin.getDataManager().saveToFile();
                        
                        if (debugMode) {
                            debugLog("Auto-saved golem data");
                        }
                    }
                } else {
                    // Cancel task if golem is no longer valid
                    this.cancel();
                }
            }
        }.runTaskTimer(plugin, 6000L, 6000L); // 5 minutes = 6000 ticks
    }

    private void harvestCrops() {
        List<Block> crops = findCrops();
        
        if (!crops.isEmpty()) {
            debugLog("Found " + crops.size() + " crops to harvest");
            for (Block crop : crops) {
                harvestCrop(crop);
            }
            
            // Check inventory after harvesting
            debugLog("Inventory contents after harvest:");
            for (int i = 0; i < inventory.getSize(); i++) {
                ItemStack item = inventory.getItem(i);
                if (item != null && item.getAmount() > 0) {
                    debugLog("Slot " + i + ": " + item.getType() + " x" + item.getAmount());
                }
            }
            
            // Count actual slots used
            int usedSlots = 0;
            for (ItemStack item : inventory.getContents()) {
                if (item != null && item.getAmount() > 0) {
                    usedSlots++;
                }
            }
            
            // If more than 75% of the slots are used, try to deposit
            if (usedSlots > inventory.getSize() * 0.75 && chestEnabled) {
                debugLog("Inventory is getting full, attempting to deposit");
                depositItems();
            }
        } else {
            debugLog("No crops found to harvest");
        }
    }

    private void harvestCrop(Block crop) {
        Material cropType = crop.getType();
        
        // A stem is left standing, ripe or not: it grows the melon or pumpkin that is taken below.
        if (cropType == Material.MELON_STEM || cropType == Material.PUMPKIN_STEM) {
            return;
        }
        
        // Handle melons and pumpkins specially
        if (cropType == Material.MELON || cropType == Material.PUMPKIN) {
            // Check if melon/pumpkin harvesting is enabled
            if (!isCropTypeEnabled(cropType.name())) {
                return;
            }
            
            // They don't need to be mature - they're always harvestable
            Collection<ItemStack> drops = crop.getDrops();
            debugLog("Harvesting " + cropType + ", got " + drops.size() + " drops");
            
            // Add drops directly to golem's inventory
            for (ItemStack drop : drops) {
                if (drop != null) {
                    addToInventory(drop);
                }
            }
            
            // Destroy the melon/pumpkin block so it doesn't drop into the world
            crop.setType(Material.AIR);
            return;
        }
        
        // Special handling for Nether Wart
        if (cropType == Material.NETHER_WART) {
            // Check if nether wart harvesting is enabled
            if (!isCropTypeEnabled("NETHER_WART")) {
                return;
            }
            
            // Nether wart checks its config entry before checking maturity. Immature wart is left
            // alone and is not replanted.
            if (crop.getBlockData() instanceof Ageable) {
                Ageable ageable = (Ageable) crop.getBlockData();
                
                // Check if the nether wart is mature
                if (ageable.getAge() == ageable.getMaximumAge()) {
                    Collection<ItemStack> drops = crop.getDrops();
                    debugLog("Harvesting mature NETHER_WART, got " + drops.size() + " drops");
                    
                    // Add each drop to the golem's inventory
                    for (ItemStack drop : drops) {
                        if (drop != null) {
                            addToInventory(drop);
                        }
                    }
                    
                    // Destroy the nether wart block so it doesn't drop into the world
                    crop.setType(Material.AIR);
                    replant(crop, cropType);
                }
            }
            return;
        }

        if (crop.getBlockData() instanceof Ageable) {
            Ageable ageable = (Ageable) crop.getBlockData();
            
            // Check if the crop is mature
            if (ageable.getAge() == ageable.getMaximumAge()) {
                // Get the crop type name for configuration check
                String cropTypeName = getCropTypeName(cropType);
                
                // Check if this crop type is enabled
                if (!isCropTypeEnabled(cropTypeName)) {
                    return;
                }
                
                // Get all drops from the crop
                Collection<ItemStack> drops = crop.getDrops();
                debugLog("Harvesting mature " + cropType + ", got " + drops.size() + " drops");
                
                // Add each drop to the golem's inventory
                for (ItemStack drop : drops) {
                    if (drop != null) {
                        addToInventory(drop);
                    }
                }
                
                // Destroy the crop block so it doesn't drop into the world
                crop.setType(Material.AIR);
                
                // Replant the crop
                replant(crop, cropType);
            }
        }
    }
    
    // Helper method to get the crop type name for configuration
    private String getCropTypeName(Material material) {
        // Stems map to "MELON" and "PUMPKIN", the config entries of their fruit, though
        // harvestCrop never harvests a stem. Any other material falls back to its enum name.
        switch (material) {
            case WHEAT:
                return "WHEAT";
            case CARROTS:
                return "CARROTS";
            case POTATOES:
                return "POTATOES";
            case BEETROOTS:
                return "BEETROOTS";
            case MELON_STEM:
                return "MELON"; // Config uses MELON not MELON_STEM
            case PUMPKIN_STEM:
                return "PUMPKIN"; // Config uses PUMPKIN not PUMPKIN_STEM
            case NETHER_WART:
                return "NETHER_WART";
            default:
                return material.name();
        }
    }
    
    // Helper method to check if a crop type is enabled in the configuration
    private boolean isCropTypeEnabled(String cropType) {
        // Only the argument is upper-cased, so entries in enabledCropTypes must already be upper
        // case to match.
        return enabledCropTypes.contains(cropType.toUpperCase());
    }
    
    private void addToInventory(ItemStack item) {
        debugLog("Adding to inventory: " + item.getType() + " x" + item.getAmount());
        
        // A clone is added, so the drop from getDrops() is not changed. Anything that does not fit
        // is only logged, and it is not put back into the world.
        Map<Integer, ItemStack> leftover = inventory.addItem(item.clone());
        if (!leftover.isEmpty()) {
            debugLog("Some items couldn't be added to inventory (full)");
        } else {
            debugLog("Successfully added items to inventory");
        }
    }

    private void replant(Block block, Material cropType) {
        // Find the required seed type for this crop
        Material seedType = getSeedType(cropType);
        if (seedType == null) {
            debugLog("No seed type found for crop type " + cropType);
            return;
        }
        
        debugLog("Attempting to replant " + cropType + " using seeds of type " + seedType);
        
        // Check if we have seeds of the required type (using the inventory directly)
        if (!hasSeeds(seedType)) {
            debugLog("No required seeds found in inventory to replant " + cropType);
            return;
        }
        
        // Find and remove exactly one seed from inventory directly
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && item.getType() == seedType && item.getAmount() > 0) {
                debugLog("Using 1 " + seedType + ", had " + item.getAmount() + " before");
                
                if (item.getAmount() > 1) {
                    item.setAmount(item.getAmount() - 1);
                    debugLog("Now have " + item.getAmount() + " " + seedType + " remaining");
                } else {
                    inventory.setItem(i, null);  // Remove empty slot
                    debugLog("Used last " + seedType + ", slot now empty");
                }
                
                // Plant the crop
                block.setType(cropType);
                if (block.getBlockData() instanceof Ageable) {
                    Ageable ageable = (Ageable) block.getBlockData();
                    ageable.setAge(0);
                    block.setBlockData(ageable);
                }
                return;
            }
        }
    }

    private boolean hasSeeds(Material seedType) {
        return inventory.contains(seedType);
    }

    private void depositItems() {
        debugLog("Attempting to deposit items to chest");
        
        // First check if we have anything to deposit
        boolean hasItems = false;
        int totalItems = 0;
        int nonEmptySlots = 0;
        
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && item.getAmount() > 0) {
                hasItems = true;
                totalItems += item.getAmount();
                nonEmptySlots++;
            }
        }

        debugLog("Current inventory has " + nonEmptySlots + " non-empty slots containing " + totalItems + " total items");

        // An empty inventory returns before the chest search, which avoids the cube scan.
        if (!hasItems) {
            debugLog("Inventory is empty, nothing to deposit");
            return;
        }

        // Find nearest chest
        Block chest = findChest();
        if (chest == null) {
            debugLog("No chest found to deposit to");
            return;
        }

        debugLog("Found a chest to deposit to at " + chest.getLocation());
        // The state is checked again because findChest() matched only by material.
        if (!(chest.getState() instanceof Chest)) {
            debugLog("Block is not a valid chest");
            return;
        }

        Chest chestBlock = (Chest) chest.getState();
        Inventory chestInventory = chestBlock.getInventory();
        if (chestInventory instanceof DoubleChestInventory) {
            debugLog("Found double chest, using combined inventory");
        }

        // Try to move items directly from our inventory to the chest
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null || item.getAmount() <= 0) continue;
            
            // Keep seeds for replanting
            if (isSeedItem(item.getType())) {
                debugLog("Keeping seeds in inventory: " + item.getType() + " x" + item.getAmount());
                continue;
            }
            
            debugLog("Attempting to move to chest: " + item.getType() + " x" + item.getAmount());
            
            // Try to add the whole stack to the chest
            ItemStack itemCopy = item.clone();
            Map<Integer, ItemStack> leftover = chestInventory.addItem(itemCopy);
            
            if (leftover.isEmpty()) {
                // All items were moved successfully
                debugLog("Successfully moved all items to chest: " + item.getType() + " x" + item.getAmount());
                inventory.setItem(i, null);
            } else {
                // Some items couldn't fit in the chest
                ItemStack leftoverItem = leftover.get(0);
                int amountMoved = item.getAmount() - leftoverItem.getAmount();
                debugLog("Partially moved items to chest: " + amountMoved + " of " + item.getType());
                
                // Update our inventory to show the leftover amount
                if (amountMoved > 0) {
                    item.setAmount(leftoverItem.getAmount());
                }
            }
        }
    }

    private boolean isSeedItem(Material material) {
        // CARROT, POTATO and NETHER_WART are both the seed and the harvested produce, so deposit
        // never moves any of the harvest of carrots, potatoes or nether wart.
        return material == Material.WHEAT_SEEDS ||
               material == Material.CARROT ||
               material == Material.POTATO ||
               material == Material.BEETROOT_SEEDS ||
               material == Material.MELON_SEEDS ||
               material == Material.PUMPKIN_SEEDS ||
               material == Material.NETHER_WART;
    }

    private List<Block> findCrops() {
        List<Block> crops = new ArrayList<>();
        Location golemLocation = golem.getLocation();
        Block golemBlock = golemLocation.getBlock();

        // Limit vertical search to 3 blocks up and 3 blocks down from the golem
        int minY = -3;
        int maxY = 3;

        // The scan covers (2r+1)² columns by 7 layers. For example, a radius of 5 checks 11·11·7 =
        // 847 blocks on every harvest pass.
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = -searchRadius; z <= searchRadius; z++) {
                    Block block = golemBlock.getRelative(x, y, z);
                    Material type = block.getType();

                    // Find crops and stems
                    if (isCrop(type) || type == Material.MELON || type == Material.PUMPKIN) {
                        crops.add(block);
                    }
                }
            }
        }
        return crops;
    }

    private Block findChest() {
        Block closestChest = null;
        double closestDistanceSquared = Double.MAX_VALUE;
        Location golemLoc = golem.getLocation();
        Block golemBlock = golemLoc.getBlock();

        // The chest scan is a full cube, (2c+1)³ blocks. A radius of 4 checks 729 blocks.
        for (int x = -chestSearchRadius; x <= chestSearchRadius; x++) {
            for (int y = -chestSearchRadius; y <= chestSearchRadius; y++) {
                for (int z = -chestSearchRadius; z <= chestSearchRadius; z++) {
                    Block block = golemBlock.getRelative(x, y, z);
                    if (block.getType() == Material.CHEST || block.getType() == Material.TRAPPED_CHEST) {
                        // Distance is measured from the chest block's corner location to the
                        // golem's exact position.
                        double distanceSquared = block.getLocation().distanceSquared(golemLoc);
                        // The comparison is strict, so when two chests are equally close, the
                        // first one found in x, y, z order wins.
                        if (distanceSquared < closestDistanceSquared) {
                            closestDistanceSquared = distanceSquared;
                            closestChest = block;
                        }
                    }
                }
            }
        }

        return closestChest;
    }

    private boolean isCrop(Material material) {
        return material == Material.WHEAT ||
               material == Material.CARROTS ||
               material == Material.POTATOES ||
               material == Material.BEETROOTS ||
               material == Material.MELON_STEM ||
               material == Material.PUMPKIN_STEM ||
               material == Material.NETHER_WART;
    }

    /**
     * Null means the crop cannot be replanted. replant() then returns and leaves the block as air.
     */
    private Material getSeedType(Material cropType) {
        switch (cropType) {
            case WHEAT:
                return Material.WHEAT_SEEDS;
            case CARROTS:
                return Material.CARROT;
            case POTATOES:
                return Material.POTATO;
            case BEETROOTS:
                return Material.BEETROOT_SEEDS;
            case MELON_STEM:
                return Material.MELON_SEEDS;
            case PUMPKIN_STEM:
                return Material.PUMPKIN_SEEDS;
            case NETHER_WART:
                return Material.NETHER_WART;
            default:
                return null; // Return null for unknown crop types
        }
    }

    private void debugLog(String message) {
        if (debugMode) {
            plugin.getLogger().info("[DEBUG] " + message);
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventoryContents(ItemStack[] contents) {
        if (contents != null) {
            // At most 36 slots are copied. Extra entries are ignored, and a shorter array leaves
            // the remaining slots unchanged. A null array changes nothing.
            for (int i = 0; i < Math.min(contents.length, inventory.getSize()); i++) {
                inventory.setItem(i, contents[i]);
            }
        }
    }

    public IronGolem getGolem() {
        return golem;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }
    
    // Force items to be deposited immediately
    public void forceDepositItems() {
        depositItems();
    }

    /**
     * This stops all three timers. The null checks cover depositTask, which is only created when
     * chests are enabled.
     */
    public void cleanup() {
        if (harvestTask != null && !harvestTask.isCancelled()) {
            harvestTask.cancel();
        }
        if (depositTask != null && !depositTask.isCancelled()) {
            depositTask.cancel();
        }
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel();
        }
    }
}
