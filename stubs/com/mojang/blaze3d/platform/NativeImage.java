// Stand-in for Mojang's NativeImage (codmod stubs): pixels held in an int array (ABGR).
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    /** setPixelRGBA (the value is ABGR, as the mod writes it). */
    public void m_84988_(int x, int y, int abgr) {
        // An x past the width wraps into the next row, where the game throws.
        pixels[y * width + x] = abgr;
    }
}
