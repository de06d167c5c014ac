// Stand-in for Minecraft's Mirror (codmod stubs): only the value the mod uses.
package net.minecraft.world.level.block;

/**
 * Only NONE, unlike Minecraft, which also has LEFT_RIGHT and FRONT_BACK.
 */
public enum Mirror { NONE }
