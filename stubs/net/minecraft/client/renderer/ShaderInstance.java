// Stand-in for Minecraft's ShaderInstance (codmod stubs): only a type for RenderSystem.setShader.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
