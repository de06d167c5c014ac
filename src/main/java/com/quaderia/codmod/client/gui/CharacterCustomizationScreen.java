/*
 * Draws a full-screen menu with a perks tab and a profile cosmetics tab, and turns left clicks on
 * it into perk or cosmetic requests sent to the server. On each frame the draw method reads the
 * local player's record and the perk and cosmetic lists from ClientScoreboardState. It then lays
 * out slots, filter buttons and two-column card grids from fixed pixel constants. The click
 * handler recomputes the same geometry from the same constants and hit-tests it, so the two
 * methods must change together. The three int fields keep the selected tab, sub-tab and perk
 * filter between frames; only the click handler writes them, and the draw path reads them.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.BuyCustomizationPacket;
import com.quaderia.codmod.network.BuyPerkPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.Perk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class CharacterCustomizationScreen extends Screen {
    /**
     * Selected main tab; the draw method treats any value other than 0 as the profile tab.
     */
    private int activeTab = 0; // 0: Perks, 1: Profile
    /**
     * Selected cosmetic sub-tab; both the draw and click code map 0 to TITLE, 1 to BADGE and
     * anything else to BANNER.
     */
    private int profileSubTab = 0; // 0: Titles, 1: Badges, 2: Banners
    /**
     * Index of the selected filter button; filterPerks uses the same numbering, and the filter
     * label array is built in the same order.
     */
    private int perkCategoryFilter = 0; // 0: All, 1: Health, 2: Speed, 3: Combat, 4: Tokens, 5: Regen

    public CharacterCustomizationScreen() {
        // The screen title is a literal string, unlike the translated labels drawn below.
        super(Component.m_237113_("Character Customization"));
    }

    /**
     * Per-frame draw: paints the backdrop, header and main tabs, hands the body to one of the two
     * tab renderers, then calls the base screen last so anything it draws lies on top of the
     * custom panels.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dark background overlay
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xEE080A0E);

        Minecraft mc = Minecraft.m_91087_();
        // The balance stays 0 and pData stays null when there is no local player or the scoreboard
        // state has no record for the player's identifier; both tab renderers accept a null pData
        // and then show every item as not owned.
        int tokenBalance = 0;
        PlayerData pData = null;
        if (mc.f_91074_ != null) {
            pData = ClientScoreboardState.getPlayer(mc.f_91074_.m_20148_());
            if (pData != null) {
                tokenBalance = pData.getMilitaryTokens();
            }
        }

        // 1. Draw Main Screen Header & Military Token Wallet balance
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.customization.header").getString(), 35, 14, 0xFFFFAA00, false);
        String balStr = Component.m_237110_("gui.codmod.customization.tokens", tokenBalance).getString();
        // Right-aligns the balance: x is the screen width minus the 35-pixel margin minus the text
        // width, so on an 854-wide screen a 60-pixel string starts at 759.
        graphics.m_280056_(this.f_96547_, balStr, this.f_96543_ - 35 - this.f_96547_.m_92895_(balStr), 14, 0xFF55FF55, false);

        // 2. Main Tabs (Perks / Profile Customization)
        int tabY = 28;
        int tabW = 200;
        int tabSpacing = 15;
        String[] mainTabs = { Component.m_237115_("gui.codmod.customization.tab.perks").getString(), Component.m_237115_("gui.codmod.customization.tab.profile").getString() };
        for (int i = 0; i < 2; i++) {
            // Tabs are 215 pixels apart: tab 0 spans x 35..235 and tab 1 spans 250..450, and the
            // click handler repeats this arithmetic.
            int tx = 35 + i * (tabW + tabSpacing);
            boolean isSelected = activeTab == i;
            // Bounds are inclusive on both sides, matching the click handler's test, so the pixel
            // at tx + tabW still counts as inside.
            boolean isHovered = mouseX >= tx && mouseX <= tx + tabW && mouseY >= tabY && mouseY <= tabY + 20;
            int bg = isSelected ? 0xFFFFAA00 : (isHovered ? 0x44FFFFFF : 0x2214161C);
            graphics.m_280509_(tx, tabY, tx + tabW, tabY + 20, bg);
            drawBorderBox(graphics, tx, tabY, tabW, 20, isSelected ? 0xFFFFAA00 : 0x33FFFFFF);
            graphics.m_280137_(this.f_96547_, mainTabs[i], tx + tabW / 2, tabY + 6, isSelected ? 0xFF080808 : 0xFFFFFFFF);
        }

        // One-pixel divider under the tabs, from y 51 to 52.
        graphics.m_280509_(35, tabY + 23, this.f_96543_ - 35, tabY + 24, 0x33FFAA00);

        // 3. Tab content rendering
        if (activeTab == 0) {
            renderPerksTab(graphics, pData, tokenBalance, mouseX, mouseY);
        } else {
            renderProfileCustomizationTab(graphics, pData, tokenBalance, mouseX, mouseY);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderPerksTab(GuiGraphics graphics, PlayerData pData, int tokenBalance, int mouseX, int mouseY) {
        int startY = 56;

        // --- A. Active Perk Slots (Top Row) ---
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.customization.active_perks").getString(), 35, startY, 0xFFCCCCCC, false);
        // A null pData yields an empty list, so all three slots render as empty.
        List<String> equipped = pData != null ? pData.getEquippedPerkIds() : new ArrayList<>();

        int slotW = 175;
        int slotH = 42;
        int slotSpacing = 15;
        for (int i = 0; i < 3; i++) {
            // Slots start at x 35, 225 and 415 with their top at y 67; only the first three
            // equipped ids are shown.
            int slotX = 35 + i * (slotW + slotSpacing);
            int slotY = startY + 11;

            boolean isOccupied = i < equipped.size();
            // An id not found by ClientScoreboardState gives a null perk, and that slot is then
            // drawn as empty even though it counts as occupied.
            Perk equippedPerk = isOccupied ? ClientScoreboardState.getPerkById(equipped.get(i)) : null;

            // Slot background
            int bg = equippedPerk != null ? 0x4400AAFF : 0x2212151C;
            int border = equippedPerk != null ? 0xFF00AAFF : 0x44444444;
            graphics.m_280509_(slotX, slotY, slotX + slotW, slotY + slotH, bg);
            drawBorderBox(graphics, slotX, slotY, slotW, slotH, border);

            if (equippedPerk != null) {
                renderPerkIcon(graphics, equippedPerk.getIconPath(), slotX + 6, slotY + 5, 32, 32);
                graphics.m_280056_(this.f_96547_, equippedPerk.getName(), slotX + 44, slotY + 5, 0xFFFFFFFF, false);
                graphics.m_280056_(this.f_96547_, equippedPerk.getFormattedEffect(), slotX + 44, slotY + 17, 0xFFFFAA00, false);

                // Unequip small Button
                int unBtnX = slotX + slotW - 55;
                int unBtnY = slotY + slotH - 16;
                boolean isUnHover = mouseX >= unBtnX && mouseX <= unBtnX + 50 && mouseY >= unBtnY && mouseY <= unBtnY + 12;
                graphics.m_280509_(unBtnX, unBtnY, unBtnX + 50, unBtnY + 12, isUnHover ? 0xFFFF2E2E : 0x44FF2E2E);
                graphics.m_280137_(this.f_96547_, Component.m_237115_("gui.codmod.customization.btn_unequip").getString(), unBtnX + 25, unBtnY + 2, 0xFFFFFFFF);
            } else {
                // Empty slots are labelled with a 1-based slot number.
                graphics.m_280137_(this.f_96547_, Component.m_237110_("gui.codmod.customization.slot_empty", i + 1).getString(), slotX + slotW / 2, slotY + 16, 0xFF666666);
            }
        }

        // --- B. Perk Filtering Tabs ---
        int filterY = startY + 58;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.customization.filter_label").getString(), 35, filterY + 3, 0xFFFFAA00, false);
        String[] filters = { 
            Component.m_237115_("gui.codmod.customization.filter.all").getString(), 
            Component.m_237115_("gui.codmod.customization.filter.health").getString(), 
            Component.m_237115_("gui.codmod.customization.filter.speed").getString(), 
            Component.m_237115_("gui.codmod.customization.filter.combat").getString(), 
            Component.m_237115_("gui.codmod.customization.filter.tokens").getString(), 
            Component.m_237115_("gui.codmod.customization.filter.regen").getString()
        };
        int filterX = 135;
        int filterW = 75;
        for (int f = 0; f < filters.length; f++) {
            // Filter buttons are 75 wide with a 5-pixel gap, so filter 5 spans x 535..610.
            int fx = filterX + f * (filterW + 5);
            boolean isFSelected = perkCategoryFilter == f;
            boolean isFHovered = mouseX >= fx && mouseX <= fx + filterW && mouseY >= filterY && mouseY <= filterY + 14;
            int fbg = isFSelected ? 0xFFFFAA00 : (isFHovered ? 0x44FFFFFF : 0x2214161C);
            graphics.m_280509_(fx, filterY, fx + filterW, filterY + 14, fbg);
            drawBorderBox(graphics, fx, filterY, filterW, 14, isFSelected ? 0xFFFFAA00 : 0x33FFFFFF);
            graphics.m_280137_(this.f_96547_, filters[f], fx + filterW / 2, filterY + 3, isFSelected ? 0xFF080808 : 0xFFFFFFFF);
        }

        // --- C. Filtered Perks Grid ---
        List<Perk> allPerks = ClientScoreboardState.getPerks();
        // For filter 0 this is the shared list from ClientScoreboardState, which is only read
        // here.
        List<Perk> filteredPerks = filterPerks(allPerks, perkCategoryFilter);

        int gridStartY = filterY + 20;
        int cardW = 250;
        int cardH = 50;
        int spacingX = 15;
        int spacingY = 10;
        for (int i = 0; i < filteredPerks.size(); i++) {
            Perk perk = filteredPerks.get(i);
            int col = i % 2;
            int row = i / 2;
            // Cards fill left to right in two columns at x 35 and 300, with rows 60 pixels apart
            // from y 134; index 3 lands in column 1, row 1, at y 194.
            int cx = 35 + col * (cardW + spacingX);
            int cy = gridStartY + row * (cardH + spacingY);

            // There is no scrolling. On a 480-high screen the limit is 472, so row 4 (ending at
            // 424) fits and row 5 (ending at 484) does not, which shows at most ten cards.
            if (cy + cardH > this.f_96544_ - 8) break; // Stop if out of screen vertical space!

            boolean isUnlocked = pData != null && pData.isItemUnlocked(perk.getId());
            boolean isEquipped = pData != null && pData.isPerkEquipped(perk.getId());
            String depId = perk.getDependencyId();
            boolean hasDep = depId != null && !depId.isEmpty();
            // A perk with no dependency id counts as satisfied; otherwise that id must be unlocked
            // for the player.
            boolean isDepUnlocked = !hasDep || (pData != null && pData.isItemUnlocked(depId));
            Perk depPerk = hasDep ? ClientScoreboardState.getPerkById(depId) : null;
            // Falls back to the raw dependency id when no perk with that id is known, so the
            // requirement line still names something.
            String depName = depPerk != null ? depPerk.getName() : depId;

            // Slot Conflict: Same effect type already equipped?
            boolean hasSameTypeEquipped = false;
            // Clashes are only looked for on perks that are not equipped; the perk's own id is
            // skipped, compared without case.
            if (pData != null && !isEquipped) {
                for (String eqId : pData.getEquippedPerkIds()) {
                    Perk eqP = ClientScoreboardState.getPerkById(eqId);
                    if (eqP != null && eqP.getEffectType() == perk.getEffectType() && !eqId.equalsIgnoreCase(perk.getId())) {
                        hasSameTypeEquipped = true;
                        break;
                    }
                }
            }

            // Draw Perk Card
            int bg = isEquipped ? 0x4400FF66 : (isUnlocked ? 0x221A202C : (!isDepUnlocked ? 0x66200505 : 0x2212151C));
            int border = isEquipped ? 0xFF00FF66 : (isUnlocked ? 0xFF00AAFF : (!isDepUnlocked ? 0xFFFF2E2E : 0xFF444444));
            graphics.m_280509_(cx, cy, cx + cardW, cy + cardH, bg);
            drawBorderBox(graphics, cx, cy, cardW, cardH, border);

            // Icon on the left, centered vertically in the 50px tall card
            renderPerkIcon(graphics, perk.getIconPath(), cx + 6, cy + 9, 32, 32);

            graphics.m_280056_(this.f_96547_, perk.getName(), cx + 44, cy + 6, isUnlocked ? 0xFFFFFFFF : 0xFFCCCCCC, false);
            graphics.m_280056_(this.f_96547_, perk.getFormattedEffect(), cx + 44, cy + 18, 0xFFFFAA00, false);

            // Only one status line shows: a missing dependency outranks a type clash, and the
            // description appears only when neither applies.
            if (!isDepUnlocked) {
                graphics.m_280056_(this.f_96547_, Component.m_237110_("gui.codmod.customization.requires", depName).getString(), cx + 44, cy + 32, 0xFFFF5555, false);
            } else if (hasSameTypeEquipped) {
                graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.customization.type_occupied").getString(), cx + 44, cy + 32, 0xFFFF8800, false);
            } else {
                // Description hint
                graphics.m_280056_(this.f_96547_, perk.getDescription(), cx + 44, cy + 32, 0xFF888888, false);
            }

            // Equip / Buy button at bottom right of card
            int btnW = 85;
            int btnH = 16;
            // The button is anchored 6 pixels in from the card's bottom-right corner, spanning x
            // cx+159..cx+244 and y cy+28..cy+44.
            int btnX = cx + cardW - btnW - 6;
            int btnY = cy + cardH - btnH - 6;
            boolean isBtnHovered = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;

            String btnLabel;
            int btnColor;
            // Labels follow the same priority as the card colours; while hovered, the equipped
            // label becomes the unequip text in red.
            if (isEquipped) {
                btnLabel = isBtnHovered ? Component.m_237115_("gui.codmod.customization.btn_unequip").getString() : Component.m_237115_("gui.codmod.customization.btn_equipped").getString();
                btnColor = isBtnHovered ? 0xFFFF5555 : 0xFF00FF66;
            } else if (isUnlocked) {
                // For an owned perk a type clash replaces the equip label; the click handler
                // refuses the same case.
                if (hasSameTypeEquipped) {
                    btnLabel = Component.m_237115_("gui.codmod.customization.btn_type_locked").getString();
                    btnColor = 0xFFFF8800;
                } else {
                    btnLabel = Component.m_237115_("gui.codmod.customization.btn_equip").getString();
                    btnColor = isBtnHovered ? 0xFF00AAFF : 0xFFCCCCCC;
                }
            } else {
                if (!isDepUnlocked) {
                    btnLabel = Component.m_237115_("gui.codmod.customization.btn_locked").getString();
                    btnColor = 0xFFFF5555;
                } else {
                    btnLabel = Component.m_237110_("gui.codmod.customization.btn_tokens", perk.getCost()).getString();
                    // The price turns red when the balance is below the cost: a 500-token perk is
                    // red at 499 tokens and uses the yellow affordable colours at exactly 500.
                    btnColor = tokenBalance >= perk.getCost() ? (isBtnHovered ? 0xFFFFAA00 : 0xFFFFFF88) : 0xFFFF5555;
                }
            }
            graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, isBtnHovered ? 0x44FFFFFF : 0x22000000);
            drawBorderBox(graphics, btnX, btnY, btnW, btnH, btnColor);
            graphics.m_280137_(this.f_96547_, btnLabel, btnX + btnW / 2, btnY + 4, btnColor);
        }
    }

    /**
     * Draws the three cosmetic sub-tabs and a two-column grid of the items in the chosen category,
     * using the same card, button and cut-off rules as the perk grid but with wider cards.
     */
    private void renderProfileCustomizationTab(GuiGraphics graphics, PlayerData pData, int tokenBalance, int mouseX, int mouseY) {
        int startY = 56;

        // Render Sub-tabs
        int subTabY = startY;
        int subTabW = 140;
        int subTabH = 18;
        int subTabSpacing = 10;
        String[] subTabNames = { 
            Component.m_237115_("gui.codmod.customization.subtab.titles").getString(), 
            Component.m_237115_("gui.codmod.customization.subtab.badges").getString(), 
            Component.m_237115_("gui.codmod.customization.subtab.banners").getString() 
        };
        for (int s = 0; s < 3; s++) {
            // Sub-tabs start at x 35, 185 and 335, each 140 wide, at y 56.
            int sx = 35 + s * (subTabW + subTabSpacing);
            boolean isSSelected = profileSubTab == s;
            boolean isSHovered = mouseX >= sx && mouseX <= sx + subTabW && mouseY >= subTabY && mouseY <= subTabY + subTabH;
            int sbg = isSSelected ? 0xFFFFAA00 : (isSHovered ? 0x44FFFFFF : 0x2214161C);
            graphics.m_280509_(sx, subTabY, sx + subTabW, subTabY + subTabH, sbg);
            drawBorderBox(graphics, sx, subTabY, subTabW, subTabH, isSSelected ? 0xFFFFAA00 : 0x33FFFFFF);
            graphics.m_280137_(this.f_96547_, subTabNames[s], sx + subTabW / 2, subTabY + 4, isSSelected ? 0xFF080808 : 0xFFFFFFFF);
        }

        // --- Filter cosmetics based on selected subtab Category ---
        CosmeticItem.Category targetCategory = profileSubTab == 0 ?
            CosmeticItem.Category.TITLE :
            (profileSubTab == 1 ? CosmeticItem.Category.BADGE : CosmeticItem.Category.BANNER);

        List<CosmeticItem> allItems = ClientScoreboardState.getCosmetics();
        // Keeps catalogue order within the category, so the click handler rebuilds the same index,
        // and therefore the same grid cell, for each item.
        List<CosmeticItem> filteredItems = new ArrayList<>();
        for (CosmeticItem ci : allItems) {
            if (ci.getCategory() == targetCategory) filteredItems.add(ci);
        }

        int cardWidth = 255;
        // Banner cards are 6 pixels taller to fit the 44-pixel preview, making the row pitch 70
        // instead of 64.
        int cardHeight = targetCategory == CosmeticItem.Category.BANNER ? 60 : 54;
        int spacingX = 15;
        int spacingY = 10;
        // The grid starts at y 80, with columns at x 35 and 305.
        int gridStartY = subTabY + 24;

        for (int i = 0; i < filteredItems.size(); i++) {
            CosmeticItem item = filteredItems.get(i);
            int col = i % 2;
            int row = i / 2;

            int x = 35 + col * (cardWidth + spacingX);
            int y = gridStartY + row * (cardHeight + spacingY);

            // Same cut-off as the perk grid, measured with this category's card height.
            if (y + cardHeight > this.f_96544_ - 8) break; // Stop if out of screen vertical space!

            boolean isUnlocked = pData != null && pData.isItemUnlocked(item.getId());
            // Equipped state comes from the player's per-category equipped id, not from a list
            // like perks.
            boolean isEquipped = isCustomizationEquipped(pData, item);

            int bg = isEquipped ? 0x4400AAFF : (isUnlocked ? 0x221E222A : 0x22151B24);
            int border = isEquipped ? 0xFF00AAFF : (isUnlocked ? 0xFF888888 : 0xFF444444);
            graphics.m_280509_(x, y, x + cardWidth, y + cardHeight, bg);
            drawBorderBox(graphics, x, y, cardWidth, cardHeight, border);

            // Titles have no picture, so their text starts 10 pixels in; the badge and banner
            // branches move it right of their image.
            int contentLeft = x + 10;

            // Render specific custom graphic for the cosmetic type
            if (targetCategory == CosmeticItem.Category.BADGE) {
                // Badge icon texture
                String texPath = item.getTexturePath().isEmpty() ? (item.getId() + ".png") : item.getTexturePath();
                renderBadgeIconTexture(graphics, texPath, x + 6, y + 11, 32, 32);
                contentLeft = x + 44;
            } else if (targetCategory == CosmeticItem.Category.BANNER) {
                // Banner texture stretched into the preview area
                String texPath = item.getTexturePath().isEmpty() ? (item.getId() + ".png") : item.getTexturePath();
                renderBannerTexture(graphics, texPath, x + 6, y + 8, 100, 44);
                // Text starts 6 pixels past the 100-wide preview, which itself begins at x + 6.
                contentLeft = x + 112;
            }

            graphics.m_280056_(this.f_96547_, item.getName(), contentLeft, y + 6, isUnlocked ? 0xFFFFFFFF : 0xFFCCCCCC, false);
            graphics.m_280056_(this.f_96547_, item.getDescription(), contentLeft, y + 20, 0xFF888888, false);

            // Equip/Buy button
            int btnW = 90;
            int btnH = 16;
            // Cosmetic buttons are 90 wide, spanning x+159 to x+249, and sit 6 pixels above the
            // card's bottom edge.
            int btnX = x + cardWidth - btnW - 6;
            int btnY = y + cardHeight - btnH - 6;
            boolean isBtnHovered = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;

            String btnLabel;
            int btnColor;
            // There is no type-clash state here: an owned item always offers equip, and an unowned
            // one shows its price, red when unaffordable.
            if (isEquipped) {
                btnLabel = isBtnHovered ? Component.m_237115_("gui.codmod.customization.btn_unequip").getString() : Component.m_237115_("gui.codmod.customization.btn_equipped").getString();
                btnColor = isBtnHovered ? 0xFFFF5555 : 0xFF00FF66;
            } else if (isUnlocked) {
                btnLabel = Component.m_237115_("gui.codmod.customization.btn_equip").getString();
                btnColor = isBtnHovered ? 0xFF00AAFF : 0xFFDDDDDD;
            } else {
                btnLabel = Component.m_237110_("gui.codmod.customization.btn_tokens", item.getCost()).getString();
                btnColor = tokenBalance >= item.getCost() ? (isBtnHovered ? 0xFFFFAA00 : 0xFFFFFF88) : 0xFFFF5555;
            }
            graphics.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, isBtnHovered ? 0x44FFFFFF : 0x22000000);
            drawBorderBox(graphics, btnX, btnY, btnW, btnH, btnColor);
            graphics.m_280137_(this.f_96547_, btnLabel, btnX + btnW / 2, btnY + 4, btnColor);
        }
    }

    /**
     * Compares the item id with the player's equipped title, badge or banner id, chosen by the
     * item's category, after dropping a trailing .png from both and ignoring case; item id
     * star.png matches an equipped STAR. An empty equipped id never matches, and a null pData or
     * item gives false.
     */
    private boolean isCustomizationEquipped(PlayerData pData, CosmeticItem item) {
        if (pData == null || item == null) return false;
        String id = item.getId();
        // Only a lowercase .png suffix is stripped, since endsWith is case-sensitive.
        String cleanId = id.endsWith(".png") ? id.substring(0, id.length() - 4) : id;
        CosmeticItem.Category cat = item.getCategory();

        if (cat == CosmeticItem.Category.TITLE) {
            String eq = pData.getEquippedTitleId();
            String cleanEq = eq.endsWith(".png") ? eq.substring(0, eq.length() - 4) : eq;
            return !cleanEq.isEmpty() && cleanEq.equalsIgnoreCase(cleanId);
        } else if (cat == CosmeticItem.Category.BADGE) {
            String eq = pData.getEquippedBadgeId();
            String cleanEq = eq.endsWith(".png") ? eq.substring(0, eq.length() - 4) : eq;
            return !cleanEq.isEmpty() && cleanEq.equalsIgnoreCase(cleanId);
        } else if (cat == CosmeticItem.Category.BANNER) {
            String eq = pData.getEquippedBannerId();
            String cleanEq = eq.endsWith(".png") ? eq.substring(0, eq.length() - 4) : eq;
            return !cleanEq.isEmpty() && cleanEq.equalsIgnoreCase(cleanId);
        }
        // Categories other than the three handled above are never reported as equipped.
        return false;
    }

    /**
     * Returns the input list itself for filter 0; other values build a new list of perks whose
     * effect type matches that button, and any value outside 0..5 yields an empty list.
     */
    private List<Perk> filterPerks(List<Perk> list, int filter) {
        if (filter == 0) return list; // All
        List<Perk> result = new ArrayList<>();
        for (Perk p : list) {
            Perk.EffectType t = p.getEffectType();
            if (filter == 1 && t == Perk.EffectType.MAX_HEALTH_BOOST) result.add(p);
            else if (filter == 2 && t == Perk.EffectType.MOVEMENT_SPEED_BOOST) result.add(p);
            else if (filter == 3 && t == Perk.EffectType.DAMAGE_REDUCTION) result.add(p);
            else if (filter == 4 && t == Perk.EffectType.MILITARY_TOKENS_BOOST) result.add(p);
            else if (filter == 5 && t == Perk.EffectType.HEALTH_REGEN) result.add(p);
        }
        return result;
    }

    /**
     * Reduces the path to a bare file name in the codmod badge folder. A null or empty path uses a
     * default file, then a leading codmod: is stripped, then the folder prefix, then .png is added
     * if missing, so codmod:textures/gui/badges/star becomes textures/gui/badges/star.png. The
     * namespace must be removed first, or the folder prefix check would not match.
     */
    private void renderBadgeIconTexture(GuiGraphics graphics, String texturePath, int x, int y, int width, int height) {
        String cleanPath = (texturePath == null || texturePath.isEmpty()) ? "badge_apex_eagle.png" : texturePath;
        if (cleanPath.startsWith("codmod:")) cleanPath = cleanPath.substring("codmod:".length());
        if (cleanPath.startsWith("textures/gui/badges/")) cleanPath = cleanPath.substring("textures/gui/badges/".length());
        if (!cleanPath.endsWith(".png")) cleanPath += ".png";

        ResourceLocation loc = new ResourceLocation("codmod", "textures/gui/badges/" + cleanPath);
        graphics.m_280163_(loc, x, y, 0f, 0f, width, height, width, height);
    }

    /**
     * Same normalisation as the badge helper, with its own default file and the banners folder.
     */
    private void renderBannerTexture(GuiGraphics graphics, String texturePath, int x, int y, int width, int height) {
        String cleanPath = (texturePath == null || texturePath.isEmpty()) ? "bg_apex_crimson.png" : texturePath;
        if (cleanPath.startsWith("codmod:")) cleanPath = cleanPath.substring("codmod:".length());
        if (cleanPath.startsWith("textures/gui/banners/")) cleanPath = cleanPath.substring("textures/gui/banners/".length());
        if (!cleanPath.endsWith(".png")) cleanPath += ".png";

        ResourceLocation loc = new ResourceLocation("codmod", "textures/gui/banners/" + cleanPath);
        // The whole 256x32 source texture is stretched to the destination size
        graphics.m_280411_(loc, x, y, width, height, 0f, 0f, 256, 32, 256, 32);
    }

    /**
     * Normalises like the other texture helpers but never appends an extension, so iconPath must
     * already include one.
     */
    private void renderPerkIcon(GuiGraphics graphics, String iconPath, int x, int y, int width, int height) {
        String cleanPath = (iconPath == null || iconPath.isEmpty()) ? "perk_legendary_star.png" : iconPath;
        if (cleanPath.startsWith("codmod:")) cleanPath = cleanPath.substring("codmod:".length());
        if (cleanPath.startsWith("textures/gui/perks/")) cleanPath = cleanPath.substring("textures/gui/perks/".length());

        ResourceLocation loc = new ResourceLocation("codmod", "textures/gui/perks/" + cleanPath);
        graphics.m_280163_(loc, x, y, 0f, 0f, width, height, width, height);
    }

    /**
     * Draws a one-pixel outline that stays entirely inside the w by h box; each corner pixel is
     * covered by two of the strips.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color); // Top
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color); // Bottom
        graphics.m_280509_(x, y, x + 1, y + h, color); // Left
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color); // Right
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            Minecraft mc = Minecraft.m_91087_();
            // These constants duplicate the draw method's tab layout; changing one without the
            // other makes clicks miss the drawn tabs.
            int tabY = 28;
            int tabW = 200;
            int tabSpacing = 15;
            for (int i = 0; i < 2; i++) {
                int tx = 35 + i * (tabW + tabSpacing);
                if (mouseX >= tx && mouseX <= tx + tabW && mouseY >= tabY && mouseY <= tabY + 20) {
                    // Every handled hit plays the same click sound before acting.
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    this.activeTab = i;
                    return true;
                }
            }

            // pData may be null here, as in the draw method.
            PlayerData pData = mc.f_91074_ != null ? ClientScoreboardState.getPlayer(mc.f_91074_.m_20148_()) : null;
            if (activeTab == 0) {
                // Perk Tab Click handling
                // 1. Unequip Slots
                int startY = 56;
                List<String> equipped = pData != null ? pData.getEquippedPerkIds() : new ArrayList<>();
                int slotW = 175;
                int slotH = 42;
                int slotSpacing = 15;
                for (int i = 0; i < 3; i++) {
                    int slotX = 35 + i * (slotW + slotSpacing);
                    int slotY = startY + 11;
                    // Whether a slot has an unequip button is decided by the equipped-id count,
                    // not by whether the perk is known.
                    if (i < equipped.size()) {
                        int unBtnX = slotX + slotW - 55;
                        int unBtnY = slotY + slotH - 16;
                        if (mouseX >= unBtnX && mouseX <= unBtnX + 50 && mouseY >= unBtnY && mouseY <= unBtnY + 12) {
                            mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            // Unequipping sends the same BuyPerkPacket as buying or equipping,
                            // carrying the equipped perk's id; the packet does not say which
                            // action is meant.
                            NetworkHandler.sendToServer(new BuyPerkPacket(equipped.get(i)));
                            return true;
                        }
                    }
                }

                // 2. Filtering Tabs
                int filterY = startY + 58;
                int filterX = 135;
                int filterW = 75;
                // Six is hardcoded here to match the six filter labels built in renderPerksTab.
                for (int f = 0; f < 6; f++) {
                    int fx = filterX + f * (filterW + 5);
                    if (mouseX >= fx && mouseX <= fx + filterW && mouseY >= filterY && mouseY <= filterY + 14) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        this.perkCategoryFilter = f;
                        return true;
                    }
                }

                // 3. Perk Items Buy/Equip
                List<Perk> allPerks = ClientScoreboardState.getPerks();
                // Rebuilds the filtered list and grid positions exactly as the draw did, so the
                // clicked index maps to the card under the cursor.
                List<Perk> filteredPerks = filterPerks(allPerks, perkCategoryFilter);
                int gridStartY = filterY + 20;
                int cardW = 250;
                int cardH = 50;
                int spacingX = 15;
                int spacingY = 10;
                for (int i = 0; i < filteredPerks.size(); i++) {
                    Perk perk = filteredPerks.get(i);
                    int col = i % 2;
                    int row = i / 2;
                    int cx = 35 + col * (cardW + spacingX);
                    int cy = gridStartY + row * (cardH + spacingY);

                    if (cy + cardH > this.f_96544_ - 8) break; // Cards below this are not drawn

                    int btnW = 85;
                    int btnH = 16;
                    int btnX = cx + cardW - btnW - 6;
                    int btnY = cy + cardH - btnH - 6;

                    if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                        String depId = perk.getDependencyId();
                        // The click is consumed without sending anything when the dependency is
                        // missing and the perk is not owned; an owned perk passes even if its
                        // dependency is missing.
                        boolean isDepUnlocked = depId == null || depId.isEmpty() || (pData != null && pData.isItemUnlocked(depId));
                        if (!isDepUnlocked && pData != null && !pData.isItemUnlocked(perk.getId())) {
                            // Still locked
                            return true; // Safely intercept and do nothing
                        }

                        boolean isEquipped = pData != null && pData.isPerkEquipped(perk.getId());
                        // Slot Conflict Check
                        if (pData != null && !isEquipped && pData.isItemUnlocked(perk.getId())) {
                            for (String eqId : pData.getEquippedPerkIds()) {
                                Perk eqP = ClientScoreboardState.getPerkById(eqId);
                                if (eqP != null && eqP.getEffectType() == perk.getEffectType() && !eqId.equalsIgnoreCase(perk.getId())) {
                                    return true;
                                }
                            }
                        }

                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        // Cost is not compared with the token balance here, so a request for an
                        // unaffordable perk is still sent.
                        NetworkHandler.sendToServer(new BuyPerkPacket(perk.getId()));
                        return true;
                    }
                }
            } else {
                // Profile Cosmetic Tab Click handling
                int startY = 56;
                int subTabY = startY;
                int subTabW = 140;
                int subTabH = 18;
                int subTabSpacing = 10;
                for (int s = 0; s < 3; s++) {
                    int sx = 35 + s * (subTabW + subTabSpacing);
                    if (mouseX >= sx && mouseX <= sx + subTabW && mouseY >= subTabY && mouseY <= subTabY + subTabH) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        this.profileSubTab = s;
                        return true;
                    }
                }

                // Cosmetic Items Buy/Equip
                CosmeticItem.Category targetCategory = profileSubTab == 0 ?
                    CosmeticItem.Category.TITLE :
                    (profileSubTab == 1 ? CosmeticItem.Category.BADGE : CosmeticItem.Category.BANNER);

                List<CosmeticItem> allItems = ClientScoreboardState.getCosmetics();
                List<CosmeticItem> filteredItems = new ArrayList<>();
                for (CosmeticItem ci : allItems) {
                    if (ci.getCategory() == targetCategory) filteredItems.add(ci);
                }

                int cardWidth = 255;
                // The card height must match the draw method's, or banner rows would hit-test at
                // the wrong y.
                int cardHeight = targetCategory == CosmeticItem.Category.BANNER ? 60 : 54;
                int spacingX = 15;
                int spacingY = 10;
                int gridStartY = subTabY + 24;

                for (int i = 0; i < filteredItems.size(); i++) {
                    CosmeticItem item = filteredItems.get(i);
                    int col = i % 2;
                    int row = i / 2;

                    int x = 35 + col * (cardWidth + spacingX);
                    int y = gridStartY + row * (cardHeight + spacingY);

                    if (y + cardHeight > this.f_96544_ - 8) break; // Cards below this are not drawn

                    int btnW = 90;
                    int btnH = 16;
                    int btnX = x + cardWidth - btnW - 6;
                    int btnY = y + cardHeight - btnH - 6;

                    if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        // One packet type carries every cosmetic action, with the item id and its
                        // cost; equipped, owned and unowned cards all send it.
                        NetworkHandler.sendToServer(new BuyCustomizationPacket(item.getId(), item.getCost()));
                        return true;
                    }
                }
            }
        }
        // Clicks with other buttons, and left clicks that hit nothing above, fall through to the
        // base screen.
        return super.m_6375_(mouseX, mouseY, button);
    }
}
