// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Material;

/** Slots of stacks of up to 64; an empty slot is null. */
public class Inventory {
    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    /** The stored stack itself. */
    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Fills stacks of the same type, then empty slots; returns what did not fit by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (boolean emptySlots : new boolean[] {false, true}) {
                for (int slot = 0; slot < slots.length && left > 0; slot++) {
                    if (emptySlots ? slots[slot] == null : slots[slot] != null && slots[slot].getType() == items[i].getType()) {
                        if (emptySlots) {
                            slots[slot] = new ItemStack(items[i].getType(), 0);
                        }
                        int moved = Math.min(left, 64 - slots[slot].getAmount());
                        slots[slot].setAmount(slots[slot].getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            if (left > 0) {
                leftover.put(i, new ItemStack(items[i].getType(), left));
            }
        }
        return leftover;
    }

    public boolean contains(Material type) {
        return Arrays.stream(slots).anyMatch(item -> item != null && item.getType() == type);
    }

    /** The stacks in slot order, as in "WHEAT x3, CARROT x1". */
    @Override
    public String toString() {
        return Arrays.stream(slots).filter(Objects::nonNull).map(ItemStack::toString).collect(Collectors.joining(", "));
    }
}
