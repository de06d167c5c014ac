// Stand-in for Minecraft's BlockState (codmod stubs): a block's (only) state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.MapColor;

public class BlockState {
    private final Block block;

    /** Host-facing: made by Block for its default state. */
    public BlockState(Block block) { this.block = block; }

    /** Host-facing: the block. */
    public Block getBlock() { return block; }

    public MapColor m_284242_(BlockGetter level, BlockPos pos) { return new MapColor(block.getMapColor()); }

    @Override public String toString() { return "Block{" + block + "}"; }
}
