// Stand-in for the server's console (stubs/), written for FarmerGolem999, not from any published source.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts a server in the current folder with the plug-in jar given as the argument, then runs the
 * lines read from standard input (see the README) until "stop" or the end of input.
 */
public final class ServerConsole {
    private ServerConsole() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, ServerConsole.class.getClassLoader());
        JavaPlugin plugin = server.loadPlugin(loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    plugin = run(server, plugin, loader, line);
                }
            } catch (RuntimeException e) {
                System.out.println("Cannot do \"" + line.trim() + "\": " + e.getMessage());
            }
        }
        server.disablePlugin(plugin);
    }

    private static JavaPlugin run(Server server, JavaPlugin plugin, ClassLoader loader, String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        World world = server.world;
        switch (w[0]) {
            case "join" -> server.join(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "quit" -> player(server, w[1]).quit();
            case "op" -> player(server, w[1]).setOp(true);
            case "setblock" -> {
                Block block = world.getBlockAt(number(w[1]), number(w[2]), number(w[3]));
                block.setType(Material.valueOf(w[4].toUpperCase()));
                if (w.length > 5 && block.getBlockData() instanceof Ageable ageable) {
                    ageable.setAge(number(w[5]));
                    block.setBlockData(ageable);
                }
            }
            case "place" -> server.placeBlock(player(server, w[1]), number(w[2]), number(w[3]), number(w[4]), Material.valueOf(w[5].toUpperCase()));
            case "entities" -> {
                List<Entity> entities = world.getEntities();
                for (int n = 0; n < entities.size(); n++) {
                    Entity entity = entities.get(n);
                    Location at = entity.getLocation();
                    System.out.println(n + " " + entity.getClass().getSimpleName() + " \"" + ChatColor.stripColor(entity.getCustomName())
                        + "\" at " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ()
                        + (entity instanceof LivingEntity living ? " health " + living.getHealth() : ""));
                }
            }
            case "click" -> server.click(player(server, w[1]), world.getEntities().get(number(w[2])));
            case "kill" -> server.kill((LivingEntity) world.getEntities().get(number(w[1])));
            case "block" -> {
                Block block = world.getBlockAt(number(w[1]), number(w[2]), number(w[3]));
                System.out.println(block.getType() + (block.getBlockData() instanceof Ageable ageable ? " age " + ageable.getAge() : "")
                    + (block.getState() instanceof Chest chest ? ": " + chest.getInventory() : ""));
            }
            case "chunk" -> {
                if (w[1].equals("load")) {
                    world.loadChunk(number(w[2]), number(w[3]));
                } else if (w[1].equals("unload")) {
                    world.unloadChunk(number(w[2]), number(w[3]));
                } else {
                    System.out.println("Unknown: chunk " + w[1] + " (load or unload)");
                }
            }
            case "tick" -> server.tick(number(w[1]));
            case "as" -> server.dispatchCommand(player(server, w[1]), line.stripLeading().split(" +", 3)[2]);
            case "tab" -> System.out.println(server.tabComplete(player(server, w[1]), line.stripLeading().split(" +", 3)[2]));
            // Only this plug-in is disabled and loaded again through the same class loader, unlike
            // a server's own reload, which reloads every plug-in and the server's configuration.
            case "reload" -> {
                server.disablePlugin(plugin);
                return server.loadPlugin(loader);
            }
            default -> server.dispatchCommand(server.console, line);
        }
        return plugin;
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }
}
