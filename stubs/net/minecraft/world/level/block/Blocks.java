// Stand-in for Minecraft's Blocks (codmod stubs): the banners the mod places, plus the host's air and ground.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block f_50425_ = new Block("minecraft:blue_banner", 0x334CB2);
    public static final Block f_50428_ = new Block("minecraft:red_banner", 0x993333);
    /** Host-facing: empty space. */
    public static final Block AIR = new Block("minecraft:air", 0);
    /** Host-facing: the flat world's ground. */
    public static final Block GRASS_BLOCK = new Block("minecraft:grass_block", 0x7FB238);
}
