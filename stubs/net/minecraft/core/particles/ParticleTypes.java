// Stand-in for Minecraft's ParticleTypes (codmod stubs): the particle the mod sends on a kill.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123784_ = new SimpleParticleType("minecraft:totem_of_undying");
}
