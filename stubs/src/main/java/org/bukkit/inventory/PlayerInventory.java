// Stand-in for the Bukkit API, written for this project.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] items = new ItemStack[36];
    private int heldSlot;

    public ItemStack getItem(int slot) { return items[slot]; }
    public ItemStack getItemInMainHand() { return items[heldSlot]; }
    public void setHeldItemSlot(int slot) { heldSlot = slot; }

    /**
     * Fills the first empty slots without merging stacks or returning leftovers, unlike Bukkit.
     */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) { items[i] = stack; break; }
            }
        }
    }
}
