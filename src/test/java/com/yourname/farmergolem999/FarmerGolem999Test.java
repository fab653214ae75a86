package com.yourname.farmergolem999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the plug-in, run by the stand-in server the way a server runs it. */
class FarmerGolem999Test {
    @TempDir
    File folder;
    Server server;
    World world;
    JavaPlugin plugin;
    final List<String> log = new ArrayList<>();

    @BeforeEach
    void newServer() {
        server = new Server(folder);
        world = server.world;
        Logger.getLogger("FarmerGolem999").addHandler(new Handler() {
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
        return new File(folder, "plugins/FarmerGolem999/" + name);
    }

    /** Writes the given lines as config.yml, if any, and loads the plug-in by its plugin.yml. */
    void start(String... config) throws Exception {
        if (config.length > 0) {
            data("").mkdirs();
            Files.writeString(data("config.yml").toPath(), String.join("\n", config));
        }
        plugin = server.loadPlugin(getClass().getClassLoader());
    }

    @Test
    void enableWritesConfigAndDataFileAndRegistersTheCommand() throws Exception {
        start();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
        assertEquals(40, config.getInt("searchRadius"));
        assertEquals("&aFarmer Golem created successfully!", config.getString("messages.golemCreated"));
        assertTrue(data("golems.yml").exists());
        assertTrue(log.contains("FarmerGolem999 initialization complete. Loaded 0 golems."));
        server.dispatchCommand(server.console, "farmergolem");
        assertEquals("=== FarmerGolem999 Commands ===", server.console.messages.get(0));
    }
}
