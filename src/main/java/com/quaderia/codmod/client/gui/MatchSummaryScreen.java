/*
 * Shows the end of a match from a MatchEndPacket: the result banner, ticket score, MVP and
 * top-killer cards, token rewards and a continue button. The local player's team is looked up in
 * ClientScoreboardState at setup, to choose a win or loss sound, and again on every frame, to pick
 * the banner. Both places use the same string rules. The continue button's rectangle is recomputed
 * in the click handler from the same constants used in drawing, so the two must stay in step;
 * clicking it closes the screen.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.MatchEndPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class MatchSummaryScreen extends Screen {
    private final MatchEndPacket data;
    /**
     * Set by the first setup that finds a local player and never cleared, so the sound plays at
     * most once per screen instance; if no player exists at the first setup, a later one can still
     * play it.
     */
    private boolean soundPlayed;

    public MatchSummaryScreen(MatchEndPacket data) {
        super(Component.m_237113_("Match Summary"));
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Play win or lose sounds, once: setup runs again on every resize
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && !soundPlayed) {
            soundPlayed = true;
            String myTeam = "NONE";
            PlayerData pData = ClientScoreboardState.getPlayer(mc.f_91074_.m_20148_());
            if (pData != null) {
                myTeam = pData.getTeam().name();
            }
            
            // A team of NONE never counts as a win. A NONE or DRAW result skips both sounds, and
            // any other winner plays the loss sound even when the player has no team, e.g. own
            // team NONE with winner RED.
            if (data.getWinningTeam().equals(myTeam) && !myTeam.equals("NONE")) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12496_, 1.0F));
            } else if (!data.getWinningTeam().equals("NONE") && !data.getWinningTeam().equals("DRAW")) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12090_, 0.7F));
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent dark background
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xEE090C12);

        Minecraft mc = Minecraft.m_91087_();
        String myTeam = "NONE";
        if (mc.f_91074_ != null) {
            PlayerData pData = ClientScoreboardState.getPlayer(mc.f_91074_.m_20148_());
            if (pData != null) {
                myTeam = pData.getTeam().name();
            }
        }

        boolean isWinner = data.getWinningTeam().equals(myTeam) && !myTeam.equals("NONE");
        // Draw is tested first, so it takes priority over a win; these checks mirror the ones used
        // for the sounds at setup.
        boolean isDraw = data.getWinningTeam().equals("NONE") || data.getWinningTeam().equals("DRAW");

        String resultText;
        int resultColor;
        if (isDraw) {
            resultText = "НИЧЬЯ В МАТЧЕ";
            resultColor = 0xFFFFAA00;
        } else if (isWinner) {
            resultText = "ПОБЕДА КОМАНДЫ";
            resultColor = 0xFF00FF66;
        } else {
            resultText = "ПОРАЖЕНИЕ КОМАНДЫ";
            resultColor = 0xFFFF3333;
        }

        // Everything below is centred on this x; with a width of 480 it is 240.
        int centerX = this.f_96543_ / 2;
        int topY = 25;

        // Render Result Header
        graphics.m_280137_(this.f_96547_, resultText, centerX, topY, resultColor);
        graphics.m_280509_(centerX - 180, topY + 14, centerX + 180, topY + 15, resultColor);

        // Score subtitle
        graphics.m_280137_(this.f_96547_, data.getReason(), centerX, topY + 22, 0xFFCCCCCC);
        
        String scoreStr = "СЧЕТ БИЛЕТОВ:  СИНИЕ [" + data.getBlueTickets() + "]  VS  [" + data.getRedTickets() + "] КРАСНЫЕ";
        graphics.m_280137_(this.f_96547_, scoreStr, centerX, topY + 36, 0xFF88AAFF);

        // MVP and Top Killer Cards
        int cardY = topY + 60;
        int cardWidth = 170;
        int cardHeight = 90;

        // MVP Frame
        int mvpX = centerX - cardWidth - 10;
        graphics.m_280509_(mvpX, cardY, mvpX + cardWidth, cardY + cardHeight, 0x441E222A);
        drawBorderBox(graphics, mvpX, cardY, cardWidth, cardHeight, 0xFFFFAA00);
        graphics.m_280056_(this.f_96547_, "🌟 САМЫЙ ЦЕННЫЙ ИГРОК (MVP)", mvpX + 10, cardY + 10, 0xFFFFAA00, false);
        graphics.m_280509_(mvpX + 10, cardY + 22, mvpX + cardWidth - 10, cardY + 23, 0x33FFAA00);
        
        // An empty name shows a placeholder instead of a blank line.
        String mvpNameText = data.getMvpName().isEmpty() ? "Нет данных" : data.getMvpName();
        graphics.m_280056_(this.f_96547_, mvpNameText, mvpX + 10, cardY + 30, 0xFFFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "Убийств: " + data.getMvpKills(), mvpX + 10, cardY + 46, 0xFFDDDDDD, false);
        graphics.m_280056_(this.f_96547_, "Очки: " + data.getMvpScore(), mvpX + 10, cardY + 60, 0xFF88FF88, false);

        // Top Killer Frame
        int fragX = centerX + 10;
        graphics.m_280509_(fragX, cardY, fragX + cardWidth, cardY + cardHeight, 0x441E222A);
        drawBorderBox(graphics, fragX, cardY, cardWidth, cardHeight, 0xFF00AAFF);
        graphics.m_280056_(this.f_96547_, "⚔️ ЛУЧШИЙ СТРЕЛОК", fragX + 10, cardY + 10, 0xFF00AAFF, false);
        graphics.m_280509_(fragX + 10, cardY + 22, fragX + cardWidth - 10, cardY + 23, 0x3300AAFF);

        String topFragName = data.getTopKillerName().isEmpty() ? "Нет данных" : data.getTopKillerName();
        graphics.m_280056_(this.f_96547_, topFragName, fragX + 10, cardY + 30, 0xFFFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "Убийств: " + data.getTopKills(), fragX + 10, cardY + 46, 0xFFDDDDDD, false);

        // Match rewards panel
        int rewY = cardY + cardHeight + 15;
        int rewW = 350;
        int rewH = 55;
        int rewX = centerX - rewW / 2;
        graphics.m_280509_(rewX, rewY, rewX + rewW, rewY + rewH, 0x66151B24);
        drawBorderBox(graphics, rewX, rewY, rewW, rewH, 0xFF00FFCC);
        graphics.m_280056_(this.f_96547_, "🎖️ НАГРАДЫ ЗА МАТЧ", rewX + 15, rewY + 10, 0xFF00FFCC, false);
        graphics.m_280056_(this.f_96547_, "Военных жетонов за матч: +" + data.getTokensEarned(), rewX + 15, rewY + 26, 0xFF88FF88, false);
        graphics.m_280056_(this.f_96547_, "Баланс жетонов: " + data.getTotalTokens(), rewX + 180, rewY + 26, 0xFFFFFF88, false);

        // Continue button
        int btnW = 160;
        int btnH = 22;
        int btnX = centerX - btnW / 2;
        int btnY = rewY + rewH + 20;
        // Inclusive bounds, matching the test in the click handler.
        boolean isHovered = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        
        int btnBg = isHovered ? 0x44FFAA00 : 0x22FFFFFF;
        int btnBorder = isHovered ? 0xFFFFAA00 : 0x44FFFFFF;
        int btnText = isHovered ? 0xFFFFAA00 : 0xFFFFFFFF;

        graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, btnBg);
        drawBorderBox(graphics, btnX, btnY, btnW, btnH, btnBorder);
        graphics.m_280137_(this.f_96547_, "ПРОДОЛЖИТЬ", centerX, btnY + 7, btnText);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Handles only button 0 and rebuilds the continue button's rectangle from the same chain of
     * offsets as drawing, so any layout change there must be copied here; other clicks go to the
     * base class.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int centerX = this.f_96543_ / 2;
            int topY = 25;
            int cardY = topY + 60;
            int cardHeight = 90;
            int rewY = cardY + cardHeight + 15;
            int rewH = 55;
            
            int btnW = 160;
            int btnH = 22;
            int btnX = centerX - btnW / 2;
            int btnY = rewY + rewH + 20;
            
            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                // Close the summary screen
                Minecraft mc = Minecraft.m_91087_();
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // Closes through the screen's own close method rather than switching to a stored
                // screen, so no parent is needed.
                this.m_7379_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Always returns false, whatever the match data or player state.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
