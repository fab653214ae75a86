/*
 * Runs the FarmerGolem999 plug-in inside the Server class under stubs and checks what it leaves
 * behind: blocks, entities, inventories, chat lines, log records, config.yml and golems.yml.
 * newServer gives each test a fresh server rooted in a new temporary folder and hooks the
 * plug-in's logger. start then writes any config lines and loads the plug-in, and it may be called
 * again after server.disablePlugin to restart over the same folder and world. Tests then act as
 * players and the console would, through placeBlock, tick, click, kill, chunk loading and
 * dispatchCommand, and read the results back. start has to come before build, because a golem
 * appears only when the plug-in handles the placed pumpkin. The helpers share one layout: golems
 * stand on hay at y 64 to 66, crops and chests sit at y 64, and players join at (0, 64, 5).
 */
package com.yourname.farmergolem999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Ageable;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the plug-in, run by the stand-in server the way a server runs it. */
class FarmerGolem999Test {
    /**
     * JUnit makes a new, empty directory for each test, so no config.yml or golems.yml carries
     * over between tests; restarts within one test reuse it, which is how saved golems are read
     * back.
     */
    @TempDir
    File folder;
    Server server;
    World world;
    JavaPlugin plugin;
    /**
     * Message text of each record the plug-in's logger publishes, in order; tests search it for
     * the startup line and for invalid-UUID warnings.
     */
    final List<String> log = new ArrayList<>();
    /** Held here, as JUL keeps loggers only weakly: the plug-in gets this one, with the handler. */
    final Logger logger = Logger.getLogger("FarmerGolem999");

    @BeforeEach
    void newServer() {
        // The new Server also becomes the one that Bukkit's static methods ask, so it has to exist
        // before the plug-in loads.
        server = new Server(folder);
        world = server.world;
        // getMessage is the raw text of the record, so a message logged with {0}-style parameters
        // would be kept unformatted.
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    File data(String name) {
        // data("") is the plug-in's data folder itself; Server.loadPlugin hands the plug-in
        // folder/plugins/ plus the name from plugin.yml, which must be FarmerGolem999 for these
        // paths to match.
        return new File(folder, "plugins/FarmerGolem999/" + name);
    }

    /** Writes the given lines as config.yml, if any, and loads the plug-in by its plugin.yml. */
    void start(String... config) throws Exception {
        // With no lines nothing is written, so on a first start the plug-in writes its own
        // defaults (the first test reads searchRadius 40 from them) and on a restart the earlier
        // config.yml stays.
        if (config.length > 0) {
            // Files.writeString does not create parent directories, so the data folder must exist
            // first.
            data("").mkdirs();
            Files.writeString(data("config.yml").toPath(), String.join("\n", config));
        }
        // Each call reads plugin.yml anew, builds a new plug-in instance and calls onEnable; after
        // disablePlugin this is a restart over the same folder and world.
        plugin = server.loadPlugin(getClass().getClassLoader());
    }

    YamlConfiguration golems() {
        // Reads the file from disk on each call, so it shows only what the plug-in has saved so
        // far, not what it holds in memory.
        return YamlConfiguration.loadConfiguration(data("golems.yml"));
    }

    Player join(String name) {
        return server.join(name, 0, 64, 5);
    }

    /** Two hay blocks at y 64 and 65, then the player places a carved pumpkin on top. */
    IronGolem build(Player player, int x, int z) {
        world.getBlockAt(x, 64, z).setType(Material.HAY_BLOCK);
        world.getBlockAt(x, 65, z).setType(Material.HAY_BLOCK);
        // Goes through placeBlock so the plug-in receives a BlockPlaceEvent naming this player,
        // who becomes the owner and is held to the limit.
        server.placeBlock(player, x, 66, z, Material.CARVED_PUMPKIN);
        List<Entity> entities = world.getEntities();
        // The last entity in the world's list is taken as the new golem; when the plug-in refuses
        // the build, this is an older entity or the cast fails, and on a world without entities
        // the get throws.
        return (IronGolem) entities.get(entities.size() - 1);
    }

    /** A golem built at 0 0 that has harvested one ripe wheat: WHEAT x1 and WHEAT_SEEDS x1. */
    IronGolem golemWithWheat(Player player) {
        IronGolem golem = build(player, 0, 0);
        set(2, 0, Material.WHEAT, 7);
        // Twenty ticks, one second, are enough for the golem to harvest the wheat two blocks away
        // in these tests.
        server.tick(20);
        return golem;
    }

    /** A block at y 64, two below the golems that build makes, with the given age. */
    Block set(int x, int z, Material type, int age) {
        Block block = world.getBlockAt(x, 64, z);
        block.setType(type);
        // Only crop blocks carry Ageable data; for chests, melons and pumpkins the age argument is
        // ignored, which is why chest passes 0.
        if (block.getBlockData() instanceof Ageable ageable) {
            ageable.setAge(age);
            block.setBlockData(ageable);
        }
        return block;
    }

    int age(int x, int z) {
        // Throws ClassCastException if the block is no longer a crop, for example after a harvest
        // left air.
        return ((Ageable) world.getBlockAt(x, 64, z).getBlockData()).getAge();
    }

    Inventory chest(int x, int z) {
        // Places a chest at y 64 and returns its inventory; chest(0, 3) is three blocks along z
        // from a golem built at 0 0.
        return ((Chest) set(x, z, Material.CHEST, 0).getState()).getInventory();
    }

    /** The golem's inventory, as the player sees it on a right-click. */
    Inventory inventory(Player player, IronGolem golem) {
        // The click goes through PlayerInteractEntityEvent; if the plug-in opens nothing, the
        // result is null, as for a plain iron golem.
        server.click(player, golem);
        return player.getOpenInventory();
    }

    static String last(List<String> messages) {
        // Throws on an empty list, so callers use it only where at least one message is expected.
        return messages.get(messages.size() - 1);
    }

    @Test
    void enableWritesConfigAndDataFileAndRegistersTheCommand() throws Exception {
        start();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
        assertEquals(40, config.getInt("searchRadius"));
        assertEquals("&aFarmer Golem created successfully!", config.getString("messages.golemCreated"));
        assertTrue(data("golems.yml").exists());
        // The count is 0 on a fresh folder; later tests see it reach 1 only when the golem's chunk
        // is loaded at start.
        assertTrue(log.contains("FarmerGolem999 initialization complete. Loaded 0 golems."));
        // With no subcommand the plug-in answers with its help, whose header is the first line the
        // console receives.
        server.dispatchCommand(server.console, "farmergolem");
        assertEquals("=== FarmerGolem999 Commands ===", server.console.messages.get(0));
    }

    @Test
    void pumpkinOnTwoHayBlocksBuildsAFarmerGolem() throws Exception {
        start();
        Player alice = join("alice");
        IronGolem golem = build(alice, 0, 0);
        // The pumpkin at y 66 and both hay blocks at y 64 and 65 are used up.
        for (int y = 64; y <= 66; y++) {
            assertEquals(Material.AIR, world.getBlockAt(0, y, 0).getType());
        }
        // stripColor drops the colour codes, so only the text of the name is compared.
        assertEquals("Farmer Golem", ChatColor.stripColor(golem.getCustomName()));
        assertEquals(List.of("Farmer Golem created successfully!"), alice.messages);
        // The owner entry is on disk right after the build, with no tick and no shutdown in
        // between.
        assertEquals(alice.getUniqueId().toString(), golems().getString("golems." + golem.getUniqueId() + ".owner"));
    }

    @Test
    void buildingNeedsTwoHayBlocksAndKeepsToTheLimitUnlessBypassed() throws Exception {
        start("maxGolemsPerPlayer: 1");
        Player alice = join("alice");
        // Only the upper hay block is set, so the pumpkin stays where it was placed and no golem
        // appears.
        world.getBlockAt(0, 65, 0).setType(Material.HAY_BLOCK);
        server.placeBlock(alice, 0, 66, 0, Material.CARVED_PUMPKIN);
        assertEquals(Material.CARVED_PUMPKIN, world.getBlockAt(0, 66, 0).getType());
        assertTrue(world.getEntities().isEmpty());

        build(alice, 5, 0);
        // With a limit of 1 the second build is refused: the pumpkin is removed but the hay at y
        // 65 stays.
        build(alice, 10, 0);
        assertEquals("You have reached the maximum number of Farmer Golems (1)!", last(alice.messages));
        assertEquals(Material.AIR, world.getBlockAt(10, 66, 0).getType());
        assertEquals(Material.HAY_BLOCK, world.getBlockAt(10, 65, 0).getType());

        Player bob = join("bob");
        // An op is not held to the limit, so both of bob's builds succeed.
        bob.setOp(true);
        build(bob, 20, 0);
        build(bob, 25, 0);
        assertEquals(List.of("Farmer Golem created successfully!", "Farmer Golem created successfully!"), bob.messages);

        server.disablePlugin(plugin);
        // Chunk 0 0 holds alice's golem at x 5 (5 >> 4 = 0); after it is unloaded and the plug-in
        // restarts, the refusal below shows the limit still counts that golem.
        world.unloadChunk(0, 0);
        start();
        build(alice, 40, 0);
        assertEquals("You have reached the maximum number of Farmer Golems (1)!", last(alice.messages));
    }

    @Test
    void golemHarvestsRipeCropsAndReplantsThemWithOneSeed() throws Exception {
        start();
        Player alice = join("alice");
        IronGolem golem = build(alice, 0, 0);
        set(2, 0, Material.WHEAT, 7);
        set(3, 0, Material.WHEAT, 3);
        server.tick(20);
        assertEquals(Material.WHEAT, world.getBlockAt(2, 64, 0).getType());
        // Ripe wheat at age 7 is replanted at age 0, while the wheat at age 3 is left to grow.
        assertEquals(0, age(2, 0));
        assertEquals(3, age(3, 0));
        assertEquals("WHEAT x1, WHEAT_SEEDS x1", inventory(alice, golem).toString());
    }

    @Test
    void harvestTakesOnlyRipeEnabledCropsAndReplantsOnlyWithASeed() throws Exception {
        // Carrots are left out of cropTypes and chests are off, so only the listed crops are
        // harvested and nothing is deposited.
        start("cropTypes: [WHEAT, MELON, PUMPKIN, NETHER_WART]", "chestEnabled: false");
        Player alice = join("alice");
        IronGolem golem = build(alice, 0, 0);
        set(1, 0, Material.NETHER_WART, 2);
        set(2, 0, Material.NETHER_WART, 3);
        set(3, 0, Material.MELON, 0);
        set(4, 0, Material.PUMPKIN, 0);
        set(5, 0, Material.CARROTS, 7);
        set(7, 0, Material.MELON_STEM, 7);
        server.tick(20);
        // A melon stem at age 7 is not harvested and keeps its age.
        assertEquals(7, age(7, 0));
        // Nether wart ripens at age 3, so the one at age 2 is left and the one at age 3 is
        // harvested and replanted at 0.
        assertEquals(2, age(1, 0));
        assertEquals(0, age(2, 0));
        // Melon and pumpkin blocks are broken and not replanted, leaving air.
        assertEquals(Material.AIR, world.getBlockAt(3, 64, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(4, 64, 0).getType());
        // Ripe carrots stay because CARROTS is not in the configured list.
        assertEquals(7, age(5, 0));
        Inventory bag = inventory(alice, golem);
        // This pass yields two nether wart, five melon slices and one pumpkin; no carrots or stems
        // are taken.
        assertEquals("NETHER_WART x2, MELON_SLICE x5, PUMPKIN x1", bag.toString());

        // Every slot, 36 of them, gets 64 pumpkins so nothing more fits.
        for (int i = 0; i < bag.getSize(); i++) {
            bag.setItem(i, new ItemStack(Material.PUMPKIN, 64));
        }
        // A chest within reach, which must stay empty because chestEnabled is false.
        Inventory chest = chest(0, 3);
        set(6, 0, Material.WHEAT, 7);
        server.tick(20);
        // With the bag full the ripe wheat is still broken, but it is not replanted.
        assertEquals(Material.AIR, world.getBlockAt(6, 64, 0).getType());
        assertEquals("", chest.toString());
    }

    @Test
    void golemDepositsAllButSeedsIntoTheChestEveryInterval() throws Exception {
        // depositInterval 2 acts as two seconds: nothing is deposited after 39 ticks and the first
        // deposit comes at tick 40 = 2 × 20.
        start("depositInterval: 2");
        Player alice = join("alice");
        IronGolem golem = build(alice, 0, 0);
        Inventory chest = chest(0, 3);
        set(2, 0, Material.WHEAT, 7);
        server.tick(39);
        assertEquals("", chest.toString());
        server.tick(1);
        // The wheat goes to the chest while the seed stays with the golem.
        assertEquals("WHEAT x1", chest.toString());
        assertEquals("WHEAT_SEEDS x1", inventory(alice, golem).toString());
    }

    @Test
    void depositGoesAtOnceWhenFullToTheNearerChestAndKeepsWhatDoesNotFit() throws Exception {
        start();
        Player alice = join("alice");
        IronGolem golem = build(alice, 0, 0);
        // Three chests at distances 6, 3 and 7 along z; only the one at 3 may receive items.
        Inventory far = chest(0, -6);
        Inventory near = chest(0, 3);
        Inventory farther = chest(0, 7);
        // The near chest gets 26 full pumpkin stacks and 60 wheat in its last slot, leaving room
        // for 64 - 60 = 4 wheat.
        for (int i = 0; i < 26; i++) {
            near.setItem(i, new ItemStack(Material.PUMPKIN, 64));
        }
        near.setItem(26, new ItemStack(Material.WHEAT, 60));
        Inventory bag = inventory(alice, golem);
        // 28 of the bag's 36 slots hold 64 wheat each before the harvest.
        for (int i = 0; i < 28; i++) {
            bag.setItem(i, new ItemStack(Material.WHEAT, 64));
        }
        set(2, 0, Material.WHEAT, 7);
        server.tick(20);
        // Only 4 wheat fit: they leave bag slot 0, which drops from 64 to 60, while slot 27 stays
        // full and the rest is kept.
        assertEquals(64, near.getItem(26).getAmount());
        assertEquals(60, bag.getItem(0).getAmount());
        assertEquals(64, bag.getItem(27).getAmount());
        assertTrue(bag.contains(Material.WHEAT_SEEDS));
        // Joining both inventories' strings gives an empty string only if the far and farther
        // chests are both empty.
        assertEquals("", far.toString() + farther);
    }

    @Test
    void rightClickOpensOnlyAFarmerGolemsInventory() throws Exception {
        start();
        Player alice = join("alice");
        // Spawned directly, without the pumpkin build, so it carries no Farmer Golem name.
        IronGolem plain = (IronGolem) world.spawnEntity(new Location(world, 9, 64, 9), EntityType.IRON_GOLEM);
        server.click(alice, plain);
        assertNull(alice.getOpenInventory());
        Inventory inventory = inventory(alice, build(alice, 0, 0));
        // A farmer golem's inventory has 36 slots, the number the info command reports after the
        // slash.
        assertEquals(36, inventory.getSize());
        assertEquals("Farmer Golem", ChatColor.stripColor(inventory.getTitle()));
    }

    @Test
    void deadGolemDropsItsItemsAndLeavesItsOwnersCountAndGolemsYml() throws Exception {
        start("maxGolemsPerPlayer: 1");
        Player alice = join("alice");
        IronGolem golem = golemWithWheat(alice);
        // Fires EntityDeathEvent before the entity is removed, so the plug-in can still read the
        // golem while handling it.
        server.kill(golem);
        assertEquals("[WHEAT x1, WHEAT_SEEDS x1]", world.dropped.toString());
        assertNull(golems().get("golems." + golem.getUniqueId()));
        // With the limit at 1, this build succeeds only because the dead golem no longer counts
        // for alice.
        build(alice, 10, 0);
        assertEquals("Farmer Golem created successfully!", last(alice.messages));
    }

    @Test
    void restartSavesGolemsStopsTheirTimersAndTracksThemAgain() throws Exception {
        start();
        Player alice = join("alice");
        IronGolem golem = golemWithWheat(alice);
        // Disabling saves each golem's stacks under inventory.SLOT and cancels the plug-in's
        // tasks.
        server.disablePlugin(plugin);
        assertEquals(Material.WHEAT, golems().getItemStack("golems." + golem.getUniqueId() + ".inventory.0").getType());
        set(3, 0, Material.WHEAT, 7);
        // With the tasks cancelled, 40 ticks pass and the ripe wheat at x 3 keeps age 7.
        server.tick(40);
        assertEquals(7, age(3, 0));

        // Chunk 0 0 stayed loaded, so the new instance finds the golem at start and restores its
        // bag from golems.yml.
        start();
        assertTrue(log.contains("FarmerGolem999 initialization complete. Loaded 1 golems."));
        assertEquals("WHEAT x1, WHEAT_SEEDS x1", inventory(alice, golem).toString());
        server.dispatchCommand(alice, "farmergolem list");
        assertTrue(alice.messages.contains("Total: 1 / Max: 5"));
    }

    @Test
    void golemInAChunkThatLoadsLaterIsTrackedWithItsSavedData() throws Exception {
        start();
        Player alice = join("alice");
        IronGolem golem = golemWithWheat(alice);
        server.disablePlugin(plugin);
        // The golem's chunk is unloaded before the restart, so enable finds no golem; loading the
        // chunk afterwards must pick it up with its saved owner and bag.
        world.unloadChunk(0, 0);
        start();
        assertTrue(log.contains("FarmerGolem999 initialization complete. Loaded 0 golems."));
        world.loadChunk(0, 0);
        assertEquals("WHEAT x1, WHEAT_SEEDS x1", inventory(alice, golem).toString());
        server.dispatchCommand(alice, "farmergolem list");
        assertTrue(alice.messages.contains("Total: 1 / Max: 5"));
    }

    @Test
    void golemSavesItsEntryEveryFiveMinutes() throws Exception {
        // Chests are off so the harvested wheat stays in the golem's inventory, which is what gets
        // saved.
        start("searchRadius: 3", "chestEnabled: false");
        IronGolem golem = build(join("alice"), 0, 0);
        set(2, 0, Material.WHEAT, 7);
        // Five minutes are 5 × 60 × 20 = 6000 ticks: after 5999 no inventory is saved yet, though
        // the owner entry exists since the build.
        server.tick(5999);
        assertNull(golems().get("golems." + golem.getUniqueId() + ".inventory"));
        server.tick(1);
        assertEquals(Material.WHEAT, golems().getItemStack("golems." + golem.getUniqueId() + ".inventory.0").getType());
    }

    @Test
    void helpShowsInfoAndReloadOnlyToThoseAllowed() throws Exception {
        start();
        Player alice = join("alice");
        server.dispatchCommand(alice, "farmergolem help");
        server.dispatchCommand(server.console, "farmergolem help");
        // Alice is not an op, so her help leaves out the info and reload lines that the console
        // sees.
        assertFalse(alice.messages.stream().anyMatch(line -> line.contains("info") || line.contains("reload")));
        assertTrue(server.console.messages.contains("/farmergolem info <player> - View player's golems (OP)"));
        assertTrue(server.console.messages.contains("/farmergolem reload - Reload configuration (Admin)"));
        // An unknown subcommand gets a pointer to help rather than the server's unknown-command
        // reply.
        server.dispatchCommand(alice, "farmergolem dance");
        assertEquals("Unknown subcommand. Use /farmergolem help for a list of commands.", last(alice.messages));
    }

    @Test
    void listShowsThePlayersOwnGolems() throws Exception {
        start();
        Player alice = join("alice");
        server.dispatchCommand(alice, "farmergolem list");
        // The only line sent when the player owns no golem.
        assertEquals(List.of("No Farmer Golems found!"), alice.messages);
        golemWithWheat(alice);
        alice.messages.clear();
        server.dispatchCommand(alice, "farmergolem list");
        // The player stands at (0, 64, 5); 4.9 fits a golem at (0.5, 66, 0.5), since 0.5² + 2² +
        // 4.5² = 24.5 and its root is about 4.95, while the place is shown in block coordinates
        // (0, 66, 0).
        assertEquals(List.of("=== Your Farmer Golems ===", "Total: 1 / Max: 5", "", "1. world (0, 66, 0)",
            "   Distance: 4.9 blocks | Items: 2"), alice.messages);
        // Moves alice to the nether; Location.distanceSquared throws between worlds, so the list
        // prints other world instead of a distance.
        alice.join(new Location(server.nether, 0, 64, 5));
        server.dispatchCommand(alice, "farmergolem list");
        assertEquals("   Distance: other world | Items: 2", last(alice.messages));
        server.dispatchCommand(server.console, "farmergolem list");
        // list needs a player, so the console gets only this reply.
        assertEquals(List.of("This command can only be used by players."), server.console.messages);
    }

    @Test
    void infoShowsAPlayersGolemsToTheConsoleAndOps() throws Exception {
        // A limit of 0 is shown as Unlimited.
        start("maxGolemsPerPlayer: 0");
        Player alice = join("alice");
        join("bob");
        golemWithWheat(alice);
        // After alice quits, info still finds her by name and lists her golem.
        alice.quit();
        server.dispatchCommand(server.console, "farmergolem info alice");
        assertEquals(List.of("=== Farmer Golems owned by alice ===", "Total: 1 / Max: Unlimited", "", "1. Golem",
            "   Location: world (0, 66, 0)", "   Health: 100.0/100.0", "   Inventory: 2/36 slots, 2 items", ""),
            server.console.messages);
        server.dispatchCommand(server.console, "farmergolem info");
        assertEquals("Usage: /farmergolem info <player>", last(server.console.messages));
        // carol never joined, so she is not found; bob joined and is found but owns no golem.
        server.dispatchCommand(server.console, "farmergolem info carol");
        assertEquals("Player not found!", last(server.console.messages));
        server.dispatchCommand(server.console, "farmergolem info bob");
        assertEquals("Player bob has no Farmer Golems.", last(server.console.messages));
        // join returns the same bob object, whose message list was still empty, so the refusal is
        // his only message.
        Player bob = join("bob");
        server.dispatchCommand(bob, "farmergolem info alice");
        assertEquals(List.of("You don't have permission to do that!"), bob.messages);
    }

    @Test
    void reloadSavesGolemsAndReadsTheNewConfig() throws Exception {
        start();
        Player alice = join("alice");
        IronGolem golem = golemWithWheat(alice);
        // The new config lowers the limit to 1 and replaces the reload message; config.yml is
        // rewritten on disk while the plug-in runs.
        Files.writeString(data("config.yml").toPath(), "maxGolemsPerPlayer: 1\nmessages:\n  configReloaded: '&aReloaded!'\n");
        server.dispatchCommand(alice, "farmergolem reload");
        // Alice lacks the permission to reload.
        assertEquals("You don't have permission to do that!", last(alice.messages));
        server.dispatchCommand(server.console, "farmergolem reload");
        // The console's only reply is the new message, so the file was read again.
        assertEquals(List.of("Reloaded!"), server.console.messages);
        // Reload also saves the golem's inventory to golems.yml.
        assertEquals(Material.WHEAT, golems().getItemStack("golems." + golem.getUniqueId() + ".inventory.0").getType());
        build(alice, 5, 0);
        // The new limit of 1 applies at once, counting the golem built before the reload.
        assertEquals("You have reached the maximum number of Farmer Golems (1)!", last(alice.messages));
    }

    @Test
    void tabCompletionOffersWhatTheSenderMayUse() throws Exception {
        start();
        Player alice = join("alice");
        join("bob");
        // A plain player is offered only the subcommands she may run.
        assertEquals(List.of("list", "help"), server.tabComplete(alice, "farmergolem "));
        // Completions are filtered by the word typed so far, here re.
        assertEquals(List.of("reload"), server.tabComplete(server.console, "farmergolem re"));
        // Player names come from online players whose names start with a; bob's does not.
        assertEquals(List.of("alice"), server.tabComplete(server.console, "farmergolem info a"));
        // Without permission for info, no names are offered.
        assertEquals(List.of(), server.tabComplete(alice, "farmergolem info a"));
    }

    @Test
    void golemsYmlEntriesWithBadUuidsOrSlotsAreSkipped() throws Exception {
        // Spawned before the plug-in loads and given the Farmer Golem name, so enable meets it in
        // the loaded chunk and looks it up in golems.yml.
        IronGolem golem = (IronGolem) world.spawnEntity(new Location(world, 0.5, 66, 0.5), EntityType.IRON_GOLEM);
        golem.setCustomName(ChatColor.GOLD + "Farmer Golem");
        Player alice = join("alice");
        UUID other = UUID.randomUUID();
        data("").mkdirs();
        // The file holds a key that is not a UUID, a golem whose owner is not a UUID, and a real
        // golem whose inventory has one good slot and three bad ones: a non-numeric key, and -1
        // and 36, which lie outside 0 to 35.
        Files.writeString(data("golems.yml").toPath(), String.join("\n", "golems:",
            "  not-a-uuid: {owner: " + alice.getUniqueId() + "}",
            "  " + other + ": {owner: nobody}",
            "  " + golem.getUniqueId() + ":",
            "    owner: " + alice.getUniqueId(),
            "    inventory:",
            "      '0': {type: WHEAT, amount: 5}",
            "      slot: {type: CARROT, amount: 1}",
            "      '-1': {type: POTATO, amount: 1}",
            "      '36': {type: POTATO, amount: 1}"));
        start();
        assertTrue(log.contains("Invalid UUID in golems.yml: not-a-uuid"));
        assertTrue(log.contains("Invalid UUID in golems.yml: " + other));
        // Only slot 0 is restored; the three bad slot keys are skipped without failing the load.
        assertEquals("WHEAT x5", inventory(alice, golem).toString());
        server.dispatchCommand(alice, "farmergolem list");
        // The golem still counts for alice despite the skipped entries.
        assertTrue(alice.messages.contains("Total: 1 / Max: 5"));
    }
}
