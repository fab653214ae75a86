// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A block: its type, the age of a crop, and the inventory of a chest. */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private int age;
    private Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        age = 0;
        inventory = type == Material.CHEST || type == Material.TRAPPED_CHEST ? new Inventory(27, "Chest") : null;
        world.keep(this);
    }

    public Block getRelative(BlockFace face) {
        // Only the face's vertical offset is applied, unlike Bukkit, which also adds its x and z
        // offsets.
        return getRelative(0, face.getModY(), 0);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    private int maximumAge() {
        return switch (type) {
            case WHEAT, CARROTS, POTATOES, MELON_STEM, PUMPKIN_STEM -> 7;
            case BEETROOTS, NETHER_WART -> 3;
            default -> 0;
        };
    }

    /** A copy: changes to it count once it is given to setBlockData. */
    public BlockData getBlockData() {
        return maximumAge() > 0 ? new Ageable(age, maximumAge()) : new BlockData();
    }

    public void setBlockData(BlockData data) {
        if (data instanceof Ageable ageable) {
            age = ageable.getAge();
        }
    }

    public BlockState getState() {
        return inventory != null ? new Chest(inventory) : new BlockState();
    }

    /**
     * Drop amounts here are fixed, unlike a real server, where the number of seeds from ripe wheat
     * or beetroot and of slices from a melon is random.
     */
    public Collection<ItemStack> getDrops() {
        boolean ripe = age == maximumAge();
        return switch (type) {
            case AIR -> List.of();
            case WHEAT -> ripe ? List.of(stack(Material.WHEAT, 1), stack(Material.WHEAT_SEEDS, 2)) : List.of(stack(Material.WHEAT_SEEDS, 1));
            case CARROTS -> List.of(stack(Material.CARROT, ripe ? 3 : 1));
            case POTATOES -> List.of(stack(Material.POTATO, ripe ? 3 : 1));
            case BEETROOTS -> ripe ? List.of(stack(Material.BEETROOT, 1), stack(Material.BEETROOT_SEEDS, 2)) : List.of(stack(Material.BEETROOT_SEEDS, 1));
            case NETHER_WART -> List.of(stack(Material.NETHER_WART, ripe ? 3 : 1));
            case MELON -> List.of(stack(Material.MELON_SLICE, 5));
            default -> List.of(stack(type, 1));
        };
    }

    private static ItemStack stack(Material type, int amount) {
        return new ItemStack(type, amount);
    }
}
