// Stand-in for Minecraft's AbstractTexture (codmod stubs): the base of textures the TextureManager holds.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    /** Host: called when the TextureManager lets go of it. */
    public void close() {}
}
