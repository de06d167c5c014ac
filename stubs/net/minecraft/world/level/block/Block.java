// Stand-in for Minecraft's Block (codmod stubs): a block type with one default state and a map colour.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final int mapColor;
    private final BlockState defaultState;

    /** Host-facing: a block with its id and map colour (0xRRGGBB). */
    public Block(String id, int mapColor) {
        this.id = id;
        this.mapColor = mapColor;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() { return defaultState; }

    /** Host-facing: the map colour (0xRRGGBB). */
    public int getMapColor() { return mapColor; }

    @Override public String toString() { return id; }
}
