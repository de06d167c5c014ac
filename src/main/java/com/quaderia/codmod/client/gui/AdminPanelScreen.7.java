package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.AdminActionPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.BaseUpgrade;
import com.quaderia.codmod.world.BuyZone;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.Perk;
import com.quaderia.codmod.world.ShopItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/**
 * Admin panel with six tabs. Each control is hit-tested as a fixed pixel rectangle, which must
 * match where that control appears on screen. List contents are read from ClientScoreboardState at
 * click time, and every change goes to the server as an AdminActionPacket.
 */
public class AdminPanelScreen extends Screen {
    /**
     * Translation keys. Their count sets each tab's width in the click handler.
     */
    private final String[] tabs = {
            "gui.codmod.admin.tab.0",
            "gui.codmod.admin.tab.1",
            "gui.codmod.admin.tab.2",
            "gui.codmod.admin.tab.3",
            "gui.codmod.admin.tab.4",
            "gui.codmod.admin.tab.5"
    };
    /**
     * Index into tabs, 0 to 5, each handled by one branch of the click handler.
     */
    private int activeTab = 0;
    private int xStart;
    private int yStart;

    // Perks fields
    private EditBox perkIdField;
    private EditBox perkNameField;
    private EditBox perkDepField;
    private EditBox perkDescField;
    private EditBox perkCostField;
    private EditBox perkValueField;
    private int perkEffectTypeOption = 0;
    /**
     * Default icon, replaced by a grid click or by the icon of a perk loaded for editing.
     */
    private String selectedPerkIcon = "perk_speed_1.png";
    private int perkListScrollIndex = 0;
    private int editingPerkIndex = -1; // -1 means adding new perk, >= 0 means editing

    // Cosmetics fields
    private EditBox cosmeticIdField;
    private EditBox cosmeticNameField;
    private EditBox cosmeticDescField;
    private EditBox cosmeticCostField;
    private EditBox cosmeticTexField;
    private int cosmeticCategoryOption = 0; // 0: TITLE, 1: BADGE, 2: BANNER
    private int cosmeticListScrollIndex = 0;
    /**
     * -1 means adding a new cosmetic; 0 or more means editing that list row.
     */
    private int editingCosmeticIndex = -1;

    /**
     * The order here is the order of the badge picker, one 26 pixel step per entry.
     */
    public static final String[] BADGE_TEXTURES = {
            "badge_apex_eagle.png", "badge_apex_skull.png", "badge_apex_star.png",
            "badge_apex_shield.png", "badge_apex_cross.png", "badge_apex_crown.png"
    };

    // Economy & Match fields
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
     * These flags change only locally; the server sees them at the next rules send.
     */
    private boolean friendlyFire = false;
    private boolean linearCapture = false;
    /**
     * Flipped by the start button and sent with every rules update.
     */
    private boolean matchStarted = false;

    // Buy Zones & Capture Points fields
    private EditBox zoneRadiusField;
    private EditBox pointNameField;
    private EditBox pointRadiusField;
    private EditBox bluePredField;
    private EditBox redPredField;
    private TeamType pointTeamOption = TeamType.NONE;
    private boolean pointIsVictoryPoint = false;
    private boolean pointPreventRecapture = false;
    private int zonesScrollIndex = 0;
    private int editingCapturePointIndex = -1; // -1 is create mode

    // Shop fields
    private EditBox shopCategoryField;
    private EditBox shopDisplayNameField;
    private EditBox shopPriceField;
    private EditBox shopIdField;
    private EditBox shopDepField;
    private TeamType shopTeamOption = TeamType.NONE;
    private int shopTierOption = 0; // 0: Lvl 1, 1: Lvl 2, 2: Lvl 3
    private boolean shopIsVehicle = false;
    private boolean shopIsAmmo = false;
    private boolean shopIsAttachment = false;
    private boolean shopIsArmor = false;
    private int pointPhaseOption = 1; // 1, 2, 3
    private String selectedCategoryType = "OTHER";
    /**
     * Clear, save and cancel all reset the icon to this same constant.
     */
    private ItemStack customIconStack = ItemStack.f_41583_;
    private int shopScrollIndex = 0;
    private int categoriesScrollIndex = 0;
    private int editingShopItemIndex = -1; // -1 is create mode

    // Global Simulation Rules fields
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

    private int shopPhaseOption = 1; // 1, 2, 3

    // Base EXP Progression Rules fields
    private EditBox xpPerKillField;
    private EditBox xpPerCaptureField;
    private EditBox defaultBaseSchematicField;
    private EditBox xpPerShutdownField;
    private EditBox xpPerFobDestroyField;

    private TeamType upgradeTeamOption = TeamType.NONE;
    private int upgradesScrollIndex = 0;
    private int editingUpgradeIndex = -1; // -1 means creating new upgrade, >= 0 means editing
    private EditBox upgradeIdField;
    private EditBox upgradeNameField;
    private EditBox upgradeCostField;
    private EditBox upgradeDepField;
    private EditBox upgradeSchematicField;
    private EditBox upgradeDescField;

    /**
     * Handles every click in the panel: tab switching first, then the controls of the active tab
     * only.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here. Each hit test returns on its first match, so where boxes
        // touch or overlap, the one tested first wins. All bounds are inclusive on both edges and
        // relative to xStart and yStart.
        if (button == 0) {
            // The tabs share 600 pixels through integer division. Six tabs give 100 pixels each,
            // so tab 2 covers xStart+200 to xStart+300. Edges are inclusive, so a click on a
            // shared border goes to the lower-numbered tab, which the loop tests first.
            int tabW = 600 / tabs.length;
            for (int i = 0; i < tabs.length; i++) {
                int tabX = xStart + i * tabW;
                if (mouseX >= tabX && mouseX <= tabX + tabW && mouseY >= yStart + 2 && mouseY <= yStart + 22) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    activeTab = i;
                    // Switching tabs clears the capture point, shop item and perk edit modes and
                    // the vehicle and ammo flags. The upgrade and cosmetic edit indices and the
                    // attachment and armor flags are kept.
                    editingCapturePointIndex = -1;
                    editingShopItemIndex = -1;
                    editingPerkIndex = -1;
                    shopIsVehicle = false;
                    shopIsAmmo = false;
                    // The guard lets a tab click run even when the display name field has not been
                    // created.
                    if (shopDisplayNameField != null) shopDisplayNameField.m_94144_("");
                    // This runs after activeTab is set, so visibility is worked out for the new
                    // tab.
                    updateWidgetVisibility();
                    return true;
                }
            }

            if (activeTab == 0) {
                // Friendly Fire toggle checkbox
                int checkY = yStart + 210;
                int ffBoxX = xStart + 130;
                int boxSize = 10;
                if (mouseX >= ffBoxX && mouseX <= ffBoxX + boxSize && mouseY >= checkY && mouseY <= checkY + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    friendlyFire = !friendlyFire;
                    return true;
                }

                // Disable 3rd Person Camera checkbox
                int t3pBoxX = xStart + 560;
                if (mouseX >= t3pBoxX && mouseX <= t3pBoxX + boxSize && mouseY >= checkY && mouseY <= checkY + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    disableThirdPerson = !disableThirdPerson;
                    return true;
                }

                // Linear Capture mode toggle checkbox
                int linBoxX = xStart + 350;
                if (mouseX >= linBoxX && mouseX <= linBoxX + boxSize && mouseY >= checkY && mouseY <= checkY + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    linearCapture = !linearCapture;
                    return true;
                }

                // Time Limit Ends Match checkbox
                int checkY2 = yStart + 225;
                int tlemBoxX = xStart + 350;
                if (mouseX >= tlemBoxX && mouseX <= tlemBoxX + boxSize && mouseY >= checkY2 && mouseY <= checkY2 + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    timeLimitEndsMatch = !timeLimitEndsMatch;
                    return true;
                }

                // Allow Spawning at Capture Points checkbox
                int checkY3 = yStart + 240;
                int cpSpawnBoxX = xStart + 130;
                if (mouseX >= cpSpawnBoxX && mouseX <= cpSpawnBoxX + boxSize && mouseY >= checkY3 && mouseY <= checkY3 + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    canSpawnOnCapturePoints = !canSpawnOnCapturePoints;
                    return true;
                }

                // Attacking Team cycle button
                int attTeamBtnX = xStart + 350;
                int attTeamBtnY = yStart + 240;
                int attTeamBtnW = 75;
                int attTeamBtnH = 14;
                if (mouseX >= attTeamBtnX && mouseX <= attTeamBtnX + attTeamBtnW && mouseY >= attTeamBtnY && mouseY <= attTeamBtnY + attTeamBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // The attacking team, point team and upgrade team buttons all cycle NONE,
                    // BLUE, RED.
                    if (attackingTeamOption == TeamType.NONE) attackingTeamOption = TeamType.BLUE;
                    else if (attackingTeamOption == TeamType.BLUE) attackingTeamOption = TeamType.RED;
                    else attackingTeamOption = TeamType.NONE;
                    return true;
                }

                // Apply rule parameters
                int saveY = yStart + 260;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 125 && mouseY >= saveY && mouseY <= saveY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        // Every value from here to the minimum rally distance is required. One
                        // unparsable entry throws out of the whole block, and no rules are sent.
                        // Only the tickets-per-death value is trimmed, so a space before or after
                        // any other number here also blocks the send.
                        int sb = Integer.parseInt(balanceField.m_94155_());
                        int kr = Integer.parseInt(rewardField.m_94155_());
                        int bt = Integer.parseInt(blueTicketsField.m_94155_());
                        int rt = Integer.parseInt(redTicketsField.m_94155_());
                        int cost = Integer.parseInt(rallyCostField.m_94155_());
                        int rate = Integer.parseInt(materialsPerMinuteField.m_94155_());
                        int dur = Integer.parseInt(matchDurationField.m_94155_());
                        double bleed = Double.parseDouble(ticketBleedRateField.m_94155_());
                        int speed = Integer.parseInt(captureSpeedField.m_94155_());
                        int deathComp = Integer.parseInt(deathCompensationField.m_94155_());
                        int cpDeath = Integer.parseInt(ticketsPerDeathField.m_94155_().trim());
                        int capRew = Integer.parseInt(captureRewardField.m_94155_());
                        int shutRew = Integer.parseInt(shutdownRewardField.m_94155_());
                        int capTickRew = Integer.parseInt(captureTicketsRewardField.m_94155_());
                        int minRally = Integer.parseInt(baseMinRallyDistanceField.m_94155_());
                        
                        // From here on, each value falls back to its default when its field does
                        // not parse, so none of these can block the send. The defaults are 50,
                        // 300, 100 and 150 XP; a 15 countdown, 5 protection, 5 cooldown and 15 buy
                        // zone radius; and 3, 5 and 7 kills.
                        int xpKill = 50;
                        try { xpKill = Integer.parseInt(xpPerKillField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpCapture = 300;
                        try { xpCapture = Integer.parseInt(xpPerCaptureField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpShutdown = 100;
                        try { xpShutdown = Integer.parseInt(xpPerShutdownField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpFob = 150;
                        try { xpFob = Integer.parseInt(xpPerFobDestroyField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        String defBaseSchem = defaultBaseSchematicField.m_94155_().trim();
                        
                        int countdownDur = 15;
                        try { countdownDur = Integer.parseInt(preMatchCountdownDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int protectionDur = 5;
                        try { protectionDur = Integer.parseInt(spawnProtectionDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int cooldownDur = 5;
                        try { cooldownDur = Integer.parseInt(respawnCooldownDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int buyZoneRad = 15;
                        try { buyZoneRad = Integer.parseInt(defaultBuyZoneRadiusField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int uavK = 3;
                        try { uavK = Integer.parseInt(uavKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int airstrikeK = 5;
                        try { airstrikeK = Integer.parseInt(airstrikeKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int careK = 7;
                        try { careK = Integer.parseInt(carePackageKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}

                        // This argument list also appears in the start toggle and in the rules
                        // tab. All three copies must follow the parameter order of updateRules and
                        // change together. matchStarted is always included, so applying rules also
                        // resends the current local match state.
                        NetworkHandler.sendToServer(AdminActionPacket.updateRules(sb, kr, friendlyFire, bt, rt, matchStarted, dur, speed, bleed, cost, rate, deathComp, capRew, shutRew, linearCapture, capTickRew, attackingTeamOption, timeLimitEndsMatch, cpDeath, minRally, canSpawnOnCapturePoints, xpKill, xpCapture, xpShutdown, xpFob, defBaseSchem, countdownDur, protectionDur, cooldownDur, disableThirdPerson, buyZoneRad, uavK, airstrikeK, careK));
                    } catch (NumberFormatException ignored) {}
                    return true;
                }

                // Start Match toggle button
                int startBtnY = yStart + 298;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 125 && mouseY >= startBtnY && mouseY <= startBtnY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    matchStarted = !matchStarted;
                    // The match flag flips before any parsing, so if a parse failure stops the
                    // send, the local flag is still flipped. The next successful send from any
                    // apply button carries the flipped value.
                    try {
                        // Same required fields and fallbacks as the apply button above.
                        int sb = Integer.parseInt(balanceField.m_94155_());
                        int kr = Integer.parseInt(rewardField.m_94155_());
                        int bt = Integer.parseInt(blueTicketsField.m_94155_());
                        int rt = Integer.parseInt(redTicketsField.m_94155_());
                        int cost = Integer.parseInt(rallyCostField.m_94155_());
                        int rate = Integer.parseInt(materialsPerMinuteField.m_94155_());
                        int dur = Integer.parseInt(matchDurationField.m_94155_());
                        double bleed = Double.parseDouble(ticketBleedRateField.m_94155_());
                        int speed = Integer.parseInt(captureSpeedField.m_94155_());
                        int deathComp = Integer.parseInt(deathCompensationField.m_94155_());
                        int cpDeath = Integer.parseInt(ticketsPerDeathField.m_94155_().trim());
                        int capRew = Integer.parseInt(captureRewardField.m_94155_());
                        int shutRew = Integer.parseInt(shutdownRewardField.m_94155_());
                        int capTickRew = Integer.parseInt(captureTicketsRewardField.m_94155_());
                        int minRally = Integer.parseInt(baseMinRallyDistanceField.m_94155_());
                        
                        int xpKill = 50;
                        try { xpKill = Integer.parseInt(xpPerKillField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpCapture = 300;
                        try { xpCapture = Integer.parseInt(xpPerCaptureField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpShutdown = 100;
                        try { xpShutdown = Integer.parseInt(xpPerShutdownField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpFob = 150;
                        try { xpFob = Integer.parseInt(xpPerFobDestroyField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        String defBaseSchem = defaultBaseSchematicField.m_94155_().trim();
                        
                        int countdownDur = 15;
                        try { countdownDur = Integer.parseInt(preMatchCountdownDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int protectionDur = 5;
                        try { protectionDur = Integer.parseInt(spawnProtectionDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int cooldownDur = 5;
                        try { cooldownDur = Integer.parseInt(respawnCooldownDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int buyZoneRad = 15;
                        try { buyZoneRad = Integer.parseInt(defaultBuyZoneRadiusField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int uavK = 3;
                        try { uavK = Integer.parseInt(uavKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int airstrikeK = 5;
                        try { airstrikeK = Integer.parseInt(airstrikeKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int careK = 7;
                        try { careK = Integer.parseInt(carePackageKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}

                        NetworkHandler.sendToServer(AdminActionPacket.updateRules(sb, kr, friendlyFire, bt, rt, matchStarted, dur, speed, bleed, cost, rate, deathComp, capRew, shutRew, linearCapture, capTickRew, attackingTeamOption, timeLimitEndsMatch, cpDeath, minRally, canSpawnOnCapturePoints, xpKill, xpCapture, xpShutdown, xpFob, defBaseSchem, countdownDur, protectionDur, cooldownDur, disableThirdPerson, buyZoneRad, uavK, airstrikeK, careK));
                    } catch (NumberFormatException ignored) {}
                    return true;
                }

            } else if (activeTab == 1) {
                // Set Blue Base button
                int baseBtnY = yStart + 45;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 160 && mouseY >= baseBtnY && mouseY <= baseBtnY + 16) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    NetworkHandler.sendToServer(AdminActionPacket.setBase(TeamType.BLUE));
                    return true;
                }
                // Set Red Base button
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 160 && mouseY >= baseBtnY + 20 && mouseY <= baseBtnY + 20 + 16) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    NetworkHandler.sendToServer(AdminActionPacket.setBase(TeamType.RED));
                    return true;
                }

                // Add Buy Zone button
                int zAddBtnY = yStart + 130;
                if (mouseX >= xStart + 110 && mouseX <= xStart + 110 + 65 && mouseY >= zAddBtnY && mouseY <= zAddBtnY + 16) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        // The radius accepts a decimal. An unparsable value sends nothing.
                        double rad = Double.parseDouble(zoneRadiusField.m_94155_());
                        NetworkHandler.sendToServer(AdminActionPacket.addBuyZone(rad));
                    } catch (NumberFormatException ignored) {}
                    return true;
                }

                // Victory Point checkbox
                int boxSize = 10;
                // Both checkboxes on this row share it, at xStart+75 and xStart+165.
                int checkY1 = yStart + 248;
                if (mouseX >= xStart + 75 && mouseX <= xStart + 75 + boxSize && mouseY >= checkY1 && mouseY <= checkY1 + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    pointIsVictoryPoint = !pointIsVictoryPoint;
                    return true;
                }

                // Prevent Defense Recapture checkbox
                if (mouseX >= xStart + 165 && mouseX <= xStart + 165 + boxSize && mouseY >= checkY1 && mouseY <= checkY1 + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    pointPreventRecapture = !pointPreventRecapture;
                    return true;
                }

                // Team Option toggle button
                int attTeamBtnX = xStart + 90;
                int attTeamBtnY = yStart + 265;
                int attTeamBtnW = 75;
                int attTeamBtnH = 14;
                if (mouseX >= attTeamBtnX && mouseX <= attTeamBtnX + attTeamBtnW && mouseY >= attTeamBtnY && mouseY <= attTeamBtnY + attTeamBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    if (pointTeamOption == TeamType.NONE) pointTeamOption = TeamType.BLUE;
                    else if (pointTeamOption == TeamType.BLUE) pointTeamOption = TeamType.RED;
                    else pointTeamOption = TeamType.NONE;
                    return true;
                }

                // Activation Phase button
                int phBtnX = xStart + 90;
                int phBtnY = yStart + 286;
                int phBtnW = 90;
                int phBtnH = 14;
                if (mouseX >= phBtnX && mouseX <= phBtnX + phBtnW && mouseY >= phBtnY && mouseY <= phBtnY + phBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // Cycles 1, 2, 3, 1. A phase loaded from a point outside that range moves back
                    // into it on the next click; for example, 5 gives 3.
                    pointPhaseOption = (pointPhaseOption % 3) + 1;
                    return true;
                }

                // Add/Save Capture Point button
                int cpAddBtnY = yStart + 307;
                // The index only chooses edit or add mode and sets the button width. The packet
                // identifies the point by its name, not by this index.
                boolean isEditingPoint = editingCapturePointIndex >= 0;
                // In edit mode the save button ends at xStart+105, which leaves the cancel button
                // at xStart+110 reachable. In create mode the wider button covers that area, and
                // cancel is not tested.
                int btnW = isEditingPoint ? 90 : 135;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= cpAddBtnY && mouseY <= cpAddBtnY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        String name = pointNameField.m_94155_();
                        // An unparsable radius aborts the send and keeps the edit mode and every
                        // checkbox as they were.
                        double rad = Double.parseDouble(pointRadiusField.m_94155_());
                        String bluePred = bluePredField.m_94155_().trim();
                        String redPred = redPredField.m_94155_().trim();
                        int ph = pointPhaseOption;

                        if (isEditingPoint) {
                            NetworkHandler.sendToServer(AdminActionPacket.editCapturePoint(name, rad, pointTeamOption, bluePred, redPred, pointIsVictoryPoint, pointPreventRecapture, ph));
                            editingCapturePointIndex = -1;
                        } else {
                            NetworkHandler.sendToServer(AdminActionPacket.addCapturePoint(name, rad, pointTeamOption, bluePred, redPred, pointIsVictoryPoint, pointPreventRecapture, ph));
                        }
                        // After a send, only the checkboxes and the phase reset. The name, radius,
                        // predecessors and team stay in the form for the next entry.
                        pointIsVictoryPoint = false;
                        pointPreventRecapture = false;
                        pointPhaseOption = 1;
                    } catch (NumberFormatException ignored) {}
                    return true;
                }

                // Cancel Edit button
                if (isEditingPoint) {
                    int cancelX = xStart + 110;
                    if (mouseX >= cancelX && mouseX <= cancelX + 65 && mouseY >= cpAddBtnY && mouseY <= cpAddBtnY + 18) {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        editingCapturePointIndex = -1;
                        pointIsVictoryPoint = false;
                        pointPreventRecapture = false;
                        pointPhaseOption = 1;
                        return true;
                    }
                }

                // List View Clicks (Editing or Removing)
                java.util.List<com.quaderia.codmod.world.CapturePoint> capPoints = ClientScoreboardState.getCapturePoints();
                java.util.List<com.quaderia.codmod.world.BuyZone> bZones = ClientScoreboardState.getBuyZones();
                // Capture points and buy zones share one list, with points first and zones after.
                // With 3 points and 2 zones, entry 4 is bZones.get(1).
                int totalEntries = capPoints.size() + bZones.size();
                int listX = xStart + 200;
                int listW = 385;
                int itemH = 16;
                // Fifteen rows of 16 pixels from yStart+38, starting at zonesScrollIndex. Rows
                // past the end of the list take no clicks.
                for (int i = 0; i < 15; i++) {
                    int entryIndex = zonesScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    if (entryIndex < totalEntries) {
                        // Edit Click
                        if (mouseX >= listX + 8 && mouseX <= listX + listW - 25 && mouseY >= itemY && mouseY <= itemY + itemH) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            if (entryIndex < capPoints.size()) {
                                com.quaderia.codmod.world.CapturePoint cp = capPoints.get(entryIndex);
                                pointNameField.m_94144_(cp.getName());
                                pointRadiusField.m_94144_(String.valueOf(cp.getRadius()));
                                bluePredField.m_94144_(cp.getBluePredecessor());
                                redPredField.m_94144_(cp.getRedPredecessor());
                                pointTeamOption = cp.getInitialOwner();
                                pointIsVictoryPoint = cp.isVictoryPoint();
                                pointPreventRecapture = cp.isPreventDefenseRecapture();
                                pointPhaseOption = cp.getPhase();
                                editingCapturePointIndex = entryIndex;
                            } else {
                                com.quaderia.codmod.world.BuyZone bz = bZones.get(entryIndex - capPoints.size());
                                zoneRadiusField.m_94144_(String.valueOf(bz.getRadius()));
                                // Clicking a buy zone copies its radius into the add field and
                                // leaves capture point edit mode.
                                editingCapturePointIndex = -1; // Buy zones are not editable in-place
                            }
                            return true;
                        }

                        // Delete button
                        int deleteX = listX + listW - 16;
                        if (mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 14) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            if (entryIndex < capPoints.size()) {
                                NetworkHandler.sendToServer(AdminActionPacket.removeCapturePoint(capPoints.get(entryIndex).getName()));
                                // Edit mode is dropped only when the removed row is the one being
                                // edited.
                                if (editingCapturePointIndex == entryIndex) editingCapturePointIndex = -1;
                            } else {
                                NetworkHandler.sendToServer(AdminActionPacket.removeBuyZone(bZones.get(entryIndex - capPoints.size()).getName()));
                            }
                            return true;
                        }
                    }
                }

            } else if (activeTab == 2) {
                // Item team selector
                int teamY = yStart + 130;
                int teamBtnW = 23;
                int teamBtnH = 14;
                TeamType[] options = {TeamType.NONE, TeamType.BLUE, TeamType.RED};
                
                for (int i = 0; i < options.length; i++) {
                    // The buttons are 23 pixels wide with a 3 pixel gap: NONE at xStart+15, BLUE
                    // at +41, RED at +67.
                    int btnX = xStart + 15 + i * (teamBtnW + 3);
                    if (mouseX >= btnX && mouseX <= btnX + teamBtnW && mouseY >= yStart + 170 && mouseY <= yStart + 170 + teamBtnH) {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        shopTeamOption = options[i];
                        return true;
                    }
                }

                // Category Type selection (CYCLE button)
                int ctX = xStart + 98;
                int ctY = yStart + 76;
                int ctW = 75;
                int ctH = 14;
                if (mouseX >= ctX && mouseX <= ctX + ctW && mouseY >= ctY && mouseY <= ctY + ctH) {
                    net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 1.0F));
                    // Cycles OTHER, PRIMARY, SECONDARY, ARMOR. Any other value restarts at OTHER.
                    if (selectedCategoryType.equals("OTHER")) selectedCategoryType = "PRIMARY";
                    else if (selectedCategoryType.equals("PRIMARY")) selectedCategoryType = "SECONDARY";
                    else if (selectedCategoryType.equals("SECONDARY")) selectedCategoryType = "ARMOR";
                    else selectedCategoryType = "OTHER";
                    return true;
                }

                // Take current hand button
                int tchX = xStart + 118;
                int tchY = yStart + 138;
                int tchW = 26;
                int tchH = 14;
                if (mouseX >= tchX && mouseX <= tchX + tchW && mouseY >= tchY && mouseY <= tchY + tchH) {
                    net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 1.0F));
                    net.minecraft.client.player.LocalPlayer player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                    // With no local player, the icon is left unchanged.
                    if (player != null) {
                        customIconStack = player.m_21206_().m_41777_();
                    }
                    return true;
                }

                // Clear icon button
                int clrX = xStart + 146;
                int clrY = yStart + 138;
                int clrW = 24;
                int clrH = 14;
                if (mouseX >= clrX && mouseX <= clrX + clrW && mouseY >= clrY && mouseY <= clrY + clrH) {
                    net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 1.0F));
                    customIconStack = net.minecraft.world.item.ItemStack.f_41583_;
                    return true;
                }

                // Item Tier cycle button
                int tierBtnX = xStart + 98;
                int tierBtnY = yStart + 170;
                int tierBtnW = 75;
                int tierBtnH = 14;
                if (mouseX >= tierBtnX && mouseX <= tierBtnX + tierBtnW && mouseY >= tierBtnY && mouseY <= tierBtnY + tierBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // The tier option runs 0 to 2 for levels 1 to 3. Unlike the phase options, it
                    // is zero-based.
                    shopTierOption = (shopTierOption + 1) % 3;
                    return true;
                }

                // Is Vehicle checkbox
                int checkY = yStart + 184;
                int boxSize = 10;
                if (mouseX >= xStart + 52 && mouseX <= xStart + 52 + boxSize && mouseY >= checkY && mouseY <= checkY + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    shopIsVehicle = !shopIsVehicle;
                    return true;
                }

                // Is Ammo checkbox
                if (mouseX >= xStart + 135 && mouseX <= xStart + 135 + boxSize && mouseY >= checkY && mouseY <= checkY + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    shopIsAmmo = !shopIsAmmo;
                    return true;
                }

                // Is Attachment and Is Armor checkboxes
                int row4Y = yStart + 198;
                if (mouseX >= xStart + 52 && mouseX <= xStart + 52 + boxSize && mouseY >= row4Y && mouseY <= row4Y + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    shopIsAttachment = !shopIsAttachment;
                    return true;
                }
                if (mouseX >= xStart + 135 && mouseX <= xStart + 135 + boxSize && mouseY >= row4Y && mouseY <= row4Y + boxSize) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    shopIsArmor = !shopIsArmor;
                    return true;
                }

                // Shop Phase button
                int sphBtnX = xStart + 98;
                int sphBtnY = yStart + 212;
                int sphBtnW = 75;
                int sphBtnH = 14;
                if (mouseX >= sphBtnX && mouseX <= sphBtnX + sphBtnW && mouseY >= sphBtnY && mouseY <= sphBtnY + sphBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    shopPhaseOption = (shopPhaseOption % 3) + 1;
                    return true;
                }

                // Action Button (Add/Edit Item)
                int addY = yStart + 230;
                boolean isEditing = editingShopItemIndex >= 0;
                // Same layout rule as for capture points: in edit mode the save button ends at
                // xStart+105, leaving the cancel button at xStart+110 reachable.
                int btnW = isEditing ? 90 : 160;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= addY && mouseY <= addY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        String cat = shopCategoryField.m_94155_();
                        // A price that does not parse aborts the send and leaves every field and
                        // flag as it was.
                        int pr = Integer.parseInt(shopPriceField.m_94155_());
                        String id = shopIdField.m_94155_().trim();
                        String dep = shopDepField.m_94155_().trim();
                        String displayName = shopDisplayNameField.m_94155_().trim();
                        int ph = shopPhaseOption;

                        // An edit is addressed by the list index captured when its row was
                        // clicked.
                        if (isEditing) {
                            NetworkHandler.sendToServer(AdminActionPacket.editShopItem(
                                editingShopItemIndex, cat, pr, shopTeamOption, id, dep, shopTierOption,
                                shopIsVehicle, shopIsAmmo, shopIsAttachment, shopIsArmor, customIconStack, displayName, ph
                            ));
                            editingShopItemIndex = -1;
                        } else {
                            // The 0 after the tier has no control in this form.
                            NetworkHandler.sendToServer(AdminActionPacket.addShopItem(
                                cat, pr, shopTeamOption, id, dep, shopTierOption, 0, 
                                shopIsVehicle, shopIsAmmo, shopIsAttachment, shopIsArmor, 
                                customIconStack, displayName, ph
                            ));
                        }
                        // After a send, only the four flags, the icon and the display name reset.
                        // Category, price, id, dependency, tier, team and phase stay for the next
                        // item.
                        shopIsVehicle = false;
                        shopIsAmmo = false;
                        shopIsAttachment = false;
                        shopIsArmor = false;
                        customIconStack = net.minecraft.world.item.ItemStack.f_41583_;
                        shopDisplayNameField.m_94144_("");
                    } catch (NumberFormatException ignored) {}
                    return true;
                }
                // Cancel Edit
                if (isEditing) {
                    int cancelX = xStart + 110;
                    if (mouseX >= cancelX && mouseX <= cancelX + 65 && mouseY >= addY && mouseY <= addY + 18) {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        editingShopItemIndex = -1;
                        shopIsVehicle = false;
                        shopIsAmmo = false;
                        shopIsAttachment = false;
                        shopIsArmor = false;
                        customIconStack = net.minecraft.world.item.ItemStack.f_41583_;
                        shopDisplayNameField.m_94144_("");
                        return true;
                    }
                }

                // Add Category button
                int createCatY = yStart + 76;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 75 && mouseY >= createCatY && mouseY <= createCatY + 14) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    String cat = shopCategoryField.m_94155_();
                    // Blank or whitespace-only names are not sent. A non-blank name is sent
                    // untrimmed.
                    if (!cat.trim().isEmpty()) {
                        NetworkHandler.sendToServer(AdminActionPacket.addCategory(cat, selectedCategoryType));
                    }
                    return true;
                }

                // Left Categories List Clicks
                java.util.List<String> cats = ClientScoreboardState.getCategories();
                // Four category rows of 13 pixels from yStart+262, starting at
                // categoriesScrollIndex.
                for (int i = 0; i < 4; i++) {
                    int entryIndex = categoriesScrollIndex + i;
                    int itemY = yStart + 262 + i * 13;
                    if (entryIndex < cats.size()) {
                        String catName = cats.get(entryIndex);
                        
                        // Select category on click of name
                        if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 100 && mouseY >= itemY && mouseY <= itemY + 10) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            shopCategoryField.m_94144_(catName);
                            return true;
                        }

                        // Remove category on delete click
                        int delX = xStart + 125;
                        // The delete box sits one pixel higher than the name row it belongs to.
                        if (mouseX >= delX && mouseX <= delX + 12 && mouseY >= itemY - 1 && mouseY <= itemY + 9) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            NetworkHandler.sendToServer(AdminActionPacket.removeCategory(catName));
                            return true;
                        }
                    }
                }

                // List view clicks (Editing or Removing)
                int listX = xStart + 180;
                int listW = 405;
                java.util.List<com.quaderia.codmod.world.ShopItem> shopItems = ClientScoreboardState.getShopItems();
                int itemH = 16;
                for (int i = 0; i < 15; i++) {
                    int entryIndex = shopScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    if (entryIndex < shopItems.size()) {
                        // Edit clicking body
                        if (mouseX >= listX + 8 && mouseX <= listX + listW - 25 && mouseY >= itemY && mouseY <= itemY + itemH) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            com.quaderia.codmod.world.ShopItem item = shopItems.get(entryIndex);
                            shopCategoryField.m_94144_(item.getCategory());
                            shopPriceField.m_94144_(String.valueOf(item.getPrice()));
                            shopIdField.m_94144_(item.getId());
                            shopDepField.m_94144_(item.getDependencyId());
                            // A stored tier outside 0 to 2 is clamped so the tier button always
                            // holds a valid level; for example, tier 4 becomes 2.
                            shopTierOption = Math.max(0, Math.min(2, item.getTier()));
                            shopTeamOption = item.getAllowedTeam();
                            shopIsVehicle = item.isVehicle();
                            shopIsAmmo = item.isAmmo();
                            shopIsAttachment = item.isAttachment();
                            shopIsArmor = item.isArmor();
                            customIconStack = item.getIconStack().m_41777_();
                            shopDisplayNameField.m_94144_(item.getDisplayName());
                            // The phase is copied without clamping. The phase button moves an
                            // out-of-range value back into 1 to 3 on its next click.
                            shopPhaseOption = item.getPhase();
                            editingShopItemIndex = entryIndex;
                            return true;
                        }

                        // Remove button
                        int deleteX = listX + listW - 16;
                        if (mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 14) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            // Removal is by index, meaning the row's position in the list read on
                            // this click.
                            NetworkHandler.sendToServer(AdminActionPacket.removeShopItem(entryIndex));
                            // Edit state is cleared only if the removed row is the one being
                            // edited.
                            if (editingShopItemIndex == entryIndex) {
                                editingShopItemIndex = -1;
                                shopIsVehicle = false;
                                    shopIsAmmo = false;
                                    shopIsAttachment = false;
                                    shopIsArmor = false;
                                    customIconStack = net.minecraft.world.item.ItemStack.f_41583_;
                                    shopDisplayNameField.m_94144_("");
                            }
                            return true;
                        }
                    }
                }
            } else if (activeTab == 3) {
                // Apply rules button
                int okX = xStart + 110;
                int okY = yStart + 275;
                int okW = 80;
                int okH = 18;
                if (mouseX >= okX && mouseX <= okX + okW && mouseY >= okY && mouseY <= okY + okH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // Push the current rule fields to the server
                    try {
                        // Same required fields and fallbacks as the match tab's apply button.
                        int sb = Integer.parseInt(balanceField.m_94155_());
                        int kr = Integer.parseInt(rewardField.m_94155_());
                        int bt = Integer.parseInt(blueTicketsField.m_94155_());
                        int rt = Integer.parseInt(redTicketsField.m_94155_());
                        int cost = Integer.parseInt(rallyCostField.m_94155_());
                        int rate = Integer.parseInt(materialsPerMinuteField.m_94155_());
                        int dur = Integer.parseInt(matchDurationField.m_94155_());
                        double bleed = Double.parseDouble(ticketBleedRateField.m_94155_());
                        int speed = Integer.parseInt(captureSpeedField.m_94155_());
                        int deathComp = Integer.parseInt(deathCompensationField.m_94155_());
                        int cpDeath = Integer.parseInt(ticketsPerDeathField.m_94155_().trim());
                        int capRew = Integer.parseInt(captureRewardField.m_94155_());
                        int shutRew = Integer.parseInt(shutdownRewardField.m_94155_());
                        int capTickRew = Integer.parseInt(captureTicketsRewardField.m_94155_());
                        int minRally = Integer.parseInt(baseMinRallyDistanceField.m_94155_());
                        
                        int xpKill = 50;
                        try { xpKill = Integer.parseInt(xpPerKillField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpCapture = 300;
                        try { xpCapture = Integer.parseInt(xpPerCaptureField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpShutdown = 100;
                        try { xpShutdown = Integer.parseInt(xpPerShutdownField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpFob = 150;
                        try { xpFob = Integer.parseInt(xpPerFobDestroyField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        String defBaseSchem = defaultBaseSchematicField.m_94155_().trim();
                        
                        int countdownDur = 15;
                        try { countdownDur = Integer.parseInt(preMatchCountdownDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int protectionDur = 5;
                        try { protectionDur = Integer.parseInt(spawnProtectionDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int cooldownDur = 5;
                        try { cooldownDur = Integer.parseInt(respawnCooldownDurationField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int buyZoneRad = 15;
                        try { buyZoneRad = Integer.parseInt(defaultBuyZoneRadiusField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int uavK = 3;
                        try { uavK = Integer.parseInt(uavKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int airstrikeK = 5;
                        try { airstrikeK = Integer.parseInt(airstrikeKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int careK = 7;
                        try { careK = Integer.parseInt(carePackageKillsField.m_94155_().trim()); } catch (NumberFormatException ignored) {}

                        NetworkHandler.sendToServer(AdminActionPacket.updateRules(sb, kr, friendlyFire, bt, rt, matchStarted, dur, speed, bleed, cost, rate, deathComp, capRew, shutRew, linearCapture, capTickRew, attackingTeamOption, timeLimitEndsMatch, cpDeath, minRally, canSpawnOnCapturePoints, xpKill, xpCapture, xpShutdown, xpFob, defBaseSchem, countdownDur, protectionDur, cooldownDur, disableThirdPerson, buyZoneRad, uavK, airstrikeK, careK));
                    } catch (NumberFormatException ignored) {}
                    return true;
                }

                // Upgrade team selector
                int upgTeamY = yStart + 180;
                int teamBtnX = xStart + 75;
                int teamBtnW = 65;
                int teamBtnH = 14;
                if (mouseX >= teamBtnX && mouseX <= teamBtnX + teamBtnW && mouseY >= upgTeamY && mouseY <= upgTeamY + teamBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    if (upgradeTeamOption == TeamType.NONE) upgradeTeamOption = TeamType.BLUE;
                    else if (upgradeTeamOption == TeamType.BLUE) upgradeTeamOption = TeamType.RED;
                    else upgradeTeamOption = TeamType.NONE;
                    return true;
                }

                // Upgrade button (Create new / Save changes)
                int btnY = yStart + 210;
                // The edit index here only changes the button width and shows the cancel button.
                // Both modes send the add action with the same arguments.
                boolean isEditing = editingUpgradeIndex >= 0;
                int btnW = isEditing ? 80 : 120;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= btnY && mouseY <= btnY + 16) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        String id = upgradeIdField.m_94155_().trim();
                        String name = upgradeNameField.m_94155_().trim();
                        // A cost that does not parse aborts the send and leaves the fields as they
                        // are.
                        int cost = Integer.parseInt(upgradeCostField.m_94155_().trim());
                        String depId = upgradeDepField.m_94155_().trim();
                        String schematicName = upgradeSchematicField.m_94155_().trim();
                        String description = upgradeDescField.m_94155_().trim();

                        // Id and name are required. If either is empty, nothing is sent and the
                        // fields are kept.
                        if (!id.isEmpty() && !name.isEmpty()) {
                            NetworkHandler.sendToServer(AdminActionPacket.addBaseUpgrade(
                                id, name, cost, depId, schematicName, 0, 0, description, upgradeTeamOption
                            ));
                            editingUpgradeIndex = -1;
                            upgradeIdField.m_94144_("");
                            upgradeNameField.m_94144_("");
                            // The cost field resets to 100, not to empty.
                            upgradeCostField.m_94144_("100");
                            upgradeDepField.m_94144_("");
                            upgradeSchematicField.m_94144_("");
                            upgradeDescField.m_94144_("");
                        }
                    } catch (NumberFormatException ignored) {}
                    return true;
                }

                // Cancel Edit Button
                if (isEditing) {
                    int cancelX = xStart + 100;
                    if (mouseX >= cancelX && mouseX <= cancelX + 50 && mouseY >= btnY && mouseY <= btnY + 16) {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        editingUpgradeIndex = -1;
                        upgradeIdField.m_94144_("");
                        upgradeNameField.m_94144_("");
                        upgradeCostField.m_94144_("100");
                        upgradeDepField.m_94144_("");
                        upgradeSchematicField.m_94144_("");
                        upgradeDescField.m_94144_("");
                        return true;
                    }
                }

                // List View Entries (List on right)
                int listX = xStart + 200;
                int listW = 385;
                java.util.List<com.quaderia.codmod.world.BaseUpgrade> upgrades = ClientScoreboardState.getBaseUpgrades();
                int itemH = 20;
                // Eleven rows of 20 pixels from yStart+38. The delete box from +3 to +15 sits
                // inside each row.
                for (int i = 0; i < 11; i++) {
                    int index = upgradesScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    if (index < upgrades.size()) {
                        // Clicking on body
                        if (mouseX >= listX + 8 && mouseX <= listX + listW - 25 && mouseY >= itemY && mouseY <= itemY + itemH) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            com.quaderia.codmod.world.BaseUpgrade bu = upgrades.get(index);
                            upgradeIdField.m_94144_(bu.getId());
                            upgradeNameField.m_94144_(bu.getName());
                            upgradeCostField.m_94144_(String.valueOf(bu.getCost()));
                            upgradeDepField.m_94144_(bu.getDependencyId());
                            upgradeSchematicField.m_94144_(bu.getSchematicName());
                            upgradeDescField.m_94144_(bu.getDescription());
                            upgradeTeamOption = bu.getAllowedTeam();
                            editingUpgradeIndex = index;
                            return true;
                        }
                        // Clicking on delete button
                        int deleteX = listX + listW - 16;
                        if (mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 3 && mouseY <= itemY + 15) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            // Removal is by id.
                            NetworkHandler.sendToServer(AdminActionPacket.removeBaseUpgrade(upgrades.get(index).getId()));
                            if (editingUpgradeIndex == index) {
                                editingUpgradeIndex = -1;
                            }
                            return true;
                        }
                    }
                }
            } else if (activeTab == 4) {
                // Perk Effect Cycle button
                int effY = yStart + 152;
                int effBtnX = xStart + 45;
                int effBtnW = 128;
                int effBtnH = 14;
                if (mouseX >= effBtnX && mouseX <= effBtnX + effBtnW && mouseY >= effY && mouseY <= effY + effBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // Wraps over every EffectType value, so a value added to the enum joins the
                    // cycle with no change here.
                    perkEffectTypeOption = (perkEffectTypeOption + 1) % Perk.EffectType.values().length;
                    return true;
                }

                // Icon Grid clicking
                int iconGridY = yStart + 168;
                int thumbW = 16;
                int thumbH = 16;
                int thumbSpacing = 2;
                int thumbStartX = xStart + 15;
                int thumbStartY = iconGridY + 11;
                // Eight icons per row on an 18 pixel pitch (16 plus 2 spacing). Icon 9 is column
                // 1, row 1, at xStart+33 and yStart+197.
                for (int i = 0; i < PERK_ICONS.length; i++) {
                    int col = i % 8;
                    int row = i / 8;
                    int tx = thumbStartX + col * (thumbW + thumbSpacing);
                    int ty = thumbStartY + row * (thumbH + thumbSpacing);
                    if (mouseX >= tx && mouseX <= tx + thumbW && mouseY >= ty && mouseY <= ty + thumbH) {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        selectedPerkIcon = PERK_ICONS[i];
                        return true;
                    }
                }

                // Create/Save Button
                int btnY = yStart + 258;
                boolean isEditing = editingPerkIndex >= 0;
                int btnW = isEditing ? 75 : 130;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= btnY && mouseY <= btnY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        String id = perkIdField.m_94155_().trim();
                        String name = perkNameField.m_94155_().trim();
                        String dep = perkDepField.m_94155_().trim();
                        String desc = perkDescField.m_94155_().trim();
                        int cost = Integer.parseInt(perkCostField.m_94155_().trim());
                        double val = Double.parseDouble(perkValueField.m_94155_().trim());
                        // The modulo keeps the index inside the enum even if the option holds a
                        // larger value.
                        Perk.EffectType eff = Perk.EffectType.values()[perkEffectTypeOption % Perk.EffectType.values().length];
                        if (!id.isEmpty() && !name.isEmpty()) {
                            if (isEditing) {
                                NetworkHandler.sendToServer(AdminActionPacket.editPerk(id, name, desc, cost, selectedPerkIcon, eff.name(), val, dep));
                            } else {
                                NetworkHandler.sendToServer(AdminActionPacket.addPerk(id, name, desc, cost, selectedPerkIcon, eff.name(), val, dep));
                            }
                            // Clears id, name, dependency and description. Cost, value, icon and
                            // effect stay.
                            editingPerkIndex = -1;
                            perkIdField.m_94144_("");
                            perkNameField.m_94144_("");
                            perkDepField.m_94144_("");
                            perkDescField.m_94144_("");
                        }
                    } catch (Exception ignored) {}
                    return true;
                }

                // Cancel Edit Button
                if (isEditing) {
                    int cancelX = xStart + 98;
                    if (mouseX >= cancelX && mouseX <= cancelX + 60 && mouseY >= btnY && mouseY <= btnY + 18) {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        editingPerkIndex = -1;
                        perkIdField.m_94144_("");
                        perkNameField.m_94144_("");
                        perkDepField.m_94144_("");
                        perkDescField.m_94144_("");
                        return true;
                    }
                }

                // Perk List Interaction clicks
                int listX = xStart + 200;
                int listW = 385;
                java.util.List<Perk> perks = ClientScoreboardState.getPerks();
                int itemH = 24;
                // Nine rows of 24 pixels from yStart+38, starting at perkListScrollIndex.
                for (int i = 0; i < 9; i++) {
                    int index = perkListScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    if (index < perks.size()) {
                        Perk perk = perks.get(index);
                        
                        // Click Edit button
                        int editX = listX + listW - 36;
                        if (mouseX >= editX && mouseX <= editX + 16 && mouseY >= itemY + 4 && mouseY <= itemY + 18) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            editingPerkIndex = index;
                            perkIdField.m_94144_(perk.getId());
                            perkNameField.m_94144_(perk.getName());
                            perkDepField.m_94144_(perk.getDependencyId());
                            perkDescField.m_94144_(perk.getDescription());
                            perkCostField.m_94144_(String.valueOf(perk.getCost()));
                            perkValueField.m_94144_(String.valueOf(perk.getEffectValue()));
                            selectedPerkIcon = perk.getIconPath();
                            // If the perk's effect is not found among the enum values, the
                            // previous effect option is kept.
                            for (int k = 0; k < Perk.EffectType.values().length; k++) {
                                if (Perk.EffectType.values()[k] == perk.getEffectType()) {
                                    perkEffectTypeOption = k;
                                    break;
                                }
                            }
                            return true;
                        }

                        // Click Remove button
                        int deleteX = listX + listW - 16;
                        if (mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 4 && mouseY <= itemY + 18) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            // Removing a perk does not leave edit mode, even when it is the perk
                            // being edited.
                            NetworkHandler.sendToServer(AdminActionPacket.removePerk(perk.getId()));
                            return true;
                        }
                    }
                }
            } else if (activeTab == 5) {
                // Category selector cycle button
                int catY = yStart + 180;
                int catBtnX = xStart + 80;
                int catBtnW = 93;
                int catBtnH = 14;
                if (mouseX >= catBtnX && mouseX <= catBtnX + catBtnW && mouseY >= catY && mouseY <= catY + catBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // 0 is TITLE, 1 is BADGE and 2 is BANNER. The save button and the row loader
                    // use the same mapping, so all three must agree.
                    cosmeticCategoryOption = (cosmeticCategoryOption + 1) % 3; // TITLE, BADGE, BANNER
                    return true;
                }

                // Icon/Pattern picker logic
                int texGridY = yStart + 198;
                // Only BADGE and BANNER have a picker. With TITLE, the click falls through to the
                // buttons below.
                if (cosmeticCategoryOption == 1) {
                    // BADGES grid clicking
                    for (int b = 0; b < BADGE_TEXTURES.length; b++) {
                        String bFile = BADGE_TEXTURES[b];
                        // Badges sit in one row, 26 pixels apart, each box 22 pixels square.
                        int bx = xStart + 15 + b * 26;
                        int by = texGridY;
                        if (mouseX >= bx && mouseX <= bx + 22 && mouseY >= by && mouseY <= by + 22) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            // The picker only writes the file name into the texture field, which
                            // can still be typed over.
                            cosmeticTexField.m_94144_(bFile);
                            return true;
                        }
                    }
                } else if (cosmeticCategoryOption == 2) {
                    // BANNERS picker clicking
                    for (int b = 0; b < BANNER_TEXTURES.length; b++) {
                        String bFile = BANNER_TEXTURES[b];
                        // Banners run four per row on a 42 by 14 pitch. Banner 5 is column 1, row
                        // 1, at xStart+57 and yStart+212.
                        int col = b % 4;
                        int row = b / 4;
                        int bx = xStart + 15 + col * 42;
                        int by = texGridY + row * 14;
                        if (mouseX >= bx && mouseX <= bx + 38 && mouseY >= by && mouseY <= by + 12) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            cosmeticTexField.m_94144_(bFile);
                            return true;
                        }
                    }
                }

                // Create/Save Button
                int btnY = yStart + 262;
                boolean isEditing = editingCosmeticIndex >= 0;
                int btnW = isEditing ? 75 : 130;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= btnY && mouseY <= btnY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        String id = cosmeticIdField.m_94155_().trim();
                        String name = cosmeticNameField.m_94155_().trim();
                        String desc = cosmeticDescField.m_94155_().trim();
                        int cost = Integer.parseInt(cosmeticCostField.m_94155_().trim());
                        String tex = cosmeticTexField.m_94155_().trim();
                        // Any option other than 0 or 1 is sent as BANNER.
                        String catStr = cosmeticCategoryOption == 0 ? "TITLE" : (cosmeticCategoryOption == 1 ? "BADGE" : "BANNER");
                        if (!id.isEmpty() && !name.isEmpty()) {
                            if (isEditing) {
                                NetworkHandler.sendToServer(AdminActionPacket.editCosmetic(id, name, desc, cost, catStr, tex));
                            } else {
                                NetworkHandler.sendToServer(AdminActionPacket.addCosmetic(id, name, desc, cost, catStr, tex));
                            }
                            editingCosmeticIndex = -1;
                            cosmeticIdField.m_94144_("");
                            cosmeticNameField.m_94144_("");
                            cosmeticDescField.m_94144_("");
                            cosmeticTexField.m_94144_("");
                        }
                    } catch (Exception ignored) {}
                    return true;
                }

                // Cancel Edit Button
                if (isEditing) {
                    int cancelX = xStart + 98;
                    if (mouseX >= cancelX && mouseX <= cancelX + 60 && mouseY >= btnY && mouseY <= btnY + 18) {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                        editingCosmeticIndex = -1;
                        cosmeticIdField.m_94144_("");
                        cosmeticNameField.m_94144_("");
                        cosmeticDescField.m_94144_("");
                        cosmeticTexField.m_94144_("");
                        return true;
                    }
                }

                // Cosmetic List Interaction clicks
                int listX = xStart + 200;
                int listW = 385;
                java.util.List<CosmeticItem> cosmetics = ClientScoreboardState.getCosmetics();
                int itemH = 22;
                // Eleven rows of 22 pixels from yStart+38, starting at cosmeticListScrollIndex.
                for (int i = 0; i < 11; i++) {
                    int index = cosmeticListScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    if (index < cosmetics.size()) {
                        CosmeticItem item = cosmetics.get(index);

                        // Click Edit button
                        int editX = listX + listW - 36;
                        if (mouseX >= editX && mouseX <= editX + 16 && mouseY >= itemY + 2 && mouseY <= itemY + 16) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            editingCosmeticIndex = index;
                            cosmeticIdField.m_94144_(item.getId());
                            cosmeticNameField.m_94144_(item.getName());
                            cosmeticDescField.m_94144_(item.getDescription());
                            cosmeticCostField.m_94144_(String.valueOf(item.getCost()));
                            cosmeticTexField.m_94144_(item.getTexturePath());
                            // Any category other than TITLE or BADGE maps to option 2, BANNER.
                            cosmeticCategoryOption = item.getCategory() == CosmeticItem.Category.TITLE ? 0 : (item.getCategory() == CosmeticItem.Category.BADGE ? 1 : 2);
                            return true;
                        }

                        // Click Remove button
                        int deleteX = listX + listW - 16;
                        if (mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 16) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            NetworkHandler.sendToServer(AdminActionPacket.removeCosmetic(item.getId()));
                            return true;
                        }
                    }
                }
            }
        }
        // Clicks with other buttons, and left clicks that hit nothing here, go to the parent
        // screen.
        return super.m_6375_(mouseX, mouseY, button);
    }

}
