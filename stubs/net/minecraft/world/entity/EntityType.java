// Stand-in for Minecraft's EntityType (codmod stubs): a kind of entity, registered in BuiltInRegistries.f_256780_.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    /** Host-facing: a new entity type registered under id, e.g. "minecraft:player". */
    public EntityType(String id) {
        // Registers itself on construction; Minecraft's EntityType constructor does not, and types
        // are registered separately.
        BuiltInRegistries.f_256780_.register(new ResourceLocation(id), this);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.f_256780_.m_7981_(this));
    }
}
