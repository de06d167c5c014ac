// Stand-in for Minecraft's StructureTemplate (codmod stubs): a saved structure, here a solid box of one block.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;

public class StructureTemplate {
    private static final Block BOX_BLOCK = new Block("minecraft:stone_bricks", 0x707070);
    private final Vec3i size;

    /** Host-facing: a box of width x height x depth blocks. */
    public StructureTemplate(int width, int height, int depth) {
        this.size = new Vec3i(width, height, depth);
    }

    public Vec3i m_163801_() {
        return size;
    }

    /** Fills the box with its lowest corner at pos; mirror and rotation change nothing for a box. */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // Pivot, settings and random are ignored, unlike Minecraft, which rotates and mirrors the
        // saved blocks about the pivot.
        if (size.m_123341_() <= 0 || size.m_123342_() <= 0 || size.m_123343_() <= 0) return false;
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int y = 0; y < size.m_123342_(); y++) {
                for (int z = 0; z < size.m_123343_(); z++) {
                    level.m_7731_(pos.m_7918_(x, y, z), BOX_BLOCK.m_49966_(), flags);
                }
            }
        }
        return true;
    }
}
