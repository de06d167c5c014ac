package com.quaderia.codmod.client.gui;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.world.BaseUpgrade;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.Perk;
import com.quaderia.codmod.world.ShopItem;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("null")
public class AdminPanelScreen extends Screen {

    /**
     * The scroll handler treats 1 as zones, 2 as shop, 3 as upgrades and 4 as perks.
     */
    private int activeTab = 0;

    private int xStart;
    private int yStart;

    
    // Perks state
    private int perkEffectTypeOption = 0; // EffectType index
    /**
     * This default decides which icon tile starts highlighted.
     */
    private String selectedPerkIcon = "perk_speed_1.png";
    private int perkListScrollIndex = 0;
    /**
     * -1 means the form creates a new perk. Any other value is a list index and switches the
     * title, button text and width, and shows cancel.
     */
    private int editingPerkIndex = -1;

    
    // Titles & Badges State
    private EditBox cosmeticTexField;
    private int cosmeticCategoryOption = 0; // 0=TITLE, 1=BADGE, 2=BANNER
    private int cosmeticListScrollIndex = 0;
    /**
     * -1 means the form creates a new cosmetic. Any other value is a list index into the cosmetics
     * list and is highlighted there.
     */
    private int editingCosmeticIndex = -1;

    /**
     * The array order is the left-to-right tile order. The names are compared against the texture
     * field to mark the selected badge.
     */
    public static final String[] BADGE_TEXTURES = {
            "badge_apex_eagle.png", "badge_apex_skull.png", "badge_apex_star.png",
            "badge_apex_shield.png", "badge_apex_cross.png", "badge_apex_crown.png"
    };


    
    // Zones state
    private int zonesScrollIndex = 0;
    
    // Shop state
    private int shopScrollIndex = 0;
    private int categoriesScrollIndex = 0;
    private int upgradesScrollIndex = 0;

    private void renderPerksTab(GuiGraphics graphics, int mouseX, int mouseY) {
        // Form Container
        graphics.m_280056_(this.f_96547_, editingPerkIndex >= 0 ? Component.m_237115_("gui.codmod.admin.perk.edit").getString() : Component.m_237115_("gui.codmod.admin.perk.create").getString(), xStart + 15, yStart + 28, 0xFFFFAA00, false);
        
        int formY1 = yStart + 40;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.id").getString(), xStart + 15, formY1, 0xFFCCCCCC, false);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.name").getString(), xStart + 98, formY1, 0xFFCCCCCC, false);
        
        int formY2 = yStart + 68;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.dep").getString(), xStart + 15, formY2, 0xFFCCCCCC, false);
        
        int formY3 = yStart + 96;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.desc").getString(), xStart + 15, formY3, 0xFFCCCCCC, false);
        
        int formY4 = yStart + 124;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.cost").getString(), xStart + 15, formY4, 0xFFCCCCCC, false);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.val").getString(), xStart + 98, formY4, 0xFFCCCCCC, false);

        
        int formY5 = yStart + 152;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.type").getString(), xStart + 15, formY5 + 2, 0xFFCCCCCC, false);
        
        // Render effect selection tabs (buttons emulation)
        int effTabX = xStart + 45;
        int effTabW = 128;
        int effTabH = 14;
        boolean effHovered = mouseX >= effTabX && mouseX <= effTabX + effTabW && mouseY >= formY5 && mouseY <= formY5 + effTabH;
        graphics.m_280509_(effTabX, formY5, effTabX + effTabW, formY5 + effTabH, effHovered ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, effTabX, formY5, effTabW, effTabH, 0x33FFFFFF);
        // The modulo keeps any non-negative option in range. With 4 effect types, option 5 shows
        // type 1.
        Perk.EffectType effType = Perk.EffectType.values()[perkEffectTypeOption % Perk.EffectType.values().length];
        graphics.m_280137_(this.f_96547_, effType.getDisplayName(), effTabX + effTabW / 2, formY5 + 3, effHovered ? 0xFFFFAA00 : 0xFFFFFFFF);

        
        // Render Icon selector grid
        int iconSelY = yStart + 168;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.icon").getString(), xStart + 15, iconSelY, 0xFFFFAA00, false);

        int thumbW = 16;
        int thumbH = 16;
        int thumbSpacing = 2;
        int startThumbX = xStart + 15;
        int startThumbY = iconSelY + 11;

        for (int i = 0; i < PERK_ICONS.length; i++) {
            String iconFile = PERK_ICONS[i];
            // Icons wrap 8 per row with an 18-pixel pitch (16 + 2). Icon 9 lands in column 1, row
            // 1, at startThumbX + 18, startThumbY + 18.
            int col = i % 8;
            int row = i / 8;
            int tX = startThumbX + col * (thumbW + thumbSpacing);
            int tY = startThumbY + row * (thumbH + thumbSpacing);
            boolean iconSelected = iconFile.equalsIgnoreCase(selectedPerkIcon);
            boolean iconHovered = mouseX >= tX && mouseX <= tX + thumbW && mouseY >= tY && mouseY <= tY + thumbH;
            int thumbBg = iconSelected ? 0x6600FF66 : (iconHovered ? 0x44FFFFFF : 0x22000000);
            graphics.m_280509_(tX, tY, tX + thumbW, tY + thumbH, thumbBg);
            drawBorderBox(graphics, tX, tY, thumbW, thumbH, iconSelected ? 0xFF00FF66 : (iconHovered ? 0xFFFFAA00 : 0x44FFFFFF));
            renderPerkIconTexture(graphics, iconFile, tX, tY, 16, 16);
        }

        // Form Buttons
        int formButtonsY = yStart + 258;
        // When editing, the save button shrinks to 75 px (ends at xStart + 90) so the cancel
        // button at xStart + 98 fits beside it.
        int btnW = editingPerkIndex >= 0 ? 75 : 130;
        boolean btnSaveHover = mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= formButtonsY && mouseY <= formButtonsY + 18;
        graphics.m_280509_(xStart + 15, formButtonsY, xStart + 15 + btnW, formButtonsY + 18, btnSaveHover ? 0xFFFFAA00 : 0xFF222225);
        String saveBtnText = editingPerkIndex >= 0 ? Component.m_237115_("gui.codmod.admin.perk.save").getString() : Component.m_237115_("gui.codmod.admin.perk.create").getString();
        graphics.m_280137_(this.f_96547_, saveBtnText, xStart + 15 + btnW / 2, formButtonsY + 5, btnSaveHover ? 0xFF080808 : 0xFFFFFFFF);

        
        if (editingPerkIndex >= 0) {
            int cancelX = xStart + 98;
            boolean btnCancelHover = mouseX >= cancelX && mouseX <= cancelX + 60 && mouseY >= formButtonsY && mouseY <= formButtonsY + 18;
            graphics.m_280509_(cancelX, formButtonsY, cancelX + 60, formButtonsY + 18, btnCancelHover ? 0xFFFF2E2E : 0xFF331111);
            graphics.m_280137_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.cancel").getString(), cancelX + 30, formButtonsY + 5, 0xFFFFFFFF);
        }

        // List Panel
        int panelX = xStart + 200;
        int panelY = yStart + 35;
        int panelW = 385;
        // 290 px high, from yStart + 35 to yStart + 325.
        int panelH = 340 - 50;
        graphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xCC050508);
        drawBorderBox(graphics, panelX, panelY, panelW, panelH, 0x11FFFFFF);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.list_title").getString(), panelX + 5, yStart + 24, 0xFFFFAA00, false);

        List<Perk> perksList = ClientScoreboardState.getPerks();
        int itemH = 24;
        // Nine 24-pixel rows (216 px) fit the panel. The scroll handler limits perkListScrollIndex
        // with the same count of 9.
        for (int i = 0; i < 9; i++) {
            int idx = perkListScrollIndex + i;
            int curY = yStart + 38 + i * itemH;
            // Rows past the end of the list are left empty rather than drawn.
            if (idx < perksList.size()) {
                Perk perk = perksList.get(idx);
                
                // Render perk icon texture
                renderPerkIconTexture(graphics, perk.getIconPath(), panelX + 6, curY + 2, 20, 20);

                // The § codes colour the cost and then reset formatting so later text keeps the
                // line colour.
                String listStr = perk.getName() + " (§e" + perk.getCost() + "\ud83e\ude99§r)";
                int listColor = idx == editingPerkIndex ? 0xFFFFAA00 : 0xFFFFFFFF;
                graphics.m_280056_(this.f_96547_, listStr, panelX + 30, curY + 2, listColor, false);
                
                String reqStr = Component.m_237115_("gui.codmod.admin.perk.requires").getString();
                // The dependency suffix appears only when the id is non-null and non-empty.
                String descStr = "§7" + perk.getFormattedEffect() + " | ID: " + perk.getId() + (perk.getDependencyId() != null && !perk.getDependencyId().isEmpty() ? reqStr + perk.getDependencyId() : "");
                graphics.m_280056_(this.f_96547_, descStr, panelX + 30, curY + 12, 0xFF888888, false);
                
                // Style and shape of the edit button in Admin Panel
                int editBtnX = panelX + panelW - 36;
                boolean editHovered = mouseX >= editBtnX && mouseX <= editBtnX + 16
                        && mouseY >= curY + 4 && mouseY <= curY + 18;
                graphics.m_280509_(editBtnX, curY + 4, editBtnX + 16, curY + 18, editHovered ? 0xFF00AAFF : 0xFF1E222A);
                drawBorderBox(graphics, editBtnX, curY + 4, 16, 14, editHovered ? 0xFFFFFFFF : 0x33FFFFFF);
                graphics.m_280137_(this.f_96547_, "✎", editBtnX + 8, curY + 6, 0xFFFFFFFF);
                
                // Style and shape of the delete button in Admin Panel
                int delBtnX = panelX + panelW - 16;
                boolean delHovered = mouseX >= delBtnX && mouseX <= delBtnX + 12
                        && mouseY >= curY + 4 && mouseY <= curY + 18;
                graphics.m_280509_(delBtnX, curY + 4, delBtnX + 12, curY + 18, delHovered ? 0xFFFF2E2E : 0xFF331111);
                graphics.m_280137_(this.f_96547_, "x", delBtnX + 6, curY + 6, 0xFFFFFFFF);

            }
        }
    }

    private void renderTitlesBadgesTab(GuiGraphics graphics, int mouseX, int mouseY) {
        // Form Container
        graphics.m_280056_(this.f_96547_, editingCosmeticIndex >= 0 ? Component.m_237115_("gui.codmod.admin.cosmetic.edit").getString() : Component.m_237115_("gui.codmod.admin.cosmetic.create").getString(), xStart + 15, yStart + 30, 0xFFFFAA00, false);
        
        int formY1 = yStart + 45;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.cosmetic.key").getString(), xStart + 15, formY1, 0xFFCCCCCC, false);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.cosmetic.name").getString(), xStart + 98, formY1, 0xFFCCCCCC, false);
        
        int formY2 = yStart + 93;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.cosmetic.desc").getString(), xStart + 15, formY2, 0xFFCCCCCC, false);

        
        int formY3 = yStart + 141;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.cosmetic.cost").getString(), xStart + 15, formY3, 0xFFCCCCCC, false);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.cosmetic.tex").getString(), xStart + 98, formY3, 0xFFCCCCCC, false);

        
        int formY4 = yStart + 180;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.cosmetic.cat").getString(), xStart + 15, formY4 + 3, 0xFFCCCCCC, false);
        
        int catTabX = xStart + 80;
        int catTabW = 93;
        int catTabH = 14;
        boolean catHovered = mouseX >= catTabX && mouseX <= catTabX + catTabW && mouseY >= formY4 && mouseY <= formY4 + catTabH;
        graphics.m_280509_(catTabX, formY4, catTabX + catTabW, formY4 + catTabH, catHovered ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, catTabX, formY4, catTabW, catTabH, 0x33FFFFFF);
        // Category 0 is title, 1 is badge, and every other value shows as banner.
        String catName = cosmeticCategoryOption == 0 ? Component.m_237115_("gui.codmod.category.title").getString() : (cosmeticCategoryOption == 1 ? Component.m_237115_("gui.codmod.category.badge").getString() : Component.m_237115_("gui.codmod.category.banner").getString());
        graphics.m_280137_(this.f_96547_, catName, catTabX + catTabW / 2, formY4 + 3, catHovered ? 0xFFFFAA00 : 0xFFFFFFFF);
        
        // Render category specific visual selectors (below category field)
        int catSelectorY = yStart + 198;
        if (cosmeticCategoryOption == 1) { // BADGE
            for (int b = 0; b < BADGE_TEXTURES.length; b++) {
                String bFile = BADGE_TEXTURES[b];
                // Badge tiles are 22 px with a 26-pixel pitch. Six badges end at xStart + 167,
                // left of the list panel at xStart + 200.
                int bX = xStart + 15 + b * 26;
                int bY = catSelectorY;
                // Selection follows whatever is typed in the texture field, trimmed and compared
                // case-insensitively, so typing a listed file name highlights its tile.
                boolean bSelected = bFile.equalsIgnoreCase(cosmeticTexField.m_94155_().trim());
                boolean bHovered = mouseX >= bX && mouseX <= bX + 22 && mouseY >= bY && mouseY <= bY + 22;
                
                int bBg = bSelected ? 0x6600FF66 : (bHovered ? 0x44FFFFFF : 0x22000000);
                graphics.m_280509_(bX, bY, bX + 22, bY + 22, bBg);
                drawBorderBox(graphics, bX, bY, 22, 22, bSelected ? 0xFF00FF66 : (bHovered ? 0xFFFFAA00 : 0x44FFFFFF));
                
                // Render badge texture
                renderBadgeIconTexture(graphics, bFile, bX + 3, bY + 3, 16, 16);

            }
        } else if (cosmeticCategoryOption == 2) { // BANNER
            for (int b = 0; b < BANNER_TEXTURES.length; b++) {
                String bFile = BANNER_TEXTURES[b];
                // Banners wrap 4 per row with a 42 × 14 pitch. Each 38 × 12 tile holds a 36 × 10
                // texture inset by 1 px.
                int col = b % 4;
                int row = b / 4;
                int bX = xStart + 15 + col * 42;
                int bY = catSelectorY + row * 14;
                boolean bSelected = bFile.equalsIgnoreCase(cosmeticTexField.m_94155_().trim());
                boolean bHovered = mouseX >= bX && mouseX <= bX + 38 && mouseY >= bY && mouseY <= bY + 12;
                
                int bBg = bSelected ? 0x6600FF66 : (bHovered ? 0x44FFFFFF : 0x22000000);
                graphics.m_280509_(bX, bY, bX + 38, bY + 12, bBg);
                drawBorderBox(graphics, bX, bY, 38, 12, bSelected ? 0xFF00FF66 : (bHovered ? 0xFFFFAA00 : 0x44FFFFFF));
                
                // Render banner texture
                renderBannerTexture(graphics, bFile, bX + 1, bY + 1, 36, 10);

            }
        }

        // Form Buttons
        int formButtonsY = yStart + 262;
        int btnW = editingCosmeticIndex >= 0 ? 75 : 130;
        boolean btnSaveHover = mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= formButtonsY && mouseY <= formButtonsY + 18;
        graphics.m_280509_(xStart + 15, formButtonsY, xStart + 15 + btnW, formButtonsY + 18, btnSaveHover ? 0xFFFFAA00 : 0xFF222225);
        String saveBtnText = editingCosmeticIndex >= 0 ? Component.m_237115_("gui.codmod.admin.perk.save").getString() : Component.m_237115_("gui.codmod.admin.cosmetic.create").getString();
        graphics.m_280137_(this.f_96547_, saveBtnText, xStart + 15 + btnW / 2, formButtonsY + 5, btnSaveHover ? 0xFF080808 : 0xFFFFFFFF);
        
        if (editingCosmeticIndex >= 0) {
            int cancelX = xStart + 98;
            boolean btnCancelHover = mouseX >= cancelX && mouseX <= cancelX + 60 && mouseY >= formButtonsY && mouseY <= formButtonsY + 18;
            graphics.m_280509_(cancelX, formButtonsY, cancelX + 60, formButtonsY + 18, btnCancelHover ? 0xFFFF2E2E : 0xFF331111);
            graphics.m_280137_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.cancel").getString(), cancelX + 30, formButtonsY + 5, 0xFFFFFFFF);
        }

        // List Panel (11 items visible)
        int panelX = xStart + 200;
        int panelY = yStart + 35;
        int panelW = 385;
        int panelH = 340 - 50;
        graphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xCC050508);
        drawBorderBox(graphics, panelX, panelY, panelW, panelH, 0x11FFFFFF);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.cosmetic.list_title").getString(), panelX + 5, yStart + 24, 0xFFFFAA00, false);

        List<CosmeticItem> cosmeticsList = ClientScoreboardState.getCosmetics();
        int itemH = 22;
        // Eleven 22-pixel rows give 242 px inside the 290 px panel.
        for (int i = 0; i < 11; i++) {
            int idx = cosmeticListScrollIndex + i;
            int curY = yStart + 38 + i * itemH;
            if (idx < cosmeticsList.size()) {
                CosmeticItem item = cosmeticsList.get(idx);
                
                String tagStr = "§e[" + item.getCategory().getDisplayName() + "]§r ";
                
                String display = tagStr + item.getName() + " (" + item.getCost() + "\ud83e\ude99)";
                int txtColor = idx == editingCosmeticIndex ? 0xFFFFAA00 : 0xFFFFFFFF;
                
                // Truncate text to prevent overlapping buttons in Admin Panel
                if (this.f_96547_.m_92895_(display) > panelW - 45) {
                    display = this.f_96547_.m_92834_(display, panelW - 55) + "..";
                }
                graphics.m_280056_(this.f_96547_, display, panelX + 8, curY + 3, txtColor, false);
                
                // Edit button shape and style in Admin Panel
                int editBtnX = panelX + panelW - 36;
                boolean editHovered = mouseX >= editBtnX && mouseX <= editBtnX + 16
                        && mouseY >= curY + 2 && mouseY <= curY + 16;
                graphics.m_280509_(editBtnX, curY + 2, editBtnX + 16, curY + 16, editHovered ? 0xFF00AAFF : 0xFF1E222A);
                drawBorderBox(graphics, editBtnX, curY + 2, 16, 14, editHovered ? 0xFFFFFFFF : 0x33FFFFFF);
                graphics.m_280137_(this.f_96547_, "✎", editBtnX + 8, curY + 4, 0xFFFFFFFF);

                
                // Delete button shape and style in Admin Panel
                int delBtnX = panelX + panelW - 16;
                boolean delHovered = mouseX >= delBtnX && mouseX <= delBtnX + 12
                        && mouseY >= curY + 2 && mouseY <= curY + 16;
                graphics.m_280509_(delBtnX, curY + 2, delBtnX + 12, curY + 16, delHovered ? 0xFFFF2E2E : 0xFF331111);
                graphics.m_280137_(this.f_96547_, "x", delBtnX + 6, curY + 4, 0xFFFFFFFF);

            }
        }
    }

    /**
     * A null or empty path falls back to the legendary star icon.
     */
    private void renderPerkIconTexture(GuiGraphics graphics, String iconPath, int x, int y, int w, int h) {
        String name = iconPath != null && !iconPath.isEmpty() ? iconPath : "perk_legendary_star.png";
        // The namespace is stripped before the folder prefix. This lets
        // "codmod:textures/gui/perks/x.png", "textures/gui/perks/x.png" and "x.png" all resolve to
        // the same location.
        if (name.startsWith("codmod:")) name = name.substring("codmod:".length());
        if (name.startsWith("textures/gui/perks/")) name = name.substring("textures/gui/perks/".length());
        ResourceLocation rl = new ResourceLocation("codmod", "textures/gui/perks/" + name);
        graphics.m_280163_(rl, x, y, 0.0F, 0.0F, w, h, w, h);
    }

    /**
     * Draws four 1-pixel strips inside the given box. Corner pixels are painted twice, so
     * translucent colours look denser there.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Returning true consumes the wheel event for the list under the cursor. Subtracting delta
        // makes a positive delta move toward the top. The cast truncates, so a fractional delta
        // below 1 does not scroll. Each index is clamped to 0..(size - visible rows) and left
        // unchanged when the list fits.
        if (activeTab == 1 && mx >= xStart + 200) { // zones tab
            // Capture points and buy zones scroll as one list of 15 visible rows, so the limit
            // uses their combined size.
            int totalSize = ClientScoreboardState.getCapturePoints().size() + ClientScoreboardState.getBuyZones().size();
            int maxScroll = totalSize - 15;
            if (maxScroll > 0) {
                zonesScrollIndex = Math.max(0, Math.min(maxScroll, zonesScrollIndex - (int) delta));
            }
            return true;
        } else if (activeTab == 2) { // shop tab
            // Only the lower part of the left column scrolls categories (4 visible). In the shop
            // tab, positions outside both regions fall through to the superclass.
            if (mx >= xStart + 15 && mx <= xStart + 175 && my >= yStart + 240) {
                List<String> cats = ClientScoreboardState.getCategories();
                int maxScroll = cats.size() - 4;
                if (maxScroll > 0) {
                    categoriesScrollIndex = Math.max(0, Math.min(maxScroll, categoriesScrollIndex - (int) delta));
                }
                return true;
            } else if (mx >= xStart + 180) {
                List<ShopItem> items = ClientScoreboardState.getShopItems();
                int maxScroll = items.size() - 15;
                if (maxScroll > 0) {
                    shopScrollIndex = Math.max(0, Math.min(maxScroll, shopScrollIndex - (int) delta));
                }
                return true;
            }
        } else if (activeTab == 3 && mx >= xStart + 200) { // upgrades tab
            List<BaseUpgrade> upgrades = ClientScoreboardState.getBaseUpgrades();
            int maxScroll = upgrades.size() - 11;
            if (maxScroll > 0) {
                upgradesScrollIndex = Math.max(0, Math.min(maxScroll, upgradesScrollIndex - (int) delta));
            }
            return true;
        } else if (activeTab == 4 && mx >= xStart + 200) { // perks tab
            List<Perk> perks = ClientScoreboardState.getPerks();
            // 9 must match the row count drawn in renderPerksTab, or the last perks can't be
            // reached or blank rows appear.
            int maxScroll = perks.size() - 9;
            if (maxScroll > 0) {
                perkListScrollIndex = Math.max(0, Math.min(maxScroll, perkListScrollIndex - (int) delta));
            }
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }
}
