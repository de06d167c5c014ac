// Stand-in for Minecraft's ParticleOptions (codmod stubs): a particle to send.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
