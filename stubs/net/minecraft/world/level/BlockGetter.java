// Stand-in for Minecraft's BlockGetter (codmod stubs): something blocks can be read from.
package net.minecraft.world.level;

/**
 * Empty here; Minecraft's declares lookups such as getBlockState.
 */
public interface BlockGetter {
}
