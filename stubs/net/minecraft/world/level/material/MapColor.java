// Stand-in for Minecraft's MapColor (codmod stubs): the colour a block shows on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public final int f_283871_;

    /** Host-facing: a map colour (0xRRGGBB). */
    public MapColor(int col) { this.f_283871_ = col; }
}
