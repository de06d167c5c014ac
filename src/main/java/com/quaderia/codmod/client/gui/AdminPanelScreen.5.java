package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.world.ShopItem;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Admin screen; this part draws the shop tab. It has a form on the left for adding or editing a
 * shop item, a scrolling category list beneath it, and a scrolling list of store items on the
 * right. Every position is an offset from xStart/yStart.
 */
public class AdminPanelScreen extends Screen {
    private int xStart;
    private int yStart;

    // Create Manual Shop Item Fields
    private EditBox shopCategoryField;
    private TeamType shopTeamOption = TeamType.NONE;
    private int shopTierOption = 0;
    private boolean shopIsVehicle = false;
     private boolean shopIsAmmo = false;
     private int shopScrollIndex = 0;
    private int categoriesScrollIndex = 0;

     // Editing state for shop items
    private int editingShopItemIndex = -1;

    private boolean shopIsAttachment = false;

    // Fields for custom shop category creation & icons
    private boolean shopIsArmor = false;
    private String selectedCategoryType = "OTHER"; // "PRIMARY", "SECONDARY", "ARMOR", "OTHER"
    /**
     * The default is the empty stack, which renders as "no custom icon".
     */
    private ItemStack customIconStack = ItemStack.f_41583_;

    // Combat Phase selector in shop control panel
    private int shopPhaseOption = 1;

    private void renderShopTab(GuiGraphics graphics, int mouseX, int mouseY) {
        // editingShopItemIndex is -1 while adding a new item. A value of 0 or more is an index
        // into the shop item list and switches the form to edit mode.
        boolean isEditing = editingShopItemIndex >= 0;
        graphics.m_280614_(this.f_96547_, isEditing ? Component.m_237115_("gui.codmod.admin.shop.edit_item") : Component.m_237115_("gui.codmod.admin.shop.add_item"), xStart + 15, yStart + 30, 0xFFFFAA00, false);

        // Category Selector
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.category"), xStart + 15, yStart + 48, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.display_name"), xStart + 98, yStart + 48, 0xFFCCCCCC, false);

        // Create new category custom button
        int createCatY = yStart + 76;
        // Hover tests include both edges, so each hit area is one pixel wider and taller than its
        // nominal size.
        boolean hoverCreateCat = mouseX >= xStart + 15 && mouseX <= xStart + 90 && mouseY >= createCatY && mouseY <= createCatY + 14;
        graphics.m_280509_(xStart + 15, createCatY, xStart + 90, createCatY + 14, hoverCreateCat ? 0xFFFFAA00 : 0xFF222225);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.create_category"), xStart + 52, createCatY + 3, hoverCreateCat ? 0xFF080808 : 0xFFFFFFFF);

        // Type selector button
        int typeBtnX = xStart + 98; int typeBtnY = yStart + 76; int typeBtnW = 75; int typeBtnH = 14;
        boolean hoverType = mouseX >= typeBtnX && mouseX <= typeBtnX + typeBtnW && mouseY >= typeBtnY && mouseY <= typeBtnY + typeBtnH;
        graphics.m_280509_(typeBtnX, typeBtnY, typeBtnX + typeBtnW, typeBtnY + typeBtnH, hoverType ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, typeBtnX, typeBtnY, typeBtnW, typeBtnH, 0x33FFFFFF);
        Component typeLabel = Component.m_237115_("gui.codmod.admin.shop.type.generic");
        // Any type string other than PRIMARY, SECONDARY or ARMOR, including OTHER, shows the
        // generic label.
        if (selectedCategoryType.equals("PRIMARY")) typeLabel = Component.m_237115_("gui.codmod.admin.shop.type.primary");
        else if (selectedCategoryType.equals("SECONDARY")) typeLabel = Component.m_237115_("gui.codmod.admin.shop.type.secondary");
        else if (selectedCategoryType.equals("ARMOR")) typeLabel = Component.m_237115_("gui.codmod.admin.shop.type.armor");
        graphics.m_280653_(this.f_96547_, typeLabel, typeBtnX + typeBtnW / 2, typeBtnY + 3, hoverType ? 0xFFFFAA00 : 0xFFFFFFFF);

        // Item id, dependency and price labels
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.item_id"), xStart + 15, yStart + 96, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.dependency"), xStart + 98, yStart + 96, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.price"), xStart + 15, yStart + 130, 0xFFCCCCCC, false);

        // Icon preview: the custom icon item, or a placeholder label
        int iconBtnY = yStart + 138;
        // A null or empty icon stack shows the placeholder label instead of an item.
        if (customIconStack != null && !customIconStack.m_41619_()) {
            graphics.m_280203_(customIconStack, xStart + 98, iconBtnY - 1);
        } else {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.icon"), xStart + 98, iconBtnY + 3, 0xFF555555, false);
        }

        int setIconX = xStart + 118;
        boolean hoverSetIcon = mouseX >= setIconX && mouseX <= setIconX + 26 && mouseY >= iconBtnY && mouseY <= iconBtnY + 14;
        graphics.m_280509_(setIconX, iconBtnY, setIconX + 26, iconBtnY + 14, hoverSetIcon ? 0xFFFFAA00 : 0xFF222225);
        drawBorderBox(graphics, setIconX, iconBtnY, 26, 14, 0x33FFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.set"), setIconX + 13, iconBtnY + 3, hoverSetIcon ? 0xFF080808 : 0xFFFFFFFF);

        int rsetIconX = xStart + 146;
        boolean hoverRsetIcon = mouseX >= rsetIconX && mouseX <= rsetIconX + 24 && mouseY >= iconBtnY && mouseY <= iconBtnY + 14;
        graphics.m_280509_(rsetIconX, iconBtnY, rsetIconX + 24, iconBtnY + 14, hoverRsetIcon ? 0xFFFF2E2E : 0xFF331111);
        drawBorderBox(graphics, rsetIconX, iconBtnY, 24, 14, 0x33FFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.reset"), rsetIconX + 12, iconBtnY + 3, hoverRsetIcon ? 0xFFFFFFFF : 0xFF888888);

        // Team & Tier choices
        int teamY = yStart + 158;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.owner"), xStart + 15, teamY, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.tree"), xStart + 98, teamY, 0xFFCCCCCC, false);

        // Team buttons
        int teamBtnW = 23; int teamBtnH = 14;
        // options, labels and borderColors are parallel arrays and must stay the same length and
        // order.
        TeamType[] options = { TeamType.NONE, TeamType.BLUE, TeamType.RED };
        String[] labels = { "gui.codmod.admin.shop.team.none", "gui.codmod.admin.shop.team.blue", "gui.codmod.admin.shop.team.red" };
        int[] borderColors = { 0xFF888888, 0xFF00D0FF, 0xFFFF2E2E };

        for (int i = 0; i < options.length; i++) {
            // Buttons step by 26px (23 wide plus a 3px gap), landing at 15, 41 and 67. The last
            // one ends at 90, in line with the create-category button.
            int btnX = xStart + 15 + i * (teamBtnW + 3);
            boolean isSelected = shopTeamOption == options[i];
            boolean isHovered = mouseX >= btnX && mouseX <= btnX + teamBtnW && mouseY >= teamY + 12 && mouseY <= teamY + 12 + teamBtnH;

            // A selected button keeps the team colour's RGB and swaps its alpha for 0x33 to give a
            // faint tint. For example, 0xFF00D0FF becomes 0x3300D0FF.
            int bg = isSelected ? (borderColors[i] & 0x00FFFFFF) | 0x33000000 : (isHovered ? 0x0EFFFFFF : 0x00000000);
            graphics.m_280509_(btnX, teamY + 12, btnX + teamBtnW, teamY + 12 + teamBtnH, bg);
            drawBorderBox(graphics, btnX, teamY + 12, teamBtnW, teamBtnH, isSelected ? borderColors[i] : 0x11FFFFFF);
            graphics.m_280653_(this.f_96547_, Component.m_237115_(labels[i]), btnX + teamBtnW / 2, teamY + 15, isSelected ? borderColors[i] : 0xFF888888);
        }

        // Tier selection
        int tierBtnY = teamY + 12; int tierBtnW = 75; int tierBtnH = 14;
        boolean hoverTier = mouseX >= xStart + 98 && mouseX <= xStart + 98 + tierBtnW && mouseY >= tierBtnY && mouseY <= tierBtnY + tierBtnH;
        String[] tierLabels = { "gui.codmod.admin.shop.tier.1", "gui.codmod.admin.shop.tier.2", "gui.codmod.admin.shop.tier.3" };
        graphics.m_280509_(xStart + 98, tierBtnY, xStart + 98 + tierBtnW, tierBtnY + tierBtnH, hoverTier ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, xStart + 98, tierBtnY, tierBtnW, tierBtnH, 0x33FFFFFF);
        // shopTierOption indexes tierLabels directly, so it must stay within 0 to 2 or rendering
        // throws.
        graphics.m_280653_(this.f_96547_, Component.m_237115_(tierLabels[shopTierOption]), xStart + 98 + tierBtnW / 2, tierBtnY + 3, hoverTier ? 0xFFFFAA00 : 0xFFFFFFFF);

        // Checkboxes
        int checkY = yStart + 184;
        int boxSize = 10;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.vehicle"), xStart + 15, checkY + 2, 0xFFCCCCCC, false);
        int vBoxX = xStart + 52;
        int vBoxBorder = shopIsVehicle ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, vBoxX, checkY + 1, boxSize, boxSize, vBoxBorder);
        if (shopIsVehicle) {
            graphics.m_280509_(vBoxX + 2, checkY + 1 + 1, vBoxX + boxSize - 2, checkY + 1 + boxSize - 2, 0xFFFFAA00);
        }
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.ammo"), xStart + 98, checkY + 2, 0xFFCCCCCC, false);
         int aBoxX = xStart + 135;
        int aBoxBorder = shopIsAmmo ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, aBoxX, checkY + 1, boxSize, boxSize, aBoxBorder);
        if (shopIsAmmo) {
            graphics.m_280509_(aBoxX + 2, checkY + 1 + 1, aBoxX + boxSize - 2, checkY + 1 + boxSize - 2, 0xFFFFAA00);
        }

        // Attachment and Armor Checkboxes
        int checkY2 = yStart + 198;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.attachment"), xStart + 15, checkY2 + 2, 0xFFCCCCCC, false);
        int attBoxX = xStart + 52;
        int attBoxBorder = shopIsAttachment ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, attBoxX, checkY2 + 1, boxSize, boxSize, attBoxBorder);
        if (shopIsAttachment) {
            graphics.m_280509_(attBoxX + 2, checkY2 + 1 + 1, attBoxX + boxSize - 2, checkY2 + 1 + boxSize - 2, 0xFFFFAA00);
        }

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.armor"), xStart + 98, checkY2 + 2, 0xFFCCCCCC, false);
        int armorBoxX = xStart + 135;
        int armorBoxBorder = shopIsArmor ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, armorBoxX, checkY2 + 1, boxSize, boxSize, armorBoxBorder);
        if (shopIsArmor) {
            graphics.m_280509_(armorBoxX + 2, checkY2 + 1 + 1, armorBoxX + boxSize - 2, checkY2 + 1 + boxSize - 2, 0xFFFFAA00);
        }

        // Combat Phase Selector
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.combat_phase"), xStart + 15, yStart + 215, 0xFFCCCCCC, false);
        int sphBtnX = xStart + 98; int sphBtnY = yStart + 212; int sphBtnW = 75; int sphBtnH = 14;
        boolean hoverSph = mouseX >= sphBtnX && mouseX <= sphBtnX + sphBtnW && mouseY >= sphBtnY && mouseY <= sphBtnY + sphBtnH;
        graphics.m_280509_(sphBtnX, sphBtnY, sphBtnX + sphBtnW, sphBtnY + sphBtnH, hoverSph ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, sphBtnX, sphBtnY, sphBtnW, sphBtnH, 0x33FFFFFF);
        // The phase number is passed as an argument to the translation rather than joined onto the
        // string.
        Component sphText = Component.m_237110_("gui.codmod.admin.zones.phase_num", shopPhaseOption);
        graphics.m_280653_(this.f_96547_, sphText, sphBtnX + sphBtnW / 2, sphBtnY + 3, hoverSph ? 0xFFFFAA00 : 0xFFFFFFFF);

        // Add / Save & Cancel button
        int addY = yStart + 230;
        // While editing, the main button shrinks to 90 so Cancel fits beside it. Save spans
        // 15..105, there is a 5px gap, and Cancel spans 110..175. That keeps the same right edge
        // as the 160-wide Add button (15..175).
        int btnW = isEditing ? 90 : 160;
        boolean hoverAdd = mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= addY && mouseY <= addY + 18;
        graphics.m_280509_(xStart + 15, addY, xStart + 15 + btnW, addY + 18, hoverAdd ? 0xFFFFAA00 : 0xFF222225);
        graphics.m_280653_(this.f_96547_, isEditing ? Component.m_237115_("gui.codmod.admin.zones.save") : Component.m_237115_("gui.codmod.admin.shop.add_to_shop"), xStart + 15 + btnW / 2, addY + 5, hoverAdd ? 0xFF080808 : 0xFFFFFFFF);

        if (isEditing) {
            int cancelX = xStart + 110;
            boolean hoverCancel = mouseX >= cancelX && mouseX <= cancelX + 65 && mouseY >= addY && mouseY <= addY + 18;
            graphics.m_280509_(cancelX, addY, cancelX + 65, addY + 18, hoverCancel ? 0xFFFF2E2E : 0xFF331111);
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.cancel"), cancelX + 32, addY + 5, 0xFFFFFFFF);
        }

         // Categories list under the creator section
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.categories_header"), xStart + 15, yStart + 250, 0xFFFFAA00, false);
        java.util.List<String> cats = com.quaderia.codmod.client.ClientScoreboardState.getCategories();
        int catEntryH = 13;
        // Only four rows are drawn, starting at categoriesScrollIndex. Indexes past the end of the
        // list leave empty rows, but a negative scroll index would throw.
        for (int i = 0; i < 4; i++) { // four visible rows
            int entryIndex = categoriesScrollIndex + i;
            int itemY = yStart + 262 + i * catEntryH;
            if (entryIndex < cats.size()) {
                String catName = cats.get(entryIndex);
                // The row matching the category field text is highlighted, ignoring case.
                // shopCategoryField must already exist when this renders.
                boolean isSelected = catName.equalsIgnoreCase(shopCategoryField.m_94155_());
                int col = isSelected ? 0xFFFFAA00 : 0xFFFFFFFF;
                net.minecraft.network.chat.Component catDisplayName = com.quaderia.codmod.client.gui.BuyMenuScreen.getCategoryDisplayName(catName);
                String label = catDisplayName.getString();
                // Labels wider than 100px are cut to 90px plus "..", so the text stays clear of
                // the delete button at xStart + 125.
                if (this.f_96547_.m_92895_(label) > 100) {
                    label = this.f_96547_.m_92834_(label, 90) + "..";
                }
                graphics.m_280056_(this.f_96547_, label, xStart + 15, itemY, col, false);

                // single delete icon button next to category
                int delX = xStart + 125;
                boolean hoverDel = mouseX >= delX && mouseX <= delX + 12 && mouseY >= itemY - 1 && mouseY <= itemY + 9;
                graphics.m_280509_(delX, itemY - 1, delX + 12, itemY + 9, hoverDel ? 0xFFFF2E2E : 0xFF331111);
                graphics.m_280137_(this.f_96547_, "x", delX + 6, itemY - 1, 0xFFFFFFFF);
            }
        }

        // Shop item list on the right side
        int listX = xStart + 180;
        int listW = 405;
        // List container backing
        graphics.m_280509_(listX, yStart + 35, listX + listW, yStart + 340 - 15, 0xCC050508);
        drawBorderBox(graphics, listX, yStart + 35, listW, 290, 0x11FFFFFF);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.store_items"), listX + 5, yStart + 24, 0xFFFFAA00, false);

        java.util.List<com.quaderia.codmod.world.ShopItem> shopItems = com.quaderia.codmod.client.ClientScoreboardState.getShopItems();
        int itemH = 16;
        // Fifteen 16px rows start at yStart + 38, so the last row ends at yStart + 278, inside the
        // backing panel that ends at yStart + 325.
        for (int i = 0; i < 15; i++) {
            int entryIndex = shopScrollIndex + i;
            int itemY = yStart + 38 + i * itemH;
            if (entryIndex < shopItems.size()) {
                com.quaderia.codmod.world.ShopItem item = shopItems.get(entryIndex);
                String teamTag = item.getAllowedTeam() == com.quaderia.codmod.TeamType.RED ? Component.m_237115_("gui.codmod.admin.shop.tag.red").getString() : 
                                 (item.getAllowedTeam() == com.quaderia.codmod.TeamType.BLUE ? Component.m_237115_("gui.codmod.admin.shop.tag.blue").getString() : 
                                  Component.m_237115_("gui.codmod.admin.shop.tag.none").getString());
                String tierRoman = item.getTreeX() == 0 ? "I" : (item.getTreeX() == 1 ? "II" : "III");
                // §e and §r are Minecraft formatting codes. They colour the tier tag and then
                // reset, so the item name keeps its own style.
                String label = teamTag + "§e[T" + tierRoman + "]§r " + item.getItemStack().m_41786_().getString() + " (" + Component.m_237110_("gui.codmod.buy.price", item.getPrice()).getString() + ")";
                
                // Highlight the item being edited
                int textCol = (entryIndex == editingShopItemIndex) ? 0xFFFFAA00 : 0xFFFFFFFF;

                // Long labels are trimmed with a 10px margin beyond the cut, so the ".." still
                // fits left of the delete column at listX + listW - 16.
                if (this.f_96547_.m_92895_(label) > listW - 25) {
                    label = this.f_96547_.m_92834_(label, listW - 35) + "..";
                }
                graphics.m_280056_(this.f_96547_, label, listX + 8, itemY + 3, textCol, false);

                // Delete individual Item button column
                int deleteX = listX + listW - 16;
                boolean hoverDelete = mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 14;
                graphics.m_280509_(deleteX, itemY + 2, deleteX + 12, itemY + 14, hoverDelete ? 0xFFFF2E2E : 0xFF331111);
                graphics.m_280137_(this.f_96547_, "x", deleteX + 6, itemY + 3, 0xFFFFFFFF);
            }
        }
    }

}
