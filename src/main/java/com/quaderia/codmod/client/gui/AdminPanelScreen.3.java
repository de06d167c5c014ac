package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.TeamType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Admin screen with six tabs whose labels come from the tabs keys. All panel coordinates are
 * offsets from xStart and yStart, and the boolean options are drawn from this class's own fields
 * rather than from input widgets.
 */
public class AdminPanelScreen extends Screen {
    /**
     * Array order fixes each tab's position and index. Reordering it changes which field group and
     * which render method each tab gets.
     */
    private final String[] tabs = {"gui.codmod.admin.tab.0", "gui.codmod.admin.tab.1", "gui.codmod.admin.tab.2", "gui.codmod.admin.tab.3", "gui.codmod.admin.tab.4", "gui.codmod.admin.tab.5"};
    private int activeTab = 0;

    private int xStart;
    private int yStart;

    // Perk inputs
    private EditBox perkIdField;
    private EditBox perkNameField;
    private EditBox perkDepField;
    private EditBox perkDescField;
    private EditBox perkCostField;
    private EditBox perkValueField;

    // Cosmetic inputs
    private EditBox cosmeticIdField;
    private EditBox cosmeticNameField;
    private EditBox cosmeticDescField;
    private EditBox cosmeticCostField;
    private EditBox cosmeticTexField;

    // Settings fields
    private EditBox balanceField;
    private EditBox rewardField;
    private EditBox blueTicketsField;
    private EditBox redTicketsField;
    private EditBox rallyCostField;
    private EditBox materialsPerMinuteField;
    private EditBox matchDurationField;
    private EditBox ticketBleedRateField;
    private EditBox captureSpeedField;
    private EditBox deathCompensationField;
    private EditBox captureRewardField;
    private EditBox shutdownRewardField;
    private EditBox captureTicketsRewardField;

    private boolean friendlyFire = false;
    private boolean linearCapture = false;
    private boolean matchStarted = false;

    // Zone creation inputs
    private EditBox zoneRadiusField;

    // Add Capture Point fields
    private EditBox pointNameField;
    private EditBox pointRadiusField;
    private EditBox bluePredField;
    private EditBox redPredField;

    private EditBox shopCategoryField;
    private EditBox shopDisplayNameField;
    private EditBox shopPriceField;
    private EditBox shopIdField;
    private EditBox shopDepField;

    private TeamType attackingTeamOption = TeamType.NONE;
    private boolean timeLimitEndsMatch = true;
    private EditBox ticketsPerDeathField;
    private EditBox baseMinRallyDistanceField;
    private boolean canSpawnOnCapturePoints = true;
    private EditBox preMatchCountdownDurationField;
    private EditBox spawnProtectionDurationField;
    private EditBox respawnCooldownDurationField;
    private EditBox defaultBuyZoneRadiusField;
    private EditBox uavKillsField;
    private EditBox airstrikeKillsField;
    private EditBox carePackageKillsField;
    private boolean disableThirdPerson = false;

    // Upgrade settings fields
    private EditBox upgradeIdField;
    private EditBox upgradeNameField;
    private EditBox upgradeCostField;
    private EditBox upgradeDepField;
    private EditBox upgradeSchematicField;
    private EditBox upgradeDescField;
    private EditBox xpPerKillField;
    private EditBox xpPerCaptureField;
    private EditBox defaultBaseSchematicField;
    private EditBox xpPerShutdownField;
    private EditBox xpPerFobDestroyField;

    /**
     * Every field named here must already be constructed, since each one is dereferenced without a
     * null check. Each group is set true for exactly one activeTab value, and these values match
     * the render dispatch and the tabs array. An activeTab outside 0..5 sets every field to false.
     */
    private void updateWidgetVisibility() {
        boolean showSettings = (activeTab == 0);
        balanceField.f_93624_ = showSettings;
        rewardField.f_93624_ = showSettings;
        blueTicketsField.f_93624_ = showSettings;
        redTicketsField.f_93624_ = showSettings;
        rallyCostField.f_93624_ = showSettings;
        materialsPerMinuteField.f_93624_ = showSettings;
        matchDurationField.f_93624_ = showSettings;
        ticketBleedRateField.f_93624_ = showSettings;
        captureSpeedField.f_93624_ = showSettings;
        deathCompensationField.f_93624_ = showSettings;
        captureRewardField.f_93624_ = showSettings;
        shutdownRewardField.f_93624_ = showSettings;
        captureTicketsRewardField.f_93624_ = showSettings;
        baseMinRallyDistanceField.f_93624_ = showSettings;
        ticketsPerDeathField.f_93624_ = showSettings;
        preMatchCountdownDurationField.f_93624_ = showSettings;
        spawnProtectionDurationField.f_93624_ = showSettings;
        respawnCooldownDurationField.f_93624_ = showSettings;
        defaultBuyZoneRadiusField.f_93624_ = showSettings;
        uavKillsField.f_93624_ = showSettings;
        airstrikeKillsField.f_93624_ = showSettings;
        carePackageKillsField.f_93624_ = showSettings;

        boolean showZones = (activeTab == 1);
        zoneRadiusField.f_93624_ = showZones;
        pointNameField.f_93624_ = showZones;
        pointRadiusField.f_93624_ = showZones;
        bluePredField.f_93624_ = showZones;
        redPredField.f_93624_ = showZones;

        boolean showShop = (activeTab == 2);
        shopCategoryField.f_93624_ = showShop;
        shopDisplayNameField.f_93624_ = showShop;
        shopPriceField.f_93624_ = showShop;
        shopIdField.f_93624_ = showShop;
        shopDepField.f_93624_ = showShop;

        boolean showUpgrades = (activeTab == 3);
        upgradeIdField.f_93624_ = showUpgrades;
        upgradeNameField.f_93624_ = showUpgrades;
        upgradeCostField.f_93624_ = showUpgrades;
        upgradeDepField.f_93624_ = showUpgrades;
        upgradeSchematicField.f_93624_ = showUpgrades;
        upgradeDescField.f_93624_ = showUpgrades;
        xpPerKillField.f_93624_ = showUpgrades;
        xpPerCaptureField.f_93624_ = showUpgrades;
        xpPerShutdownField.f_93624_ = showUpgrades;
        xpPerFobDestroyField.f_93624_ = showUpgrades;
        defaultBaseSchematicField.f_93624_ = showUpgrades;

        boolean showPerks = (activeTab == 4);
        perkIdField.f_93624_ = showPerks;
        perkNameField.f_93624_ = showPerks;
        perkDepField.f_93624_ = showPerks;
        perkDescField.f_93624_ = showPerks;
        perkCostField.f_93624_ = showPerks;
        perkValueField.f_93624_ = showPerks;

        boolean showCosmetics = (activeTab == 5);
        cosmeticIdField.f_93624_ = showCosmetics;
        cosmeticNameField.f_93624_ = showCosmetics;
        cosmeticDescField.f_93624_ = showCosmetics;
        cosmeticCostField.f_93624_ = showCosmetics;
        cosmeticTexField.f_93624_ = showCosmetics;
    }
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order matters: the screen-wide fill comes first, then the 600 x 340 panel, then
        // the tab strip and tab content. Each layer lands on top of the one before it.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, -1728053248);
        graphics.m_280509_(xStart, yStart, xStart + 600, yStart + 340, -301331699);
        drawBorderBox(graphics, xStart, yStart, 600, 340, 301989887);

        // Integer division: six tabs give 100 px each and fill the 600 px panel exactly. A tab
        // count that does not divide 600 leaves an undrawn strip at the right end; seven tabs
        // would be 85 px each, covering 595 px.
        int tabW = 600 / tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            int tabX = xStart + i * tabW;
            boolean isSelected = (activeTab == i);
            // -22016 marks a selected or active state throughout this screen: the selected tab,
            // checked box borders and fills, section headers and the hovered save button.
            int bg = isSelected ? -22016 : -15461096;
            graphics.m_280509_(tabX, yStart + 2, tabX + tabW, yStart + 22, bg);
            drawBorderBox(graphics, tabX, yStart + 2, tabW, 20, 587202559);

            int textCol = isSelected ? -16250872 : -7829363;
            // x is the tab's midpoint, 50 px in when tabW is 100.
            graphics.m_280653_(this.f_96547_, Component.m_237115_(tabs[i]), tabX + tabW / 2, yStart + 8, textCol);
        }

        // An activeTab outside 0..5 draws only the tab strip and no content.
        if (activeTab == 0) renderSettingsTab(graphics, mouseX, mouseY);
        else if (activeTab == 1) renderZonesTab(graphics, mouseX, mouseY);
        else if (activeTab == 2) renderShopTab(graphics, mouseX, mouseY);
        else if (activeTab == 3) renderUpgradesTab(graphics, mouseX, mouseY);
        else if (activeTab == 4) renderPerksTab(graphics, mouseX, mouseY);
        else if (activeTab == 5) renderTitlesBadgesTab(graphics, mouseX, mouseY);

        // The superclass call comes after all custom drawing, so whatever it draws is placed over
        // the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Three columns sit at x offsets 15, 225 and 435, 210 px apart. Label rows start at y offset
     * 49 and step by 23, so the seventh row sits at 49 + 6 * 23 = 187.
     */
    private void renderSettingsTab(GuiGraphics graphics, int mouseX, int mouseY) {
        // Left Col: General Settings
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.general"), xStart + 15, yStart + 30, -22016, false);
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.starting_balance"), xStart + 15, yStart + 49, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.kill_reward"), xStart + 15, yStart + 72, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.death_compensation"), xStart + 15, yStart + 95, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.capture_reward"), xStart + 15, yStart + 118, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.shutdown_reward"), xStart + 15, yStart + 141, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.rally_cost"), xStart + 15, yStart + 164, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.capture_tickets_reward"), xStart + 15, yStart + 187, -3355444, false);

        // Center Col: Tickets & Match Rules
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.tickets_and_timer"), xStart + 225, yStart + 30, -22016, false);
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.blue_tickets"), xStart + 225, yStart + 49, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.red_tickets"), xStart + 225, yStart + 72, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.duration"), xStart + 225, yStart + 95, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.bleed_multiplier"), xStart + 225, yStart + 118, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.capture_speed"), xStart + 225, yStart + 141, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.materials_per_minute"), xStart + 225, yStart + 164, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.rally_distance"), xStart + 225, yStart + 187, -3355444, false);

        // Tactics & Spawning Col: Tactics, Cooldowns, Killstreak thresholds
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.tactics_and_spawn"), xStart + 435, yStart + 30, -22016, false);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.prematch_countdown"), xStart + 435, yStart + 49, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.spawn_protection"), xStart + 435, yStart + 72, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.spawn_cooldown"), xStart + 435, yStart + 95, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.buy_zone_radius"), xStart + 435, yStart + 118, -3355444, false);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.kills_uav"), xStart + 435, yStart + 141, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.kills_airstrike"), xStart + 435, yStart + 164, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.kills_carepackage"), xStart + 435, yStart + 187, -3355444, false);

        // Draw Friendly Fire, Disable 3rd Person, Linear Capture & Spawn on CP checkboxes
        int checkY = yStart + 210;
        // Checkbox rows sit at y offsets 210, 225 and 240, 15 px apart, below the last label row
        // at 187.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.friendly_fire"), xStart + 15, checkY + 2, -3355444, false);
        int ffBoxX = xStart + 130;
        int boxSize = 10;
        int ffBoxBorder = friendlyFire ? -22016 : -7829368;
        drawBorderBox(graphics, ffBoxX, checkY + 1, boxSize, boxSize, ffBoxBorder);
        // The fill spans x +2..+8 and y +2..+9 inside a 10 px box drawn from checkY + 1. That
        // leaves 2 px on each side, 1 px on top and 2 px at the bottom.
        if (friendlyFire) graphics.m_280509_(ffBoxX + 2, checkY + 2, ffBoxX + boxSize - 2, checkY + boxSize - 1, -22016);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.disable_3p"), xStart + 435, checkY + 2, -3355444, false);
        int t3pBoxX = xStart + 560;
        int t3pBoxBorder = disableThirdPerson ? -22016 : -7829368;
        drawBorderBox(graphics, t3pBoxX, checkY + 1, boxSize, boxSize, t3pBoxBorder);
        if (disableThirdPerson) graphics.m_280509_(t3pBoxX + 2, checkY + 2, t3pBoxX + boxSize - 2, checkY + boxSize - 1, -22016);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.linear_capture"), xStart + 225, checkY + 2, -3355444, false);
        int linBoxX = xStart + 350;
        int linBoxBorder = linearCapture ? -22016 : -7829368;
        drawBorderBox(graphics, linBoxX, checkY + 1, boxSize, boxSize, linBoxBorder);
        if (linearCapture) graphics.m_280509_(linBoxX + 2, checkY + 2, linBoxX + boxSize - 2, checkY + boxSize - 1, -22016);

        int checkY2 = yStart + 225;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.tickets_per_death"), xStart + 15, checkY2 + 2, -3355444, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.time_limit_ends_match"), xStart + 225, checkY2 + 2, -3355444, false);
        // Same x as the linear capture box one row up, so the two boxes line up in the center
        // column.
        int tlemBoxX = xStart + 350;
        int tlemBoxBorder = timeLimitEndsMatch ? -22016 : -7829368;
        drawBorderBox(graphics, tlemBoxX, checkY2 + 1, boxSize, boxSize, tlemBoxBorder);
        if (timeLimitEndsMatch) graphics.m_280509_(tlemBoxX + 2, checkY2 + 2, tlemBoxX + boxSize - 2, checkY2 + boxSize - 1, -22016);

        int checkY3 = yStart + 240;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.cp_spawn"), xStart + 15, checkY3 + 2, -3355444, false);
        int cpSpawnBoxX = xStart + 130;
        int cpSpawnBoxBorder = canSpawnOnCapturePoints ? -22016 : -7829368;
        drawBorderBox(graphics, cpSpawnBoxX, checkY3 + 1, boxSize, boxSize, cpSpawnBoxBorder);
        if (canSpawnOnCapturePoints) graphics.m_280509_(cpSpawnBoxX + 2, checkY3 + 2, cpSpawnBoxX + boxSize - 2, checkY3 + boxSize - 1, -22016);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.attackers"), xStart + 225, checkY3 + 2, -3355444, false);
        int attTeamBtnX = xStart + 350;
        int attTeamBtnW = 75;
        int attTeamBtnH = 14;
        // Hover bounds are inclusive on both ends, so the hit area is 76 x 15 pixels for a 75 x 14
        // button.
        boolean hoverAtt = mouseX >= attTeamBtnX && mouseX <= attTeamBtnX + attTeamBtnW && mouseY >= checkY3 && mouseY <= checkY3 + attTeamBtnH;
        graphics.m_280509_(attTeamBtnX, checkY3, attTeamBtnX + attTeamBtnW, checkY3 + attTeamBtnH, hoverAtt ? 587202559 : 301989887);
        drawBorderBox(graphics, attTeamBtnX, checkY3, attTeamBtnW, attTeamBtnH, 872415231);
        // Only NONE and BLUE are matched explicitly. Every other TeamType value shows the red
        // label, and the colour on the next line follows the same rule.
        Component attTeamText = (attackingTeamOption == TeamType.NONE) ? Component.m_237115_("gui.codmod.admin.settings.none") : (attackingTeamOption == TeamType.BLUE) ? Component.m_237115_("gui.codmod.team.blue") : Component.m_237115_("gui.codmod.team.red");
        int attTeamColor = (attackingTeamOption == TeamType.NONE) ? -1 : (attackingTeamOption == TeamType.BLUE) ? -15623681 : -52429;
        // x is the button's midpoint, 37 px in for the 75 px width because of integer division.
        graphics.m_280653_(this.f_96547_, attTeamText, attTeamBtnX + attTeamBtnW / 2, checkY3 + 3, attTeamColor);

        // Save Button
        int saveY = yStart + 260;
        // The hit area covers x offsets 15..140 and 18 px of height, both ends inclusive, so it is
        // one pixel wider and taller than the fill drawn below.
        boolean hoverSave = mouseX >= xStart + 15 && mouseX <= xStart + 140 && mouseY >= saveY && mouseY <= saveY + 18;
        graphics.m_280509_(xStart + 15, saveY, xStart + 140, saveY + 18, hoverSave ? -22016 : -14540251);
        // x offset 77 is the midpoint of the 15..140 button span, rounded down.
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.save_rules"), xStart + 77, saveY + 5, hoverSave ? -16250872 : -1);
        
        // Match state display and Start/Stop Match button
        int stateY = yStart + 285;
        net.minecraft.network.chat.Component statusTextVal = matchStarted ? net.minecraft.network.chat.Component.m_237115_("gui.codmod.admin.settings.started") : net.minecraft.network.chat.Component.m_237115_("gui.codmod.admin.settings.not_started");
        // The status label is resolved to a plain String before it is passed in, so the outer text
        // receives already-resolved words rather than a nested component.
        graphics.m_280614_(this.f_96547_, net.minecraft.network.chat.Component.m_237110_("gui.codmod.admin.settings.game_status", statusTextVal.getString()), xStart + 15, stateY, -1, false);
        
        int startBtnY = yStart + 298;
        boolean hoverStart = mouseX >= xStart + 15 && mouseX <= xStart + 140 && mouseY >= startBtnY && mouseY <= startBtnY + 18;
        // While a match is running, the button keeps one colour regardless of hover. Hover only
        // changes the colour before a match starts.
        int startColor = matchStarted ? -11197918 : (hoverStart ? -11141291 : -14509790);
        // The label follows matchStarted: stop while a match runs, start otherwise.
        net.minecraft.network.chat.Component startText = matchStarted ? net.minecraft.network.chat.Component.m_237115_("gui.codmod.admin.settings.stop_match") : net.minecraft.network.chat.Component.m_237115_("gui.codmod.admin.settings.start_match");
        graphics.m_280509_(xStart + 15, startBtnY, xStart + 140, startBtnY + 18, startColor);
        graphics.m_280653_(this.f_96547_, startText, xStart + 77, startBtnY + 5, -1);
    }

}
