// Stand-in for Minecraft's Mob (codmod stubs): only the slot lookup the mod uses.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** The slot an item is worn in: its armor slot, else the main hand. */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_().getEquipmentSlot();
    }
}
