// Stand-in for Minecraft's ChunkSource (codmod stubs): the flat world has every chunk loaded.
package net.minecraft.world.level.chunk;

public class ChunkSource {
    /**
     * Always true whatever the chunk, unlike Minecraft, where it is true only for loaded chunks.
     */
    public boolean m_5563_(int chunkX, int chunkZ) {
        return true;
    }
}
