/*
 * Shows a two-column shop of cosmetic titles and badges. On every frame it reads the local
 * player's token balance, unlocked items and equipped title from ClientScoreboardState, and it
 * sends a BuyCustomizationPacket when a card's button is clicked. The item list is built once in
 * the constructor, and its order fixes each card's place in the grid. Drawing and click handling
 * each recompute the same card, button and back-button geometry from identical constants, so the
 * two must change together or clicks will miss what is drawn. The back button returns to the
 * screen passed in at construction.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.BuyCustomizationPacket;
import com.quaderia.codmod.network.NetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class CustomizationShopScreen extends Screen {
    /**
     * Screen restored when the back button is clicked; it is stored as given, with no null check
     * here.
     */
    private final Screen parentScreen;

    /**
     * Immutable shop entry. The id is what the packet carries and what the unlock and equip checks
     * compare against; category is stored but never read by this screen.
     */
    public static class CosmeticItem {
        public final String id;
        public final String name;
        public final String description;
        public final int cost;
        public final String category;

        public CosmeticItem(String id, String name, String description, int cost, String category) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.cost = cost;
            this.category = category;
        }
    }

    /**
     * Insertion order decides grid position: index i goes to column i % 2 and row i / 2.
     */
    private final List<CosmeticItem> items = new ArrayList<>();

    public CustomizationShopScreen(Screen parentScreen) {
        super(Component.m_237113_("Магазин Кастомизации"));
        this.parentScreen = parentScreen;

        // Titles
        items.add(new CosmeticItem("title_veteran", "Титул: Ветеран SVO", "Отображает уникальный статус бойца", 150, "ТИТУЛЫ"));
        items.add(new CosmeticItem("title_sniper", "Титул: Элитный Снайпер", "Для мастеров точной стрельбы", 200, "ТИТУЛЫ"));
        items.add(new CosmeticItem("title_assault", "Титул: Штурмовик-Тяжеловес", "Для первыми рвущихся в бой", 250, "ТИТУЛЫ"));
        items.add(new CosmeticItem("title_champion", "Титул: Чемпион Арены", "Высшая награда за доблесть", 400, "ТИТУЛЫ"));

        // Badges
        items.add(new CosmeticItem("badge_gold", "Значок: Золотой Орел", "Золотая эблема профиля", 300, "ЗНАЧКИ"));
        // With six entries the grid has three rows; more entries extend it downward with no
        // scrolling and no bound on screen height.
        items.add(new CosmeticItem("badge_skull", "Значок: Череп Потрошителя", "Тактический череп на памятке смерти", 350, "ЗНАЧКИ"));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Covers the whole screen first so every later fill and string is drawn over it.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xEE090C12);

        // Header
        graphics.m_280056_(this.f_96547_, "🎖️ МАГАЗИН КАСТОМИЗАЦИИ И НАГРАД", 35, 25, 0xFFFFAA00, false);
        graphics.m_280509_(35, 38, this.f_96543_ - 35, 39, 0x33FFAA00);

        Minecraft mc = Minecraft.m_91087_();
        // These defaults stand when there is no local player or no scoreboard entry for it: the
        // balance is 0, nothing is unlocked or equipped, and every card shows its price.
        int tokenBalance = 0;
        String equippedTitle = "";
        PlayerData pData = null;
        if (mc.f_91074_ != null) {
            pData = ClientScoreboardState.getPlayer(mc.f_91074_.m_20148_());
            if (pData != null) {
                tokenBalance = pData.getMilitaryTokens();
                equippedTitle = pData.getEquippedTitle();
            }
        }

        // Render Token Balance
        String balStr = "ВОЕННЫЕ ЖЕТОНЫ: " + tokenBalance + " 🪙";
        // Right-aligns the balance by subtracting its rendered width from the right margin, so it
        // stays 35 pixels from the edge whatever the number.
        graphics.m_280056_(this.f_96547_, balStr, this.f_96543_ - 35 - this.f_96547_.m_92895_(balStr), 25, 0xFF88FF88, false);

        // Categories and items grid
        int startX = 35;
        int startY = 55;
        int cardWidth = 220;
        int cardHeight = 65;
        int spacingX = 15;
        int spacingY = 15;

        for (int i = 0; i < items.size(); i++) {
            CosmeticItem item = items.get(i);
            int col = i % 2;
            int row = i / 2;
            // Example for i = 3: col 1 and row 1, so x = 35 + 235 = 270 and y = 55 + 80 = 135.
            int x = startX + col * (cardWidth + spacingX);
            int y = startY + row * (cardHeight + spacingY);

            boolean isUnlocked = pData != null && pData.isItemUnlocked(item.id);
            // Only ids starting with title_ can be equipped, so a badge shows at most as unlocked.
            boolean isEquipped = pData != null && item.id.startsWith("title_") && equippedTitle.equals(item.id);

            // Card frame
            int bg = isEquipped ? 0x4400AAFF : (isUnlocked ? 0x221E222A : 0x22151B24);
            int border = isEquipped ? 0xFF00AAFF : (isUnlocked ? 0xFF888888 : 0xFF444444);
            graphics.m_280509_(x, y, x + cardWidth, y + cardHeight, bg);
            drawBorderBox(graphics, x, y, cardWidth, cardHeight, border);

            // Name and details
            graphics.m_280056_(this.f_96547_, item.name, x + 10, y + 8, isUnlocked ? 0xFFFFFFFF : 0xFFCCCCCC, false);
            graphics.m_280056_(this.f_96547_, item.description, x + 10, y + 22, 0xFF888888, false);

            // Render buttons
            int btnW = 90;
            int btnH = 18;
            // The button sits in the card's lower right corner: for the card at x 270, y 135 it
            // spans 390..480 across and 174..192 down.
            int btnX = x + cardWidth - btnW - 10;
            int btnY = y + cardHeight - btnH - 8;

            // Bounds are inclusive on both sides, matching the test in the click handler.
            boolean isBtnHovered = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
            
            String btnLabel;
            int btnColor;
            if (isEquipped) {
                btnLabel = "НАДЕТО ✓";
                btnColor = 0xFF00FF66;
            } else if (isUnlocked) {
                btnLabel = "НАДЕТЬ";
                btnColor = isBtnHovered ? 0xFF00AAFF : 0xFFDDDDDD;
            } else {
                btnLabel = item.cost + " ЖЕТОНОВ";
                // A locked item gets a highlight color only when the balance covers the cost; with
                // a balance of 200 against a cost of 250 it always takes the third color, hovered
                // or not.
                btnColor = tokenBalance >= item.cost ? (isBtnHovered ? 0xFFFFAA00 : 0xFFFFFF88) : 0xFFFF5555;
            }

            int btnBg = isBtnHovered ? 0x44FFFFFF : 0x22000000;
            graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, btnBg);
            drawBorderBox(graphics, btnX, btnY, btnW, btnH, btnColor);
            graphics.m_280137_(this.f_96547_, btnLabel, btnX + btnW / 2, btnY + 5, btnColor);
        }

        // Render Back Button
        int backBtnW = 120;
        int backBtnH = 22;
        int backBtnX = 35;
        // Anchored 35 pixels above the bottom edge; with a height of 240 it spans y 205..227.
        int backBtnY = this.f_96544_ - 35;
        boolean isBackHovered = mouseX >= backBtnX && mouseX <= backBtnX + backBtnW && mouseY >= backBtnY && mouseY <= backBtnY + backBtnH;
        graphics.m_280509_(backBtnX, backBtnY, backBtnX + backBtnW, backBtnY + backBtnH, isBackHovered ? 0x44FFAA00 : 0x22FFFFFF);
        drawBorderBox(graphics, backBtnX, backBtnY, backBtnW, backBtnH, isBackHovered ? 0xFFFFAA00 : 0x44FFFFFF);
        graphics.m_280137_(this.f_96547_, "НАЗАД", backBtnX + backBtnW / 2, backBtnY + 7, isBackHovered ? 0xFFFFAA00 : 0xFFFFFFFF);

        // Base drawing runs last so anything it paints lands over the custom layout.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws a one-pixel outline inside the rectangle as four filled strips; for w = 90 the right
     * strip covers x + 89 to x + 90, so the outline never extends past x + w.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Handles only button 0; other buttons fall through to the base class. The back button is
     * tested before the cards, and the first hit returns true so no other area is checked.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            Minecraft mc = Minecraft.m_91087_();
            
            // Check Back button
            int backBtnW = 120;
            int backBtnH = 22;
            int backBtnX = 35;
            int backBtnY = this.f_96544_ - 35;
            // Same rectangle as drawn; a hit plays the click sound, then switches back to the
            // parent screen.
            if (mouseX >= backBtnX && mouseX <= backBtnX + backBtnW && mouseY >= backBtnY && mouseY <= backBtnY + backBtnH) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                mc.m_91152_(parentScreen);
                return true;
            }

            // Check items buttons
            int startX = 35;
            int startY = 55;
            int cardWidth = 220;
            int cardHeight = 65;
            int spacingX = 15;
            int spacingY = 15;

            for (int i = 0; i < items.size(); i++) {
                CosmeticItem item = items.get(i);
                int col = i % 2;
                int row = i / 2;
                int x = startX + col * (cardWidth + spacingX);
                int y = startY + row * (cardHeight + spacingY);

                int btnW = 90;
                int btnH = 18;
                int btnX = x + cardWidth - btnW - 10;
                int btnY = y + cardHeight - btnH - 8;

                // Any hit sends the item's id and cost whatever the card shows, so the packet is
                // the same for a locked, unlocked or equipped card. This screen neither checks the
                // balance nor changes its own state; what it displays changes only when
                // ClientScoreboardState does.
                if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    NetworkHandler.sendToServer(new BuyCustomizationPacket(item.id, item.cost));
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
}
