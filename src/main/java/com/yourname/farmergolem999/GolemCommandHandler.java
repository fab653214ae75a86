/*
 * Routes the farmergolem command's subcommands and its tab completion. onCommand lowercases the
 * first argument and hands off to the info, list, reload or help handler. Each handler checks its
 * own permission and returns true on every path, so Bukkit never prints the command's usage text.
 * The info and list handlers fetch golems from the plugin with getPlayerFarmerGolems and print
 * only those whose entity is still valid. onTabComplete suggests subcommands using the same
 * permission checks that decide which lines help shows, and suggests online player names for info.
 */
package com.yourname.farmergolem999;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class GolemCommandHandler implements CommandExecutor, TabCompleter {
    
    private final FarmerGolem999 plugin;
    
    public GolemCommandHandler(FarmerGolem999 plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the sender gets help rather than an error.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        
        // Only the subcommand is lowercased, so "LIST" matches "list" while the player name in
        // args[1] keeps its case for lookup and display.
        String subCommand = args[0].toLowerCase();
        
        switch (subCommand) {
            case "info":
                return handleInfoCommand(sender, args);
            case "list":
                return handleListCommand(sender, args);
            case "reload":
                return handleReloadCommand(sender, args);
            case "help":
                sendHelp(sender);
                return true;
            default:
                sender.sendMessage(ChatColor.RED + "Unknown subcommand. Use /farmergolem help for a list of commands.");
                return true;
        }
    }
    
    private boolean handleInfoCommand(CommandSender sender, String[] args) {
        // Permission is checked before the argument count, so a sender without farmergolem999.info
        // sees noPermission even when no player name is given.
        if (!sender.hasPermission("farmergolem999.info")) {
            sender.sendMessage(plugin.getMessage("noPermission"));
            return true;
        }
        
        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /farmergolem info <player>");
            return true;
        }
        
        String targetName = args[1];
        Player targetPlayer = Bukkit.getPlayer(targetName);
        UUID targetUUID = null;
        
        if (targetPlayer != null) {
            targetUUID = targetPlayer.getUniqueId();
        } else {
            // Try to get offline player
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(targetName);
            // getOfflinePlayer returns an object for any name, so hasPlayedBefore is what
            // separates real players from unknown names; unknown names leave targetUUID null and
            // end with playerNotFound.
            if (offlinePlayer.hasPlayedBefore()) {
                targetUUID = offlinePlayer.getUniqueId();
            }
        }
        
        if (targetUUID == null) {
            sender.sendMessage(plugin.getMessage("playerNotFound"));
            return true;
        }
        
        List<FarmerGolem> golems = plugin.getPlayerFarmerGolems(targetUUID);
        
        if (golems.isEmpty()) {
            sender.sendMessage(ChatColor.YELLOW + "Player " + targetName + " has no Farmer Golems.");
            return true;
        }
        
        sender.sendMessage(ChatColor.GOLD + "=== Farmer Golems owned by " + targetName + " ===");
        // A configured maximum of 0 or less is shown as "Unlimited". Total counts every tracked golem,
        // including ones skipped below.
        sender.sendMessage(ChatColor.GRAY + "Total: " + ChatColor.WHITE + golems.size() + 
                         ChatColor.GRAY + " / Max: " + ChatColor.WHITE + 
                         (plugin.getMaxGolemsPerPlayer() <= 0 ? "Unlimited" : plugin.getMaxGolemsPerPlayer()));
        sender.sendMessage("");
        
        // index advances only for valid golems, so numbering stays consecutive: a list of valid,
        // invalid, valid prints entries 1 and 2, while Total above still says 3.
        int index = 1;
        for (FarmerGolem golem : golems) {
            if (golem.getGolem().isValid()) {
                Location loc = golem.getGolem().getLocation();
                String worldName = loc.getWorld() != null ? loc.getWorld().getName() : "Unknown";
                
                // Count inventory
                int itemCount = 0;
                int usedSlots = 0;
                // Counts non-null slots and sums their stack amounts; two slots holding 64 and 10
                // give usedSlots 2 and itemCount 74.
                for (int i = 0; i < golem.getInventory().getSize(); i++) {
                    if (golem.getInventory().getItem(i) != null) {
                        itemCount += golem.getInventory().getItem(i).getAmount();
                        usedSlots++;
                    }
                }
                
                sender.sendMessage(ChatColor.GREEN + "" + index + ". " + ChatColor.WHITE + 
                                 "Golem");
                sender.sendMessage(ChatColor.GRAY + "   Location: " + ChatColor.WHITE + 
                                 worldName + " (" + (int)loc.getX() + ", " + (int)loc.getY() + ", " + (int)loc.getZ() + ")");
                sender.sendMessage(ChatColor.GRAY + "   Health: " + ChatColor.WHITE + 
                                 String.format("%.1f", golem.getGolem().getHealth()) + "/" + 
                                 String.format("%.1f", golem.getGolem().getMaxHealth()));
                // The slot total is printed as a fixed 36, matching the 36-slot array that
                // GolemDataManager restores, not the inventory's getSize().
                sender.sendMessage(ChatColor.GRAY + "   Inventory: " + ChatColor.WHITE + 
                                 usedSlots + "/36 slots, " + itemCount + " items");
                sender.sendMessage("");
                index++;
            }
        }
        
        return true;
    }
    
    private boolean handleListCommand(CommandSender sender, String[] args) {
        // list needs a Player, because it uses the sender's own UUID and measures distance from
        // the sender's location.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }
        
        Player player = (Player) sender;
        
        if (!player.hasPermission("farmergolem999.list")) {
            player.sendMessage(plugin.getMessage("noPermission"));
            return true;
        }
        
        List<FarmerGolem> golems = plugin.getPlayerFarmerGolems(player.getUniqueId());
        
        if (golems.isEmpty()) {
            // An owner with no golems gets the configured golemNotFound message instead of an
            // empty header.
            player.sendMessage(plugin.getMessage("golemNotFound"));
            return true;
        }
        
        player.sendMessage(ChatColor.GOLD + "=== Your Farmer Golems ===");
        player.sendMessage(ChatColor.GRAY + "Total: " + ChatColor.WHITE + golems.size() + 
                         ChatColor.GRAY + " / Max: " + ChatColor.WHITE + 
                         (plugin.getMaxGolemsPerPlayer() <= 0 ? "Unlimited" : plugin.getMaxGolemsPerPlayer()));
        player.sendMessage("");
        
        int index = 1;
        for (FarmerGolem golem : golems) {
            if (golem.getGolem().isValid()) {
                Location loc = golem.getGolem().getLocation();
                String worldName = loc.getWorld() != null ? loc.getWorld().getName() : "Unknown";
                
                // Count inventory
                int itemCount = 0;
                for (int i = 0; i < golem.getInventory().getSize(); i++) {
                    if (golem.getInventory().getItem(i) != null) {
                        itemCount += golem.getInventory().getItem(i).getAmount();
                    }
                }
                
                // Distance is measured only within one world.
                String distance = player.getLocation().getWorld().equals(loc.getWorld())
                    ? String.format("%.1f", player.getLocation().distance(loc)) + " blocks" : "other world";
                
                // Each golem takes two lines: world and block coordinates, then distance and total
                // item count, with no slot count, unlike info.
                player.sendMessage(ChatColor.GREEN + "" + index + ". " + ChatColor.WHITE + 
                                 worldName + " (" + (int)loc.getX() + ", " + (int)loc.getY() + ", " + (int)loc.getZ() + ")");
                player.sendMessage(ChatColor.GRAY + "   Distance: " + ChatColor.WHITE + 
                                 distance + 
                                 ChatColor.GRAY + " | Items: " + ChatColor.WHITE + itemCount);
                index++;
            }
        }
        
        return true;
    }
    
    private boolean handleReloadCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("farmergolem999.reload")) {
            sender.sendMessage(plugin.getMessage("noPermission"));
            return true;
        }
        
        // Save all data before reloading
        plugin.saveAllGolemData();
        
        // Reload configuration
        plugin.loadConfig();
        
        sender.sendMessage(plugin.getMessage("configReloaded"));
        plugin.debugLog("Configuration reloaded by " + sender.getName());
        return true;
    }
    
    /**
     * Only commands the sender may run are listed, except list, which is shown without checking
     * farmergolem999.list.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "=== FarmerGolem999 Commands ===");
        sender.sendMessage(ChatColor.YELLOW + "/farmergolem list" + ChatColor.WHITE + " - List your Farmer Golems");
        
        if (sender.hasPermission("farmergolem999.info")) {
            sender.sendMessage(ChatColor.YELLOW + "/farmergolem info <player>" + ChatColor.WHITE + " - View player's golems (OP)");
        }
        if (sender.hasPermission("farmergolem999.reload")) {
            sender.sendMessage(ChatColor.YELLOW + "/farmergolem reload" + ChatColor.WHITE + " - Reload configuration (Admin)");
        }
        sender.sendMessage("");
        sender.sendMessage(ChatColor.GRAY + "To create a Farmer Golem, place 2 Hay Blocks vertically,");
        sender.sendMessage(ChatColor.GRAY + "then place a Carved Pumpkin on top.");
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        // The first argument is matched by case-insensitive prefix against the permitted
        // subcommands; "RE" becomes "re" and yields "reload" only for senders with
        // farmergolem999.reload.
        if (args.length == 1) {
            List<String> subCommands = new ArrayList<>();
            subCommands.add("list");
            subCommands.add("help");
            if (sender.hasPermission("farmergolem999.info")) {
                subCommands.add("info");
            }
            if (sender.hasPermission("farmergolem999.reload")) {
                subCommands.add("reload");
            }
            
            String input = args[0].toLowerCase();
            for (String sub : subCommands) {
                if (sub.startsWith(input)) {
                    completions.add(sub);
                }
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("info") && 
                   sender.hasPermission("farmergolem999.info")) {
            String input = args[1].toLowerCase();
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(input)) {
                    completions.add(player.getName());
                }
            }
        }
        
        // Any other position gets an empty list rather than null, so Bukkit shows no suggestions
        // instead of its default player-name completion.
        return completions;
    }
}
