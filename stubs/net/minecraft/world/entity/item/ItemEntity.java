// Stand-in for Minecraft's ItemEntity (codmod stubs): an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final EntityType<ItemEntity> TYPE = new EntityType<>("minecraft:item");
    private final ItemStack stack;

    /** Host-facing: the stack dropped at a position. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(TYPE, level);
        this.stack = stack;
        // Minecraft also gives the new item a random spin and motion; here it is only placed.
        moveTo(x, y, z, 0f, 0f);
    }

    public ItemStack m_32055_() {
        return stack;
    }
}
