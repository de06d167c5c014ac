// Stand-in for Minecraft's Rotation (codmod stubs): only the value the mod uses.
package net.minecraft.world.level.block;

/**
 * Only NONE, unlike Minecraft, which also has the three quarter-turn rotations.
 */
public enum Rotation { NONE }
