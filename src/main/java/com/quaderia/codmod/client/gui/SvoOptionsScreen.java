/*
 * Gives the options screen it extends a dark tinted background with a 30-unit grid and a gold top
 * band through the m_280273_ hook. After the parent has rendered, m_88315_ walks f_169369_ each
 * frame: it repaints every Button with a hover-dependent fill, outline and centred message, and it
 * outlines every other AbstractWidget. Nothing is stored between frames.
 */
package com.quaderia.codmod.client.gui;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;

public class SvoOptionsScreen extends OptionsScreen {
    public SvoOptionsScreen(Screen parent, Options options) {
        super(parent, options);
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        // Tactical Dark Panel
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xEE0A0B0E);
        
        // Draw grids
        int gridSize = 30;
        // Grid lines are one unit wide and 30 apart starting at 0 in both directions, so with
        // f_96543_ of 100 the vertical ones fall at 0, 30, 60 and 90.
        for (int x = 0; x < this.f_96543_; x += gridSize) {
            graphics.m_280509_(x, 0, x + 1, this.f_96544_, 0x05FFFFFF);
        }
        for (int y = 0; y < this.f_96544_; y += gridSize) {
            graphics.m_280509_(0, y, this.f_96543_, y + 1, 0x05FFFFFF);
        }
        
        // Gold top ribbon indicator
        graphics.m_280509_(0, 0, this.f_96543_, 3, 0xFFFFAA00);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The parent draws first so the restyled buttons below paint over its own buttons; calling
        // it after the loop would hide them again.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        
        // Redraw buttons in SVO style and outline other widgets
        for (Renderable r : this.f_169369_) {
            // Button must be checked before AbstractWidget, since every Button is also an
            // AbstractWidget and would otherwise only get an outline.
            if (r instanceof Button) {
                Button widget = (Button) r;
                // Inclusive at both ends: a widget at y 40 with height 20 counts as hovered for
                // mouseY 40 through 60.
                boolean hovered = mouseX >= widget.m_252754_() && mouseX <= widget.m_252754_() + widget.m_5711_() &&
                                  mouseY >= widget.m_252907_() && mouseY <= widget.m_252907_() + widget.m_93694_();
                
                int bg = hovered ? 0x22FFAA00 : 0xEE0A0B0D;
                int border = hovered ? 0xFFFFAA00 : 0x22FFFFFF;
                int textCol = hovered ? 0xFFFFAA00 : 0xFFDDDDDD;
                
                // background
                graphics.m_280509_(widget.m_252754_(), widget.m_252907_(), widget.m_252754_() + widget.m_5711_(), widget.m_252907_() + widget.m_93694_(), bg);
                // Fill, then outline, then message, so later layers sit on top; a height of 20 at
                // y 50 puts the text at y 56 (50 + 10 - 4).
                drawBorderBox(graphics, widget.m_252754_(), widget.m_252907_(), widget.m_5711_(), widget.m_93694_(), border);
                
                // Original Button Text
                graphics.m_280653_(this.f_96547_, widget.m_6035_(), widget.m_252754_() + widget.m_5711_() / 2, widget.m_252907_() + widget.m_93694_() / 2 - 4, textCol);
            } else if (r instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) r;
                boolean hovered = mouseX >= widget.m_252754_() && mouseX <= widget.m_252754_() + widget.m_5711_() &&
                                  mouseY >= widget.m_252907_() && mouseY <= widget.m_252907_() + widget.m_93694_();
                // Only the outline reacts to hover; the widget keeps the look the parent pass gave
                // it.
                int border = hovered ? 0xFFFFAA00 : 0x22FFFFFF;
                drawBorderBox(graphics, widget.m_252754_(), widget.m_252907_(), widget.m_5711_(), widget.m_93694_(), border);
            }
        }
    }

    /**
     * Four one-unit strips along the inside edges of the box from (x, y) to (x + w, y + h), with
     * the corners drawn twice.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color); // top
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color); // bottom
        graphics.m_280509_(x, y, x + 1, y + h, color); // left
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color); // right
    }
}
