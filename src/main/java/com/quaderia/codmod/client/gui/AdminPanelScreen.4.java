package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.world.BaseUpgrade;
import com.quaderia.codmod.world.BuyZone;
import com.quaderia.codmod.world.CapturePoint;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Admin screen with a zones tab and an upgrades tab. Both render methods only draw and hover-tint;
 * they change no field.
 */
public class AdminPanelScreen extends Screen {

    /**
     * Top-left origin of the panel. Every rectangle and label in both tabs is an offset from these
     * two values.
     */
    private int xStart, yStart;
    
    private TeamType pointTeamOption = TeamType.NONE; // NONE = нейтральная точка
    private boolean pointIsVictoryPoint = false;
    private boolean pointPreventRecapture = false;
    /**
     * Index of the first entry shown in the combined zones list. It is not clamped here; rows past
     * the end are simply left empty.
     */
    private int zonesScrollIndex = 0;
    /**
     * -1 means no capture point is being edited. Any value of 0 or more turns the add button into
     * save and shows cancel.
     */
    private int editingCapturePointIndex = -1;

    /**
     * Starts at phase 1 and is passed as the argument of the phase_num translation.
     */
    private int pointPhaseOption = 1;



    /**
     * NONE is labelled "all teams" on this tab, unlike the neutral label used for capture points.
     */
    private TeamType upgradeTeamOption = TeamType.NONE;
    
    
    private int upgradesScrollIndex = 0;
    private int editingUpgradeIndex = -1;

        private void renderZonesTab(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.faction_bases"), xStart + 15, yStart + 30, 0xFFFFAA00, false);

        
        int baseBtnY = yStart + 45;
        // Bounds are inclusive on every side, so the hover area is one pixel wider and taller than
        // the filled rectangle.
        boolean hoverBlueBase = mouseX >= xStart + 15 && mouseX <= xStart + 175 && mouseY >= baseBtnY && mouseY <= baseBtnY + 16;
        graphics.m_280509_(xStart + 15, baseBtnY, xStart + 175, baseBtnY + 16, hoverBlueBase ? 0xFF00D0FF : 0xFF003366);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.blue_base"), xStart + 20, baseBtnY + 4, hoverBlueBase ? 0xFF080808 : 0xFFFFFFFF, false);

        
        // The red base button sits 20 px below the blue one and is 16 px tall, which leaves a 4 px
        // gap.
        boolean hoverRedBase = mouseX >= xStart + 15 && mouseX <= xStart + 175 && mouseY >= baseBtnY + 20 && mouseY <= baseBtnY + 36;
        graphics.m_280509_(xStart + 15, baseBtnY + 20, xStart + 175, baseBtnY + 36, hoverRedBase ? 0xFFFF2E2E : 0xFF660000);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.red_base"), xStart + 20, baseBtnY + 24, hoverRedBase ? 0xFF080808 : 0xFFFFFFFF, false);

        
        // Создание зоны закупки
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.create_buy_zone"), xStart + 15, yStart + 95, 0xFFFFAA00, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.zone_radius"), xStart + 15, yStart + 110, 0xFFCCCCCC, false);
        
        int zAddBtnY = yStart + 130;
        boolean hoverZAdd = mouseX >= xStart + 110 && mouseX <= xStart + 175 && mouseY >= zAddBtnY && mouseY <= zAddBtnY + 16;
        graphics.m_280509_(xStart + 110, zAddBtnY, xStart + 175, zAddBtnY + 16, hoverZAdd ? 0xFFFFAA00 : 0xFF222225);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.btn_create"), xStart + 142, zAddBtnY + 4, hoverZAdd ? 0xFF080808 : 0xFFFFFFFF);

        
        // --- Секция добавления зон захвата ---
        int cpSetupY = yStart + 155;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.capture_point_setup"), xStart + 15, cpSetupY, 0xFFFFAA00, false);

        
        // Имя точки
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.point_name"), xStart + 15, cpSetupY + 19, 0xFFCCCCCC, false);

        
        // Радиус точки
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.point_radius"), xStart + 15, cpSetupY + 39, 0xFFCCCCCC, false);

        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.pred_blue"), xStart + 15, cpSetupY + 59, 0xFFCCCCCC, false);

        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.pred_red"), xStart + 15, cpSetupY + 79, 0xFFCCCCCC, false);

        
        // Переключатели чекбоксов (1. Victory Point) & (2. Prevent Recapture)
        int checkY1 = cpSetupY + 93;
        int boxSize = 10;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.victory_point"), xStart + 15, checkY1 + 1, 0xFFCCCCCC, false);

        
        int vpBorderColor = pointIsVictoryPoint ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, xStart + 75, checkY1, boxSize, boxSize, vpBorderColor);
        if (pointIsVictoryPoint) {
            // Inner fill inside the 10 px box runs from x+77 to x+83 and from y+1 to y+9, which is
            // 6 px wide and 8 px tall.
            graphics.m_280509_(xStart + 77, checkY1 + 1, xStart + 75 + boxSize - 2, checkY1 + boxSize - 1, 0xFFFFAA00);
        }
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.prevent_recapture"), xStart + 95, checkY1 + 1, 0xFFCCCCCC, false);

        
        int prBorderColor = pointPreventRecapture ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, xStart + 165, checkY1, boxSize, boxSize, prBorderColor);
        if (pointPreventRecapture) {
            graphics.m_280509_(xStart + 167, checkY1 + 1, xStart + 165 + boxSize - 2, checkY1 + boxSize - 1, 0xFFFFAA00);
        }
        
        // Владелец (Команда)
        int cpTeamY = cpSetupY + 110;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.owner"), xStart + 15, cpTeamY + 3, 0xFFCCCCCC, false);

        
        int attTeamBtnX = xStart + 90;
        int attTeamBtnW = 75;

        int attTeamBtnH = 14;
        boolean hoverAtt = mouseX >= attTeamBtnX && mouseX <= attTeamBtnX + attTeamBtnW && mouseY >= cpTeamY && mouseY <= cpTeamY + attTeamBtnH;
        // Low-alpha white fills (0x11, or 0x22 on hover) tint the background instead of covering
        // it.
        graphics.m_280509_(attTeamBtnX, cpTeamY, attTeamBtnX + attTeamBtnW, cpTeamY + attTeamBtnH, hoverAtt ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, attTeamBtnX, cpTeamY, attTeamBtnW, attTeamBtnH, 0x33FFFFFF);
        // Any team other than NONE or BLUE is shown with the red label.
        Component attTeamText = pointTeamOption == TeamType.NONE ? Component.m_237115_("gui.codmod.admin.zones.neutral") : (pointTeamOption == TeamType.BLUE ? Component.m_237115_("gui.codmod.team.blue") : Component.m_237115_("gui.codmod.team.red"));
        int attTeamColor = pointTeamOption == TeamType.NONE ? 0xFFFFFFFF : (pointTeamOption == TeamType.BLUE ? 0xFF1199FF : 0xFFFF3333);
        graphics.m_280653_(this.f_96547_, attTeamText, attTeamBtnX + attTeamBtnW / 2, cpTeamY + 3, attTeamColor);

        // Фаза контроля (Combat Phase)
        int phaseY = cpTeamY + 21;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.combat_phase"), xStart + 15, phaseY + 3, 0xFFCCCCCC, false);

        int phBtnX = xStart + 90;
        int phBtnY = phaseY;
        int phBtnW = 90;
        int phBtnH = 14;
        boolean hoverPh = mouseX >= phBtnX && mouseX <= phBtnX + phBtnW && mouseY >= phBtnY && mouseY <= phBtnY + phBtnH;
        graphics.m_280509_(phBtnX, phBtnY, phBtnX + phBtnW, phBtnY + phBtnH, hoverPh ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, phBtnX, phBtnY, phBtnW, phBtnH, 0x33FFFFFF);
        Component phText = Component.m_237110_("gui.codmod.admin.zones.phase_num", new Object[]{pointPhaseOption});
        graphics.m_280653_(this.f_96547_, phText, phBtnX + phBtnW / 2, phBtnY + 3, hoverPh ? 0xFFFFAA00 : 0xFFFFFFFF);


        // Кнопка добавления/редактирования точки
        int cpAddBtnY = yStart + 307;

        // While editing, the main button shrinks from 135 to 90 px and spans xStart+15..105. That
        // leaves a 5 px gap before cancel at xStart+110..175.
        boolean isEditingPoint = editingCapturePointIndex >= 0;
        int btnW = isEditingPoint ? 90 : 135;
        boolean hoverCpAdd = mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= cpAddBtnY && mouseY <= cpAddBtnY + 18;
        graphics.m_280509_(xStart + 15, cpAddBtnY, xStart + 15 + btnW, cpAddBtnY + 18, hoverCpAdd ? 0xFFFFAA00 : 0xFF222225);
        graphics.m_280653_(this.f_96547_, isEditingPoint ? Component.m_237115_("gui.codmod.admin.zones.save") : Component.m_237115_("gui.codmod.admin.zones.add_point"), xStart + 15 + btnW / 2, cpAddBtnY + 5, hoverCpAdd ? 0xFF080808 : 0xFFFFFFFF);

        // Кнопка отмены
        if (isEditingPoint) {
            int cancelX = xStart + 110;
            boolean hoverCancel = mouseX >= cancelX && mouseX <= cancelX + 65 && mouseY >= cpAddBtnY && mouseY <= cpAddBtnY + 18;
            graphics.m_280509_(cancelX, cpAddBtnY, cancelX + 65, cpAddBtnY + 18, hoverCancel ? 0xFFFF2E2E : 0xFF331111);
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.cancel"), cancelX + 32, cpAddBtnY + 5, 0xFFFFFFFF);
        }


        // --- Список зон захвата и т.д. (Справа) ---

        int listX = xStart + 200;
        int listW = 385;
        // Bottom edge yStart+325 equals yStart+35 plus the 290 px border height, so the fill and
        // the border line up.
        graphics.m_280509_(listX, yStart + 35, listX + listW, yStart + 340 - 15, 0xCC050508);
        drawBorderBox(graphics, listX, yStart + 35, listW, 290, 0x11FFFFFF);
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.world_zones"), listX + 5, yStart + 24, 0xFFFFAA00, false);
        
        java.util.List<CapturePoint> capPoints = ClientScoreboardState.getCapturePoints();
        java.util.List<BuyZone> bZones = ClientScoreboardState.getBuyZones();
        // Capture points come first and buy zones follow in one index space. With 3 points and 2
        // zones, entry 4 maps to bZones.get(4 - 3) = bZones.get(1).
        int totalEntries = capPoints.size() + bZones.size();
        int itemH = 16;
        // Fixed window of 15 rows of 16 px, from yStart+38 to yStart+278, which stays inside the
        // panel bottom at yStart+325.
        for (int i = 0; i < 15; i++) {
            int entryIndex = zonesScrollIndex + i;
            int itemY = yStart + 38 + i * itemH;
            if (entryIndex < totalEntries) {
                String label;
                if (entryIndex < capPoints.size()) {
                    CapturePoint cp = capPoints.get(entryIndex);
                    // The cast truncates the radius, so 7.9 shows as 7.
                    label = "🚩 " + cp.getName() + " (" + (int)cp.getRadius() + "м)";
                } else {
                    BuyZone bz = bZones.get(entryIndex - capPoints.size());
                    // Turned into a plain String so it can be measured and cut the same way as
                    // capture-point labels.
                    label = Component.m_237110_("gui.codmod.admin.zones.buy_zone_entry", new Object[]{(int)bz.getRadius()}).getString();
                }
                
                
                // Подсветка выбранной для редактирования точки
                int textCol = entryIndex == editingCapturePointIndex ? 0xFFFFAA00 : 0xFFFFFFFF;
                // Labels wider than 360 px (listW - 25) are cut to 350 px plus "..". That keeps
                // text clear of the delete button starting at listX+369.
                if (this.f_96547_.m_92895_(label) > listW - 25) {
                    label = this.f_96547_.m_92834_(label, listW - 35) + "..";
                }
                
                graphics.m_280056_(this.f_96547_, label, listX + 8, itemY + 3, textCol, false);
                
                // Кнопка удаления элемента списка
                int deleteX = listX + listW - 16;
                boolean hoverDelete = mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 14;
                graphics.m_280509_(deleteX, itemY + 2, deleteX + 12, itemY + 14, hoverDelete ? 0xFFFF2E2E : 0xFF331111);
                graphics.m_280137_(this.f_96547_, "x", deleteX + 6, itemY + 3, 0xFFFFFFFF);
            }
        }
    }

        /**
         * Upgrade editor on the left, with reward balance labels below it and the upgrade list on
         * the right.
         */
        private void renderUpgradesTab(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.setup"), xStart + 15, yStart + 30, 0xFFFFAA00, false);


        // ID
        int upgY = yStart + 45;
        graphics.m_280056_(this.f_96547_, "ID:", xStart + 15, upgY, 0xFFCCCCCC, false);

        
        // Name
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.name"), xStart + 98, upgY, 0xFFCCCCCC, false);

        
        // Cost
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.cost_xp"), xStart + 15, yStart + 93, 0xFFCCCCCC, false);

        
        // Dependency
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.dependency"), xStart + 98, yStart + 93, 0xFFCCCCCC, false);

        
        // Schematic
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.schematic_nbt"), xStart + 15, yStart + 141, 0xFFCCCCCC, false);

        
        // Description
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.description"), xStart + 98, yStart + 141, 0xFFCCCCCC, false);

        
        // Owner Team Selection
        int upgTeamY = yStart + 180;

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.owner"), xStart + 15, upgTeamY + 3, 0xFFCCCCCC, false);

        int teamBtnX = xStart + 75;
        int teamBtnW = 65;
        int teamBtnH = 14;
        boolean hoverTeam = mouseX >= teamBtnX && mouseX <= teamBtnX + teamBtnW && mouseY >= upgTeamY && mouseY <= upgTeamY + teamBtnH;
        graphics.m_280509_(teamBtnX, upgTeamY, teamBtnX + teamBtnW, upgTeamY + teamBtnH, hoverTeam ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, teamBtnX, upgTeamY, teamBtnW, teamBtnH, 0x33FFFFFF);
        Component teamText = upgradeTeamOption == TeamType.NONE ? Component.m_237115_("gui.codmod.admin.upgrades.all_teams") : (upgradeTeamOption == TeamType.BLUE ? Component.m_237115_("gui.codmod.team.blue") : Component.m_237115_("gui.codmod.team.red"));
        int teamColor = upgradeTeamOption == TeamType.NONE ? 0xFFFFFFFF : (upgradeTeamOption == TeamType.BLUE ? 0xFF1199FF : 0xFFFF3333);
        graphics.m_280653_(this.f_96547_, teamText, teamBtnX + teamBtnW / 2, upgTeamY + 3, teamColor);


        // Кнопка добавления/редактирования

        int btnY = yStart + 210;

        boolean isEditing = editingUpgradeIndex >= 0;
        // While editing, the button shrinks from 120 to 80 px and spans xStart+15..95. The cancel
        // button then fits at xStart+100..150.
        int btnW = isEditing ? 80 : 120;
        boolean hoverAdd = mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= btnY && mouseY <= btnY + 16;
        graphics.m_280509_(xStart + 15, btnY, xStart + 15 + btnW, btnY + 16, hoverAdd ? 0xFFFFAA00 : 0xFF222225);
        graphics.m_280653_(this.f_96547_, isEditing ? Component.m_237115_("gui.codmod.admin.zones.save") : Component.m_237115_("gui.codmod.admin.upgrades.add"), xStart + 15 + btnW / 2, btnY + 4, hoverAdd ? 0xFF080808 : 0xFFFFFFFF);

        if (isEditing) {
            int cancelX = xStart + 100;
            boolean hoverCancel = mouseX >= cancelX && mouseX <= cancelX + 50 && mouseY >= btnY && mouseY <= btnY + 16;
            graphics.m_280509_(cancelX, btnY, cancelX + 50, btnY + 16, hoverCancel ? 0xFFFF2E2E : 0xFF331111);

            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.cancel"), cancelX + 25, btnY + 4, 0xFFFFFFFF);
        }

        

        // --- Балансы Наград (слева) ---
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.kill_xp"), xStart + 15, yStart + 233, 0xFFCCCCCC, false);

        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.shutdown_xp"), xStart + 15, yStart + 251, 0xFFCCCCCC, false);

        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.capture_xp"), xStart + 15, yStart + 269, 0xFFCCCCCC, false);

        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.fob_xp"), xStart + 15, yStart + 287, 0xFFCCCCCC, false);

        
        // Настройки схемки базы
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.base_schematic"), xStart + 110, yStart + 233, 0xFFCCCCCC, false);

        
        int okX = xStart + 110;
        int okY = yStart + 275;
        int okW = 80;

        int okH = 18;
        boolean hoverOk = mouseX >= okX && mouseX <= okX + okW && mouseY >= okY && mouseY <= okY + okH;
        graphics.m_280509_(okX, okY, okX + okW, okY + okH, hoverOk ? 0xFFFFAA00 : 0xFF222225);
        drawBorderBox(graphics, okX, okY, okW, okH, 0x33FFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.save"), okX + okW / 2, okY + 5, hoverOk ? 0xFF080808 : 0xFFFFFFFF);

        
        // --- Список улучшений ---
        int listX = xStart + 200;
        int listW = 385;
        graphics.m_280509_(listX, yStart + 35, listX + listW, yStart + 340 - 15, 0xCC050508);
        drawBorderBox(graphics, listX, yStart + 35, listW, 290, 0x11FFFFFF);
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.upgrades_list"), listX + 5, yStart + 24, 0xFFFFAA00, false);
        
        java.util.List<BaseUpgrade> upgrades = ClientScoreboardState.getBaseUpgrades();
        int itemH = 20;
        // 11 rows of 20 px (220 px in total), each holding two text lines, at +2 and +11.
        for (int i = 0; i < 11; i++) {
            int index = upgradesScrollIndex + i;
            int itemY = yStart + 38 + i * itemH;
            if (index < upgrades.size()) {
                BaseUpgrade bu = upgrades.get(index);
                String label = "🔧 " + bu.getName() + " (" + bu.getCost() + "XP)";
                
                
                // Подсветка выбранного для редактирования
                int textCol = index == editingUpgradeIndex ? 0xFFFFAA00 : 0xFFFFFFFF;
                // Same 360 px limit and 350 px cut as the zones list, so the name stays clear of
                // the delete button.
                if (this.f_96547_.m_92895_(label) > listW - 25) {
                    label = this.f_96547_.m_92834_(label, listW - 35) + "..";
                }
                
                graphics.m_280056_(this.f_96547_, label, listX + 8, itemY + 2, textCol, false);
                
                
                // ID и Depend
                String details = "§7ID: " + bu.getId() + (bu.getDependencyId().isEmpty() ? "" : " Dep: " + bu.getDependencyId());
                graphics.m_280056_(this.f_96547_, details, listX + 8, itemY + 11, 0xFF777777, false);
                
                // Кнопка удаления

                int deleteX = listX + listW - 16;
                boolean hoverDelete = mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 3 && mouseY <= itemY + 15;
                graphics.m_280509_(deleteX, itemY + 3, deleteX + 12, itemY + 15, hoverDelete ? 0xFFFF2E2E : 0xFF331111);
                graphics.m_280137_(this.f_96547_, "x", deleteX + 6, itemY + 3, 0xFFFFFFFF);
            }
        }
    }


}
