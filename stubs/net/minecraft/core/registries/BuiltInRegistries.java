// Stand-in for Minecraft's BuiltInRegistries (codmod stubs): the item and entity type registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>(new ResourceLocation("minecraft", "air"));
    /** Entity types are registered by the host when it creates them. */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>(null);

    static {
        Object air = Items.f_41852_; // loads Items, which registers every item
    }
}
