// Stand-in for Minecraft's Item (codmod stubs): an item type; its id lives in BuiltInRegistries.f_257033_.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;

public class Item {
    private final EquipmentSlot slot;

    /** Host-facing: an item worn in the given slot (MAINHAND for anything held). */
    public Item(EquipmentSlot slot) { this.slot = slot == null ? EquipmentSlot.MAINHAND : slot; }

    /** Host-facing: where the item is worn, as Mob.m_147233_ needs. */
    public EquipmentSlot getEquipmentSlot() { return slot; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }
}
