// Stand-in for Minecraft's Items (codmod stubs): the vanilla items the mod names, plus the TACZ gun and ammo.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public final class Items {
    /**
     * The armor below is plain Items keyed by slot; in Minecraft these are ArmorItem instances
     * that hold their own defense values.
     */
    public static final Item f_41852_ = register("minecraft:air", null);
    // Light armor kit
    public static final Item f_42407_ = register("minecraft:leather_helmet", EquipmentSlot.HEAD);
    public static final Item f_42408_ = register("minecraft:leather_chestplate", EquipmentSlot.CHEST);
    public static final Item f_42462_ = register("minecraft:leather_leggings", EquipmentSlot.LEGS);
    public static final Item f_42463_ = register("minecraft:leather_boots", EquipmentSlot.FEET);
    // Heavy armor kit
    public static final Item f_42468_ = register("minecraft:iron_helmet", EquipmentSlot.HEAD);
    public static final Item f_42469_ = register("minecraft:iron_chestplate", EquipmentSlot.CHEST);
    public static final Item f_42470_ = register("minecraft:iron_leggings", EquipmentSlot.LEGS);
    public static final Item f_42471_ = register("minecraft:iron_boots", EquipmentSlot.FEET);

    static {
        // Items of the gun mod the code integrates with, found by id only.
        register("tacz:modern_kinetic_gun", null);
        register("tacz:ammo", null);
    }

    private static Item register(String id, EquipmentSlot slot) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), new Item(slot));
    }
}
