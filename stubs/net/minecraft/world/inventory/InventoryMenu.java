// Stand-in for Minecraft's InventoryMenu (codmod stubs): the player's inventory panel slots.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Slot indices: 0 crafting result, 1-4 the 2x2 crafting grid, 5-8 armor (head to feet), 9-35 the main
 * inventory, 36-44 the hotbar, 45 the offhand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inv) {
        Container crafting = new Crafting();
        addSlot(new Slot(crafting, 0, 154, 28));
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(crafting, 1 + i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        }
        for (int i = 0; i < 4; i++) {
            // These armor slots take any item; Minecraft's take only items worn in that slot, and
            // they hold binding-cursed items in place.
            addSlot(new Slot(inv, 39 - i, 8, 8 + i * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 8 + col * 18, 142));
        }
        addSlot(new Slot(inv, 40, 77, 62)).setBackground(new ResourceLocation("minecraft", "textures/atlas/blocks.png"),
                new ResourceLocation("minecraft", "item/empty_armor_slot_shield"));
    }

    /** The 2x2 crafting grid and its result (crafting itself is not modelled). */
    private static class Crafting implements Container {
        private final ItemStack[] items = new ItemStack[5];

        Crafting() {
            m_6211_();
        }

        public ItemStack m_8020_(int slot) {
            return items[slot];
        }

        public void m_6836_(int slot, ItemStack stack) {
            items[slot] = stack;
        }

        public void m_6211_() {
            java.util.Arrays.fill(items, ItemStack.f_41583_);
        }
    }
}
