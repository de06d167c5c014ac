package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Admin panel with several groups of input boxes laid out on one 600x340 panel. Several groups
 * share the same screen coordinates, so the panel relies on updateWidgetVisibility to show only
 * one group at a time.
 */
public class AdminPanelScreen extends Screen {

    /**
     * Top-left corner of the panel. Every box position is an offset from xStart and yStart, so
     * moving the panel only means changing these two values.
     */
    private int xStart;
    private int yStart;

    private EditBox perkIdField;
    private EditBox perkNameField;
    private EditBox perkDepField;
    private EditBox perkDescField;
    private EditBox perkCostField;
    private EditBox perkValueField;

    private EditBox cosmeticIdField;
    private EditBox cosmeticNameField;
    private EditBox cosmeticDescField;
    private EditBox cosmeticCostField;
    private EditBox cosmeticTexField;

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

    /**
     * These flags are copied from ClientScoreboardState each time m_7856_ runs, so the initial
     * values here are replaced before the panel is drawn.
     */
    private boolean friendlyFire = false;
    private boolean linearCapture = false;
    private boolean matchStarted = false;

    private EditBox zoneRadiusField;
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
    /**
     * Reset to 1 in m_7856_, so rebuilding the panel always returns the point and shop groups to
     * their first option.
     */
    private int pointPhaseOption = 1;
    private int shopPhaseOption = 1;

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
    @Override
    protected void m_7856_() {
        // Keep this call before the boxes are built. The centering below reads f_96543_ and
        // f_96544_.
        super.m_7856_();

        // Center the 600x340 panel on screen
        xStart = (this.f_96543_ - 600) / 2;
        // For example, a 854x480 screen gives xStart = 127 and yStart = 70. A screen smaller than
        // the panel gives zero or negative offsets, and the panel is then clipped rather than
        // scaled.
        yStart = (this.f_96544_ - 340) / 2;
        
        // This is a snapshot of the current state. Every run rebuilds all boxes from
        // ClientScoreboardState or fixed defaults, so text typed before a rerun is not kept.
        this.friendlyFire = ClientScoreboardState.isFriendlyFire();
        this.linearCapture = ClientScoreboardState.isLinearCapture();
        this.matchStarted = ClientScoreboardState.isMatchStarted();

        // Left settings column: the boxes sit at x+130 and are 75 wide. Rows step by 23 px, from
        // y+45 to y+183.
        balanceField = new EditBox(this.f_96547_, xStart + 130, yStart + 45, 75, 16, Component.m_237113_("Баланс"));
        balanceField.m_94144_(String.valueOf(ClientScoreboardState.getStartingBalance()));
        m_142416_(balanceField);

        rewardField = new EditBox(this.f_96547_, xStart + 130, yStart + 68, 75, 16, Component.m_237113_("Награда"));
        rewardField.m_94144_(String.valueOf(ClientScoreboardState.getKillReward()));
        m_142416_(rewardField);

        deathCompensationField = new EditBox(this.f_96547_, xStart + 130, yStart + 91, 75, 16, Component.m_237113_("Комп. смерти"));
        deathCompensationField.m_94144_(String.valueOf(ClientScoreboardState.getDeathCompensation()));
        m_142416_(deathCompensationField);

        captureRewardField = new EditBox(this.f_96547_, xStart + 130, yStart + 114, 75, 16, Component.m_237113_("Награда захвата"));
        captureRewardField.m_94144_(String.valueOf(ClientScoreboardState.getCaptureReward()));
        m_142416_(captureRewardField);

        shutdownRewardField = new EditBox(this.f_96547_, xStart + 130, yStart + 137, 75, 16, Component.m_237113_("Серия"));
        shutdownRewardField.m_94144_(String.valueOf(ClientScoreboardState.getShutdownReward()));
        m_142416_(shutdownRewardField);

        rallyCostField = new EditBox(this.f_96547_, xStart + 130, yStart + 160, 75, 16, Component.m_237113_("Цена Ралли"));
        rallyCostField.m_94144_(String.valueOf(ClientScoreboardState.getRallyCost()));
        m_142416_(rallyCostField);

        captureTicketsRewardField = new EditBox(this.f_96547_, xStart + 130, yStart + 183, 75, 16, Component.m_237113_("Тикеты за захват"));
        captureTicketsRewardField.m_94144_(String.valueOf(ClientScoreboardState.getCaptureTicketsReward()));
        m_142416_(captureTicketsRewardField);

        // Middle column: the boxes sit at x+360 and are 55 wide. It uses the same 23 px row
        // spacing as the left column, so the two columns line up.
        blueTicketsField = new EditBox(this.f_96547_, xStart + 360, yStart + 45, 55, 16, Component.m_237113_("Тикеты Синих"));
        blueTicketsField.m_94144_(String.valueOf(ClientScoreboardState.getMaxBlueTickets()));
        m_142416_(blueTicketsField);

        redTicketsField = new EditBox(this.f_96547_, xStart + 360, yStart + 68, 55, 16, Component.m_237113_("Тикеты Красных"));
        redTicketsField.m_94144_(String.valueOf(ClientScoreboardState.getMaxRedTickets()));
        m_142416_(redTicketsField);

        matchDurationField = new EditBox(this.f_96547_, xStart + 360, yStart + 91, 55, 16, Component.m_237113_("Время"));
        matchDurationField.m_94144_(String.valueOf(ClientScoreboardState.getMatchDuration()));
        m_142416_(matchDurationField);

        ticketBleedRateField = new EditBox(this.f_96547_, xStart + 360, yStart + 114, 55, 16, Component.m_237113_("Блид"));
        ticketBleedRateField.m_94144_(String.valueOf(ClientScoreboardState.getTicketBleedRate()));
        m_142416_(ticketBleedRateField);

        captureSpeedField = new EditBox(this.f_96547_, xStart + 360, yStart + 137, 55, 16, Component.m_237113_("Захват"));
        captureSpeedField.m_94144_(String.valueOf(ClientScoreboardState.getCaptureSpeed()));
        m_142416_(captureSpeedField);

        materialsPerMinuteField = new EditBox(this.f_96547_, xStart + 360, yStart + 160, 55, 16, Component.m_237113_("Темп"));
        materialsPerMinuteField.m_94144_(String.valueOf(ClientScoreboardState.getMaterialsPerMinute()));
        m_142416_(materialsPerMinuteField);

        // --- Zone phase fields ---
        zoneRadiusField = new EditBox(this.f_96547_, xStart + 90, yStart + 110, 90, 16, Component.m_237113_("Радиус базы"));
        // These are fixed starting values and are not read from ClientScoreboardState. They reset
        // each time m_7856_ runs.
        zoneRadiusField.m_94144_("15");
        m_142416_(zoneRadiusField);
        
        pointNameField = new EditBox(this.f_96547_, xStart + 90, yStart + 170, 90, 16, Component.m_237113_("Имя точки"));
        pointNameField.m_94144_("А");
        m_142416_(pointNameField);

        pointRadiusField = new EditBox(this.f_96547_, xStart + 90, yStart + 190, 90, 16, Component.m_237113_("Радиус точки"));
        pointRadiusField.m_94144_("10");
        m_142416_(pointRadiusField);

        bluePredField = new EditBox(this.f_96547_, xStart + 90, yStart + 210, 90, 16, Component.m_237113_("Пред. Синих"));
        bluePredField.m_94144_("");
        m_142416_(bluePredField);

        redPredField = new EditBox(this.f_96547_, xStart + 90, yStart + 230, 90, 16, Component.m_237113_("Пред. Красных"));
        redPredField.m_94144_("");
        m_142416_(redPredField);

        this.pointPhaseOption = 1;

        // --- Shop phase fields ---
        shopCategoryField = new EditBox(this.f_96547_, xStart + 15, yStart + 58, 75, 15, Component.m_237113_("Категория"));
        shopCategoryField.m_94144_("автоматы");
        m_142416_(shopCategoryField);

        shopDisplayNameField = new EditBox(this.f_96547_, xStart + 98, yStart + 58, 75, 15, Component.m_237113_("Название"));
        shopDisplayNameField.m_94144_("");
        m_142416_(shopDisplayNameField);

        shopIdField = new EditBox(this.f_96547_, xStart + 15, yStart + 106, 75, 15, Component.m_237113_("ID"));
        shopIdField.m_94144_("");
        m_142416_(shopIdField);

        shopDepField = new EditBox(this.f_96547_, xStart + 98, yStart + 106, 75, 15, Component.m_237113_("Предш. ID"));
        shopDepField.m_94144_("");
        m_142416_(shopDepField);

        shopPriceField = new EditBox(this.f_96547_, xStart + 15, yStart + 140, 75, 15, Component.m_237113_("Цена"));
        shopPriceField.m_94144_("1000");
        m_142416_(shopPriceField);
        
        this.shopPhaseOption = 1;

        this.attackingTeamOption = ClientScoreboardState.getAttackingTeam();
        this.timeLimitEndsMatch = ClientScoreboardState.isTimeLimitEndsMatch();
        this.disableThirdPerson = ClientScoreboardState.isDisableThirdPerson();
        // Sits below the left column, at y+223 instead of the next 23 px row (y+206). It is only
        // 30 wide.
        this.ticketsPerDeathField = new EditBox(this.f_96547_, xStart + 130, yStart + 223, 30, 16, Component.m_237113_("Тикеты смерть"));
        this.ticketsPerDeathField.m_94144_(String.valueOf(ClientScoreboardState.getTicketsPerDeath()));
        m_142416_(this.ticketsPerDeathField);

        this.canSpawnOnCapturePoints = ClientScoreboardState.isCanSpawnOnCapturePoints();
        // This box fills the middle column's last row at y+183, level with
        // captureTicketsRewardField in the left column.
        this.baseMinRallyDistanceField = new EditBox(this.f_96547_, xStart + 360, yStart + 183, 55, 16, Component.m_237113_("Дистанция ралли"));
        this.baseMinRallyDistanceField.m_94144_(String.valueOf(ClientScoreboardState.getBaseMinRallyDistance()));
        m_142416_(this.baseMinRallyDistanceField);

        // Right column: the boxes sit at x+535 and are 50 wide. They end at x+585, which leaves
        // the same 15 px margin as the left inset of the tab groups.
        this.preMatchCountdownDurationField = new EditBox(this.f_96547_, xStart + 535, yStart + 45, 50, 16, Component.m_237113_("Отсчет начала"));
        this.preMatchCountdownDurationField.m_94144_(String.valueOf(ClientScoreboardState.getPreMatchCountdownDuration()));
        m_142416_(this.preMatchCountdownDurationField);

        this.spawnProtectionDurationField = new EditBox(this.f_96547_, xStart + 535, yStart + 68, 50, 16, Component.m_237113_("Защита спавна"));
        this.spawnProtectionDurationField.m_94144_(String.valueOf(ClientScoreboardState.getSpawnProtectionDuration()));
        m_142416_(this.spawnProtectionDurationField);

        this.respawnCooldownDurationField = new EditBox(this.f_96547_, xStart + 535, yStart + 91, 50, 16, Component.m_237113_("КД спавна"));
        this.respawnCooldownDurationField.m_94144_(String.valueOf(ClientScoreboardState.getRespawnCooldownDuration()));
        m_142416_(this.respawnCooldownDurationField);

        this.defaultBuyZoneRadiusField = new EditBox(this.f_96547_, xStart + 535, yStart + 114, 50, 16, Component.m_237113_("Радиус закупки"));
        this.defaultBuyZoneRadiusField.m_94144_(String.valueOf(ClientScoreboardState.getDefaultBuyZoneRadius()));
        m_142416_(this.defaultBuyZoneRadiusField);

        this.uavKillsField = new EditBox(this.f_96547_, xStart + 535, yStart + 137, 50, 16, Component.m_237113_("БПЛА киллы"));
        this.uavKillsField.m_94144_(String.valueOf(ClientScoreboardState.getUavKills()));
        m_142416_(this.uavKillsField);

        this.airstrikeKillsField = new EditBox(this.f_96547_, xStart + 535, yStart + 160, 50, 16, Component.m_237113_("Авиа киллы"));
        this.airstrikeKillsField.m_94144_(String.valueOf(ClientScoreboardState.getAirstrikeKills()));
        m_142416_(this.airstrikeKillsField);

        this.carePackageKillsField = new EditBox(this.f_96547_, xStart + 535, yStart + 183, 50, 16, Component.m_237113_("Снаб киллы"));
        this.carePackageKillsField.m_94144_(String.valueOf(ClientScoreboardState.getCarePackageKills()));
        m_142416_(this.carePackageKillsField);
        
        // Upgrade boxes sit on the same rectangles as the shop and cosmetic boxes, at (15,58),
        // (98,58), (15,106) and (98,106).
        this.upgradeIdField = new EditBox(this.f_96547_, xStart + 15, yStart + 58, 75, 15, Component.m_237113_("ID"));
        this.upgradeIdField.m_94144_("");
        m_142416_(this.upgradeIdField);
        
        this.upgradeNameField = new EditBox(this.f_96547_, xStart + 98, yStart + 58, 75, 15, Component.m_237113_("Название"));
        this.upgradeNameField.m_94144_("");
        m_142416_(this.upgradeNameField);
        
        // This is an XP price, unlike the other cost fields below, which are labelled as token
        // prices.
        this.upgradeCostField = new EditBox(this.f_96547_, xStart + 15, yStart + 106, 75, 15, Component.m_237113_("Цена XP"));
        this.upgradeCostField.m_94144_("100");
        m_142416_(this.upgradeCostField);
        
        this.upgradeDepField = new EditBox(this.f_96547_, xStart + 98, yStart + 106, 75, 15, Component.m_237113_("Предш. ID"));
        this.upgradeDepField.m_94144_("");
        m_142416_(this.upgradeDepField);
        
        this.upgradeSchematicField = new EditBox(this.f_96547_, xStart + 15, yStart + 154, 75, 15, Component.m_237113_("Схематик NBT"));
        this.upgradeSchematicField.m_94144_("");
        m_142416_(this.upgradeSchematicField);
        
        this.upgradeDescField = new EditBox(this.f_96547_, xStart + 98, yStart + 154, 95, 15, Component.m_237113_("Описание"));
        this.upgradeDescField.m_94144_("");
        m_142416_(this.upgradeDescField);
        
        // XP boxes form their own column at x+70. Rows step by 18 px, from y+230 to y+284.
        this.xpPerKillField = new EditBox(this.f_96547_, xStart + 15 + 55, yStart + 230, 30, 14, Component.m_237113_("XP Kill"));
        this.xpPerKillField.m_94144_(String.valueOf(com.quaderia.codmod.client.ClientScoreboardState.getXpPerKill()));
        m_142416_(this.xpPerKillField);

        this.xpPerShutdownField = new EditBox(this.f_96547_, xStart + 15 + 55, yStart + 248, 30, 14, Component.m_237113_("XP Shutdown"));
        this.xpPerShutdownField.m_94144_(String.valueOf(com.quaderia.codmod.client.ClientScoreboardState.getXpPerShutdown()));
        m_142416_(this.xpPerShutdownField);

        this.xpPerCaptureField = new EditBox(this.f_96547_, xStart + 15 + 55, yStart + 266, 30, 14, Component.m_237113_("XP Capture"));
        this.xpPerCaptureField.m_94144_(String.valueOf(com.quaderia.codmod.client.ClientScoreboardState.getXpPerCapture()));
        m_142416_(this.xpPerCaptureField);

        this.xpPerFobDestroyField = new EditBox(this.f_96547_, xStart + 15 + 55, yStart + 284, 30, 14, Component.m_237113_("XP FOB"));
        this.xpPerFobDestroyField.m_94144_(String.valueOf(com.quaderia.codmod.client.ClientScoreboardState.getXpPerFobDestroy()));
        m_142416_(this.xpPerFobDestroyField);

        // Placed to the right of the XP column, on the same row as xpPerShutdownField: x 110–190
        // against x 70–100. The value is passed straight through without String.valueOf.
        this.defaultBaseSchematicField = new EditBox(this.f_96547_, xStart + 15 + 95, yStart + 248, 80, 14, Component.m_237113_("Default Base Schematic"));
        this.defaultBaseSchematicField.m_94144_(com.quaderia.codmod.client.ClientScoreboardState.getDefaultBaseSchematic());
        m_142416_(this.defaultBaseSchematicField);

        // Perk boxes use a 28 px row step, from y+52 to y+136, and are 14 high. Their rectangles
        // still overlap those of the other tab groups.
        this.perkIdField = new EditBox(this.f_96547_, xStart + 15, yStart + 52, 75, 14, Component.m_237113_("ID"));
        this.perkIdField.m_94144_("");
        m_142416_(this.perkIdField);
        
        this.perkNameField = new EditBox(this.f_96547_, xStart + 98, yStart + 52, 75, 14, Component.m_237113_("Название"));
        this.perkNameField.m_94144_("");
        m_142416_(this.perkNameField);
        
        this.perkDepField = new EditBox(this.f_96547_, xStart + 15, yStart + 80, 158, 14, Component.m_237113_("Предшественник ID"));
        this.perkDepField.m_94144_("");
        m_142416_(this.perkDepField);
        
        this.perkDescField = new EditBox(this.f_96547_, xStart + 15, yStart + 108, 158, 14, Component.m_237113_("Описание"));
        this.perkDescField.m_94144_("");
        m_142416_(this.perkDescField);
        
        this.perkCostField = new EditBox(this.f_96547_, xStart + 15, yStart + 136, 75, 14, Component.m_237113_("Цена Жетонов"));
        this.perkCostField.m_94144_("100");
        m_142416_(this.perkCostField);
        
        this.perkValueField = new EditBox(this.f_96547_, xStart + 98, yStart + 136, 75, 14, Component.m_237113_("Значение Эффекта"));
        // This default is fractional, so whatever reads this box must accept decimals and not just
        // whole numbers.
        this.perkValueField.m_94144_("0.15");
        m_142416_(this.perkValueField);

        // Cosmetic boxes repeat the shop and upgrade rectangles at (15,58) and (98,58).
        this.cosmeticIdField = new EditBox(this.f_96547_, xStart + 15, yStart + 58, 75, 15, Component.m_237113_("ID"));
        this.cosmeticIdField.m_94144_("");
        m_142416_(this.cosmeticIdField);
        
        this.cosmeticNameField = new EditBox(this.f_96547_, xStart + 98, yStart + 58, 75, 15, Component.m_237113_("Название"));
        this.cosmeticNameField.m_94144_("");
        m_142416_(this.cosmeticNameField);
        
        this.cosmeticDescField = new EditBox(this.f_96547_, xStart + 15, yStart + 106, 158, 15, Component.m_237113_("Описание"));
        this.cosmeticDescField.m_94144_("");
        m_142416_(this.cosmeticDescField);
        
        this.cosmeticCostField = new EditBox(this.f_96547_, xStart + 15, yStart + 154, 75, 15, Component.m_237113_("Цена Жетонов"));
        this.cosmeticCostField.m_94144_("200");
        m_142416_(this.cosmeticCostField);
        
        this.cosmeticTexField = new EditBox(this.f_96547_, xStart + 98, yStart + 154, 75, 15, Component.m_237113_("Имя Текстуры"));
        this.cosmeticTexField.m_94144_("");
        m_142416_(this.cosmeticTexField);

        // Called last, after every box above has been assigned, so no field is still null when it
        // runs.
        updateWidgetVisibility();
    }

}
