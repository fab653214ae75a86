// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;

/** Blocks by x, y, z (air unless set), entities, and chunks, all loaded until unloaded. */
public class World {
    private record Pos(int x, int y, int z) {
    }

    /** Every stack dropped in the world, in order. */
    public final List<ItemStack> dropped = new ArrayList<>();
    private final Server server;
    private final String name;
    private final Map<Pos, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<List<Integer>> unloadedChunks = new HashSet<>();

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.getOrDefault(new Pos(x, y, z), new Block(this, x, y, z));
    }

    /** Called by Block.setType: a block keeps its state once it has been set. */
    public void keep(Block block) {
        blocks.put(new Pos(block.getX(), block.getY(), block.getZ()), block);
    }

    /** The living entities in loaded chunks. */
    public List<Entity> getEntities() {
        return entities.stream().filter(Entity::isValid).toList();
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = new IronGolem(location);
        entities.add(entity);
        return entity;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        dropped.add(item.clone());
        System.out.println("dropped " + item + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }

    public boolean isChunkLoaded(int x, int z) {
        return !unloadedChunks.contains(List.of(x, z));
    }

    public void unloadChunk(int x, int z) {
        unloadedChunks.add(List.of(x, z));
    }

    public void loadChunk(int x, int z) {
        if (unloadedChunks.remove(List.of(x, z))) {
            server.getPluginManager().callEvent(new ChunkLoadEvent(new Chunk(this, x, z)));
        }
    }
}
