// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: two worlds, the players who joined, one plug-in loaded by its plugin.yml, and a
 * scheduler that moves only when tick is called (20 ticks a second).
 */
public class Server {
    public final World world = new World(this, "world");
    public final World nether = new World(this, "world_nether");
    public final ConsoleCommandSender console = new ConsoleCommandSender();
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    /** The server's folder: plug-ins keep their data under plugins/NAME/ in it. */
    public Server(File folder) {
        this.folder = folder;
        // Each new Server replaces the static one, whereas Bukkit.setServer throws once a server
        // has been set.
        Bukkit.server = this;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // The holder is dropped here, while a Bukkit inventory keeps it and returns it from
        // getHolder.
        return new Inventory(size, title);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        return List.of(world, nether);
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands.clear();
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
            .forEach((name, command) -> commands.put(name, new PluginCommand(String.valueOf(command.get("usage")))));
        permissionDefaults.clear();
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
            .forEach((name, permission) -> permissionDefaults.put(name, String.valueOf(permission.get("default"))));
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main")))
            .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin(Plugin plugin) {
        plugin.onDisable();
        tasks.stream().filter(task -> task.getOwner() == plugin).forEach(BukkitTask::cancel);
        pluginManager.unregister(plugin);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** true, op or false as plugin.yml declares it; null for a permission it does not declare. */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.get(permission);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(plugin, runnable, currentTick + delay, period);
        tasks.add(task);
        return task;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                task.runIfDue(currentTick);
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }

    public Player join(String name, double x, double y, double z) {
        Player player = players.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name));
        player.join(new Location(world, x, y, z));
        return player;
    }

    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, matches here; Bukkit's getPlayer also falls back to
        // an online player whose name starts with the given text.
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return players.getOrDefault(name.toLowerCase(), new Player(this, name));
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    /** The player sets the block, then BlockPlaceEvent; a cancelled placement puts the old block back. */
    public void placeBlock(Player player, int x, int y, int z, Material type) {
        Block block = world.getBlockAt(x, y, z);
        Material oldType = block.getType();
        BlockData oldData = block.getBlockData();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            block.setType(oldType);
            block.setBlockData(oldData);
        }
    }

    public void click(Player player, Entity entity) {
        pluginManager.callEvent(new PlayerInteractEntityEvent(player, entity));
    }

    public void kill(LivingEntity entity) {
        pluginManager.callEvent(new EntityDeathEvent(entity));
        entity.remove();
    }

    /** Runs a typed command line (without the slash) for the sender. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a command line typed so far; a trailing space starts a new, empty word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.stripLeading().split(" +", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of()
            : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
