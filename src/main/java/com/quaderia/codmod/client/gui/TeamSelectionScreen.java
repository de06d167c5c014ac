/*
 * Two-card team chooser centred on the screen, with blue on the left and red on the right. Each
 * card shows a name, a word-wrapped description and a join strip. Card geometry comes from the
 * three fields plus the screen centre, and it is computed the same way in rendering and in the
 * click handler. A left click anywhere inside a card sends a JoinTeamPacket carrying BLUE or RED
 * to the server and closes the screen. Hovering over a card only changes its colours.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.network.JoinTeamPacket;
import com.quaderia.codmod.network.NetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class TeamSelectionScreen extends Screen {
    /**
     * Shared by render and click code. The two cards plus the gap span 2*180+40 = 400 pixels,
     * centred horizontally.
     */
    private final int cardW = 180;
    private final int cardH = 200;
    private final int spacing = 40;

    public TeamSelectionScreen() {
        super(Component.m_237115_("gui.codmod.team.window_title"));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dark background overlay
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xCC050508);

        int width = this.f_96543_;
        int height = this.f_96544_;
        int centerX = width / 2;
        int centerY = height / 2;

        // Header text
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.team.header"), centerX, centerY - 120, 0xFFFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.team.subheader"), centerX, centerY - 108, 0xFF888888);

        // Card: BLUE team (Left)
        int blueX = centerX - cardW - spacing / 2;
        // Cards start 85 pixels above centre, below the header rows at 120 and 108 above centre.
        int cardY = centerY - 100 + 15;
        // Inclusive bounds over the whole card, the same test the click handler applies.
        boolean hoverBlue = mouseX >= blueX && mouseX <= blueX + cardW && mouseY >= cardY && mouseY <= cardY + cardH;
        
        // Card background with subtle blue accent
        int blueBorder = hoverBlue ? 0xFF00D0FF : 0x22FFFFFF; // Faint border
        int blueBg = hoverBlue ? 0x1100D0FF : 0xAA08080C;
        
        graphics.m_280509_(blueX, cardY, blueX + cardW, cardY + cardH, blueBg);
        drawBorderBox(graphics, blueX, cardY, cardW, cardH, blueBorder);
        
        // Glowing blue left stripe
        graphics.m_280509_(blueX, cardY, blueX + 3, cardY + cardH, 0xFF00D0FF);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.team.blue"), blueX + 15, cardY + 20, 0xFF00D0FF, true);
        // The wrap width is the card width minus a 15-pixel margin on each side, so 150 pixels.
        drawWrappedText(graphics, Component.m_237115_("gui.codmod.team.blue.desc").getString(), blueX + 15, cardY + 45, cardW - 30, 0xFFCCCCCC);
        
        // Select Button inside card
        int btnBgB = hoverBlue ? 0xFF00D0FF : 0x11FFFFFF;
        int btnTextB = hoverBlue ? 0xFF080808 : 0xFFDDDDDD;
        // This strip is only drawn. Clicks are tested against the whole card, not against the
        // strip.
        graphics.m_280509_(blueX + 15, cardY + cardH - 30, blueX + cardW - 15, cardY + cardH - 12, btnBgB);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.team.join"), blueX + cardW / 2, cardY + cardH - 24, btnTextB);

        // Card: RED team (Right)
        int redX = centerX + spacing / 2;
        boolean hoverRed = mouseX >= redX && mouseX <= redX + cardW && mouseY >= cardY && mouseY <= cardY + cardH;
        
        // Card background with subtle red accent
        int redBorder = hoverRed ? 0xFFFF2E2E : 0x22FFFFFF; // Faint border
        int redBg = hoverRed ? 0x11FF2E2E : 0xAA08080C;
        
        graphics.m_280509_(redX, cardY, redX + cardW, cardY + cardH, redBg);
        drawBorderBox(graphics, redX, cardY, cardW, cardH, redBorder);
        
        // Glowing red left stripe
        graphics.m_280509_(redX, cardY, redX + 3, cardY + cardH, 0xFFFF2E2E);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.team.red"), redX + 15, cardY + 20, 0xFFFF2E2E, true);
        drawWrappedText(graphics, Component.m_237115_("gui.codmod.team.red.desc").getString(), redX + 15, cardY + 45, cardW - 30, 0xFFCCCCCC);
        
        // Select Button inside card
        int btnBgR = hoverRed ? 0xFFFF2E2E : 0x11FFFFFF;
        int btnTextR = hoverRed ? 0xFF080808 : 0xFFDDDDDD;
        graphics.m_280509_(redX + 15, cardY + cardH - 30, redX + cardW - 15, cardY + cardH - 12, btnBgR);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.team.join"), redX + cardW / 2, cardY + cardH - 24, btnTextR);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        // Top border
        graphics.m_280509_(x, y, x + w, y + 1, color);
        // Bottom border
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        // Left border
        graphics.m_280509_(x, y, x + 1, y + h, color);
        // Right border
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Greedy word wrap: each word is tried on the current line with a leading space. If the
     * measured width reaches the limit, the line is stored and the word starts a new one. Lines
     * are drawn 10 pixels apart, starting at y. A single word wider than the limit still gets a
     * line of its own and is never split.
     */
    private void drawWrappedText(GuiGraphics graphics, String text, int x, int y, int width, int color) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        for (String word : words) {
            // The test always measures with the extra space, even on an empty line, so a line's
            // first word must fit together with one space.
            if (this.f_96547_.m_92895_(currentLine + " " + word) < width) {
                // No space goes before the first word of a line.
                if (currentLine.length() > 0) currentLine.append(" ");
                currentLine.append(word);
            } else {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder(word);
            }
        }
        // Stores the last, unfinished line. For empty text the only word is empty, currentLine
        // stays empty, and nothing is drawn.
        if (currentLine.length() > 0) lines.add(currentLine.toString());
        
        for (int i = 0; i < lines.size(); i++) {
            graphics.m_280056_(this.f_96547_, lines.get(i), x, y + i * 10, color, false);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Recomputed from the current screen size exactly as in render, so the hit areas match
            // what is drawn.
            int centerX = this.f_96543_ / 2;
            int centerY = this.f_96544_ / 2;
            int blueX = centerX - cardW - spacing / 2;
            int redX = centerX + spacing / 2;
            int cardY = centerY - 100 + 15;

            // Check BLUE team join click
            if (mouseX >= blueX && mouseX <= blueX + cardW && mouseY >= cardY && mouseY <= cardY + cardH) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // The team goes to the server as the string BLUE, and the screen closes right
                // after, without waiting for any reply.
                NetworkHandler.sendToServer(new JoinTeamPacket("BLUE"));
                this.m_7379_();
                return true;
            }

            // Check RED team join click
            if (mouseX >= redX && mouseX <= redX + cardW && mouseY >= cardY && mouseY <= cardY + cardH) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                NetworkHandler.sendToServer(new JoinTeamPacket("RED"));
                this.m_7379_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Returns false, where SvoPauseScreen returns true for the same override.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
