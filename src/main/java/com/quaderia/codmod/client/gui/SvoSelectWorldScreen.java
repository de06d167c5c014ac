/*
 * Replaces the world-selection screen's background with a dark fill, a faint 30-pixel grid and an
 * orange top bar. After the parent screen draws, each button is repainted with its own fill,
 * border and label; any other widget only gets a border. Colours switch to orange when the mouse
 * lies inside a widget's bounds.
 */
package com.quaderia.codmod.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

public class SvoSelectWorldScreen extends SelectWorldScreen {
    public SvoSelectWorldScreen(Screen parent) {
        super(parent);
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xEE0A0B0E);
        // Spacing between grid lines; a width of 90 gives vertical lines at x = 0, 30 and 60.
        int gridSize = 30;
        for (int x = 0; x < this.f_96543_; x += gridSize) {
            graphics.m_280509_(x, 0, x + 1, this.f_96544_, 0x05FFFFFF);
        }
        for (int y = 0; y < this.f_96544_; y += gridSize) {
            graphics.m_280509_(0, y, this.f_96543_, y + 1, 0x05FFFFFF);
        }
        // The 3-pixel accent bar is drawn last so it covers the grid lines along the top edge.
        graphics.m_280509_(0, 0, this.f_96543_, 3, 0xFFFFAA00);
    }

    @Override
    public void m_280039_(GuiGraphics graphics) {
        // Delegates here so both background hooks paint the same scene.
        this.m_280273_(graphics);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The parent renders first, so everything below is painted over the inherited widgets.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        for (Renderable r : this.f_169369_) {
            if (r instanceof Button widget) {
                // Both edges are inclusive, so a widget at x=10 with width 20 counts as hovered
                // for mouseX 10 through 30.
                boolean hovered = mouseX >= widget.m_252754_() && mouseX <= widget.m_252754_() + widget.m_5711_() &&
                                  mouseY >= widget.m_252907_() && mouseY <= widget.m_252907_() + widget.m_93694_();
                int bg = hovered ? 0x22FFAA00 : 0xEE0A0B0D;
                int border = hovered ? 0xFFFFAA00 : 0x22FFFFFF;
                int textCol = hovered ? 0xFFFFAA00 : 0xFFDDDDDD;
                graphics.m_280509_(widget.m_252754_(), widget.m_252907_(), widget.m_252754_() + widget.m_5711_(), widget.m_252907_() + widget.m_93694_(), bg);
                drawBorderBox(graphics, widget.m_252754_(), widget.m_252907_(), widget.m_5711_(), widget.m_93694_(), border);
                // The label is anchored at the horizontal centre and 4 pixels above the vertical
                // middle.
                graphics.m_280653_(this.f_96547_, widget.m_6035_(), widget.m_252754_() + widget.m_5711_() / 2, widget.m_252907_() + widget.m_93694_() / 2 - 4, textCol);
            } else if (r instanceof AbstractWidget widget) {
                boolean hovered = mouseX >= widget.m_252754_() && mouseX <= widget.m_252754_() + widget.m_5711_() &&
                                  mouseY >= widget.m_252907_() && mouseY <= widget.m_252907_() + widget.m_93694_();
                int border = hovered ? 0xFFFFAA00 : 0x22FFFFFF;
                drawBorderBox(graphics, widget.m_252754_(), widget.m_252907_(), widget.m_5711_(), widget.m_93694_(), border);
            }
        }
    }

    /**
     * Fills four one-pixel strips along the inside edges. At (0,0) with w=20 and h=10, the strips
     * run top y 0–1, bottom y 9–10, left x 0–1 and right x 19–20. Corners are filled twice, so
     * translucent colours look denser there.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }
}
