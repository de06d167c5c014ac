// Stand-in for Minecraft's DynamicTexture (codmod stubs): a texture over a NativeImage held in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height, clear);
    }

    public NativeImage m_117991_() { return pixels; }   // getPixels

    /**
     * Does nothing; Minecraft uploads the pixels to the GPU.
     */
    public void m_117985_() {}                        // upload
}
