// Stand-in for Minecraft's Heightmap (codmod stubs): only the heightmap type the mod asks for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE
    }
}
