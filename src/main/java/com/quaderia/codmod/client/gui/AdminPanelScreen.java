package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.TeamType;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class AdminPanelScreen extends Screen {
    /**
     * Each entry is a translation key for one tab. activeTab selects one of them, so it must stay
     * between 0 and 5.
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
     * The screen opens on the first entry of tabs.
     */
    private int activeTab = 0;
    /**
     * The panel has a fixed size of 600 by 340. xStart and yStart hold its top-left corner and
     * stay 0 until they are assigned.
     */
    private final int guiWidth = 600;
    private final int guiHeight = 340;
    private int xStart;
    private int yStart;

    // Sub-field inputs for Perks
    private EditBox perkIdField;
    /**
     * These boxes, like every EditBox field here, are null until they are created, so reading one
     * before then throws NullPointerException.
     */
    private EditBox perkNameField;
    private EditBox perkDepField;
    private EditBox perkDescField;
    private EditBox perkCostField;
    private EditBox perkValueField;
    private int perkEffectTypeOption = 0;
    /**
     * The default icon is the first entry of PERK_ICONS.
     */
    private String selectedPerkIcon = "perk_speed_1.png";
    private int perkListScrollIndex = 0;
    /**
     * -1 lies outside every list index. The other editing indexes start at the same value, and
     * every scroll index starts at 0.
     */
    private int editingPerkIndex = -1;

    // Cosmetics fields
    private EditBox cosmeticIdField;
    private EditBox cosmeticNameField;
    private EditBox cosmeticDescField;
    private EditBox cosmeticCostField;
    private EditBox cosmeticTexField;
    private int cosmeticCategoryOption = 0;
    private int cosmeticListScrollIndex = 0;
    private int editingCosmeticIndex = -1;

    // Predefined suggestion lists
    public static final String[] PERK_ICONS = {
            "perk_speed_1.png", "perk_speed_2.png", "perk_speed_3.png", "perk_speed_4.png",
            "perk_health_1.png", "perk_health_2.png", "perk_health_3.png", "perk_health_4.png",
            "perk_shield_1.png", "perk_shield_2.png", "perk_shield_3.png", "perk_shield_4.png",
            "perk_bounty_1.png", "perk_bounty_2.png", "perk_bounty_3.png", "perk_bounty_4.png",
            "perk_combat_1.png", "perk_combat_2.png", "perk_combat_3.png", "perk_combat_4.png",
            "perk_regen_1.png", "perk_regen_2.png", "perk_regen_3.png", "perk_regen_4.png",
            "perk_tactical_1.png", "perk_tactical_2.png", "perk_tactical_3.png", "perk_tactical_4.png",
            "perk_legendary_star.png", "perk_juggernaut.png"
    };

    /**
     * Six badge file names.
     */
    public static final String[] BADGE_TEXTURES = {
            "badge_apex_eagle.png", "badge_apex_skull.png", "badge_apex_star.png",
            "badge_apex_shield.png", "badge_apex_cross.png", "badge_apex_crown.png"
    };

    /**
     * Sixteen banner file names. Unlike most PERK_ICONS entries, they carry no numbered tier
     * suffix.
     */
    public static final String[] BANNER_TEXTURES = {
            "bg_apex_crimson.png", "bg_apex_cyber.png", "bg_apex_gold.png", "bg_apex_void.png",
            "bg_apex_veteran.png", "bg_apex_phoenix.png",
            "bg_apex_neon_viper.png", "bg_apex_titan_steel.png", "bg_apex_arctic_camoflage.png", "bg_apex_tactical_redline.png",
            "bg_apex_spectral_ghost.png", "bg_apex_desert_strike.png", "bg_apex_plasma_core.png", "bg_apex_blackout_ops.png",
            "bg_apex_overdrive.png", "bg_apex_valor_shield.png"
    };

    // Match Settings fields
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

    // Zones fields
    private EditBox zoneRadiusField;
    private EditBox pointNameField;
    private EditBox pointRadiusField;
    private EditBox bluePredField;
    private EditBox redPredField;
    private TeamType pointTeamOption = TeamType.NONE;
    private boolean pointIsVictoryPoint = false;
    private boolean pointPreventRecapture = false;
    private int zonesScrollIndex = 0;
    private int editingCapturePointIndex = -1;

    // Shop fields
    private EditBox shopCategoryField;
    private EditBox shopDisplayNameField;
    private EditBox shopPriceField;
    private EditBox shopIdField;
    private EditBox shopDepField;
    private TeamType shopTeamOption = TeamType.NONE;
    private int shopTierOption = 0;
    private boolean shopIsVehicle = false;
    private boolean shopIsAmmo = false;
    private int shopScrollIndex = 0;

    private int categoriesScrollIndex = 0;
    private int editingShopItemIndex = -1;
    /**
     * TeamType.NONE is the starting choice for every team option on this screen.
     */
    private TeamType attackingTeamOption = TeamType.NONE;
    /**
     * This toggle and canSpawnOnCapturePoints start enabled, while every other toggle starts
     * disabled.
     */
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

    // Capture phase selection
    private int pointPhaseOption = 1;

    // Shop Category extensions
    private boolean shopIsAttachment = false;
    private boolean shopIsArmor = false;
    private String selectedCategoryType = "OTHER";
    private net.minecraft.world.item.ItemStack customIconStack = net.minecraft.world.item.ItemStack.f_41583_;

    /**
     * This starts at 1, like pointPhaseOption, while the other option indexes start at 0.
     */
    private int shopPhaseOption = 1;

    // Upgrades fields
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
    private TeamType upgradeTeamOption = TeamType.NONE;
    private int upgradesScrollIndex = 0;
    private int editingUpgradeIndex = -1;

    /**
     * The title is built from the key gui.codmod.admin.window_title.
     */
    public AdminPanelScreen() {
        super(Component.m_237115_("gui.codmod.admin.window_title"));
    }
}
