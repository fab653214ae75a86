// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/** A player, known by name; its UUID comes from the name. */
public class Player implements CommandSender, OfflinePlayer {
    /** What the player was sent, colour codes stripped. */
    public final List<String> messages = new ArrayList<>();
    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private Location location;
    private boolean online;
    private boolean op;
    private Inventory openInventory;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void join(Location location) {
        this.location = location;
        online = true;
    }

    public void quit() {
        online = false;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** A player who joined has a location. */
    @Override
    public boolean hasPlayedBefore() {
        return location != null;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    /** An op has every permission; another player what plugin.yml grants by default. */
    @Override
    public boolean hasPermission(String permission) {
        return op || "true".equals(server.getPermissionDefault(permission));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println("[" + name + "] sees " + ChatColor.stripColor(inventory.getTitle()) + ": " + inventory);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }
}
