// Stand-in for Minecraft's Attributes (codmod stubs): the attributes the mod's perks change.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("minecraft:generic.max_health", 20.0);
    /**
     * Minecraft's default is 0.7; players get 0.1.
     */
    public static final Attribute f_22279_ = new Attribute("minecraft:generic.movement_speed", 0.1);
}
