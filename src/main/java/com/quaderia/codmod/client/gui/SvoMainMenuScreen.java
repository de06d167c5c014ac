/*
 * Draws a custom title screen entirely by hand: a dark backdrop with a 30-unit grid, a 200-unit
 * left sidebar with a gold edge, a title, five labelled rows stacked from startY, and a version
 * label. The rows are not widgets. m_88315_ paints them, and m_6375_ recomputes the same geometry
 * to map a left click to a new screen or to quitting. Both methods derive the layout from f_96544_
 * on every call, so nothing is cached across resizes, but their constants must stay equal.
 * Escape-closing and pausing are both turned off.
 */
package com.quaderia.codmod.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.client.gui.ModListScreen;

public class SvoMainMenuScreen extends Screen {
    public SvoMainMenuScreen() {
        super(Component.m_237113_("Главное меню SVO"));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dark Slate Grey Background
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF050608);
        
        // Background grid lines
        int gridSize = 30;
        for (int x = 0; x < this.f_96543_; x += gridSize) {
            graphics.m_280509_(x, 0, x + 1, this.f_96544_, 0x05FFFFFF);
        }
        for (int y = 0; y < this.f_96544_; y += gridSize) {
            graphics.m_280509_(0, y, this.f_96543_, y + 1, 0x05FFFFFF);
        }
        
        // Left sidebar drawer panel
        int sidebarW = 200;
        // The sidebar covers x 0 to 200 over the grid, and the next call lays a one-unit line at x
        // 199 as its right edge.
        graphics.m_280509_(0, 0, sidebarW, this.f_96544_, 0xDD0A0B0E);
        graphics.m_280509_(sidebarW - 1, 0, sidebarW, this.f_96544_, 0x11FFFFFF);
        
        // Sidebar gold accent bar on the left edge
        graphics.m_280509_(0, 0, 3, this.f_96544_, 0xFFFFAA00);
        
        // Logo / SVO Title text
        int startY = this.f_96544_ / 2 - 80;
        // startY is 80 units above the middle of f_96544_; with f_96544_ of 240 it is 40, so the
        // title goes at y 10 and the rule under it at y 25.
        graphics.m_280056_(this.f_96547_, "SVO 2.0 EVENT", 30, startY - 30, 0xFFFFAA00, true);
        graphics.m_280509_(30, startY - 15, sidebarW - 20, startY - 14, 0x22FFFFFF);
        
        // A label's position in this array is its row index i, and m_6375_ maps rows to actions by
        // the same index, so reordering here must be matched there.
        String[] menuOptions = {
            "ОДИНОЧНАЯ ИГРА", 
            "СЕТЕВАЯ ИГРА", 
            "МОДЫ", 
            "НАСТРОЙКИ", 
            "ВЫЙТИ ИЗ ИГРЫ"
        };
        
        int btnH = 22;
        int spacing = 8;
        
        // Render menu buttons
        for (int i = 0; i < menuOptions.length; i++) {
            // Rows step by btnH + spacing = 30, so with startY 40 they start at 40, 70, 100, 130
            // and 160, each ending 22 below its start and leaving a gap before the next.
            int currentY = startY + i * (btnH + spacing);
            // The hover band spans x 30 to 185 (sidebarW - 15), the same area the row background
            // fills.
            boolean isHovered = mouseX >= 30 && mouseX <= sidebarW - 15 &&
                                mouseY >= currentY && mouseY <= currentY + btnH;
            
            // Hover colors
            int bg = isHovered ? 0x22FFAA00 : 0x08FFFFFF;
            int border = isHovered ? 0xFFFFAA00 : 0x11FFFFFF;
            // The outline width sidebarW - 45 = 155 equals 185 - 30, so the border lines up with
            // the fill.
            int textColor = isHovered ? 0xFFFFAA00 : 0xFFCCCCCC;
            
            // Button background
            graphics.m_280509_(30, currentY, sidebarW - 15, currentY + btnH, bg);
            
            // Button outline border
            drawBorderBox(graphics, 30, currentY, sidebarW - 45, btnH, border);
            
            // Render text
            graphics.m_280056_(this.f_96547_, menuOptions[i], 40, currentY + 7, textColor, false);
            
            // Draw a small gold indicator when hovered
            if (isHovered) {
                // The indicator sits just left of the row, at x 24 to 27 and 8 to 14 units below
                // the row top.
                graphics.m_280509_(24, currentY + 8, 27, currentY + 14, 0xFFFFAA00);
            }
        }
        
        // Version label in the bottom corner
        graphics.m_280056_(this.f_96547_, "SVO 2.0", 30, this.f_96544_ - 20, 0xFF444446, false);
        
        // The parent pass runs last, so whatever it draws sits above the hand-drawn menu.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Four one-unit strips along the inside edges of the box from (x, y) to (x + w, y + h).
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color); // top
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color); // bottom
        graphics.m_280509_(x, y, x + 1, y + h, color); // left
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color); // right
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; any other button, and clicks outside the five rows, fall
        // through to the parent handler.
        if (button == 0) {
            // These four values repeat the layout in m_88315_; if they differ, clicks no longer
            // line up with the drawn rows.
            int sidebarW = 200;
            int startY = this.f_96544_ / 2 - 80;
            int btnH = 22;
            int spacing = 8;
            
            // Check clicks on buttons
            int singY = startY;
            // Each branch tests the same inclusive rectangle as the hover check in m_88315_ and
            // plays the same sound. It then switches to a new screen, handing it this, and returns
            // true so the parent handler does not also see the click.
            if (mouseX >= 30 && mouseX <= sidebarW - 15 && mouseY >= singY && mouseY <= singY + btnH) {
                // SINGLEPLAYER
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                Minecraft.m_91087_().m_91152_(new SelectWorldScreen(this));
                return true;
            }
            
            // Row offsets are multiples of 30; with startY 40 the second row spans y 70 to 92.
            int multY = startY + (btnH + spacing);
            if (mouseX >= 30 && mouseX <= sidebarW - 15 && mouseY >= multY && mouseY <= multY + btnH) {
                // MULTIPLAYER
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                Minecraft.m_91087_().m_91152_(new JoinMultiplayerScreen(this));
                return true;
            }
            
            int modY = startY + 2 * (btnH + spacing);
            if (mouseX >= 30 && mouseX <= sidebarW - 15 && mouseY >= modY && mouseY <= modY + btnH) {
                // MODS
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                Minecraft.m_91087_().m_91152_(new ModListScreen(this));
                return true;
            }
            
            int optY = startY + 3 * (btnH + spacing);
            if (mouseX >= 30 && mouseX <= sidebarW - 15 && mouseY >= optY && mouseY <= optY + btnH) {
                // OPTIONS
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // The options screen also receives the client's f_91066_ field alongside this.
                Minecraft.m_91087_().m_91152_(new OptionsScreen(this, Minecraft.m_91087_().f_91066_));
                return true;
            }
            
            int quitY = startY + 4 * (btnH + spacing);
            if (mouseX >= 30 && mouseX <= sidebarW - 15 && mouseY >= quitY && mouseY <= quitY + btnH) {
                // QUIT
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // Unlike the other rows this one opens no screen; after the sound it calls
                // m_91395_ on the client.
                Minecraft.m_91087_().m_91395_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false; // No ESC back from main menu
    }

    @Override
    public boolean m_6913_() {
        return false; // Game doesn't pause on main menu
    }
}
