// Stand-in for Minecraft's ImageButton (codmod stubs): a button drawn as a texture.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    private final ResourceLocation texture;

    public ImageButton(int x, int y, int width, int height, ResourceLocation texture, OnPress onPress) {
        super(x, y, width, height, Component.m_237113_(""), onPress);
        this.texture = texture;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY) {
        // The same texture region is always drawn, with no hover offset as in Minecraft.
        graphics.m_280163_(texture, x, y, 0, 0, width, height, width, height);
    }
}
