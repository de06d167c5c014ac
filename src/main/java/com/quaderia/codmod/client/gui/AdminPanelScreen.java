/*
 * Gives an operator one screen for editing match rules, bases and zones, shop items and
 * categories, base upgrades, perks and cosmetics, and sends each edit through
 * NetworkHandler.sendToServer using an AdminActionPacket factory. m_7856_ must run first: it
 * centers the panel, creates every input box for all six tabs, seeds the rule boxes and toggles
 * from ClientScoreboardState, and then calls updateWidgetVisibility. Every other method
 * dereferences those boxes. Each frame, m_88315_ draws the tab strip and passes control to the
 * render method that activeTab selects, while m_6375_ and m_6050_ repeat the same layout
 * arithmetic to turn clicks and wheel steps into option changes, scroll moves and packets. The
 * screen itself keeps only form state (option fields, editing indexes and scroll positions), so an
 * editing index refers to whatever row holds that position the next time the list is read.
 * refreshFields reloads the rule boxes from the shared state without rebuilding anything.
 */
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
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/**
 * Admin panel with several groups of input boxes laid out on one 600x340 panel. Several groups
 * share the same screen coordinates, so the panel relies on updateWidgetVisibility to show only
 * one group at a time.
 *
 * Admin screen with six tabs whose labels come from the tabs keys. All panel coordinates are
 * offsets from xStart and yStart, and the boolean options are drawn from this class's own fields
 * rather than from input widgets.
 *
 * Admin screen with a zones tab and an upgrades tab. Both render methods only draw and hover-tint;
 * they change no field.
 *
 * Admin screen; this part draws the shop tab. It has a form on the left for adding or editing a
 * shop item, a scrolling category list beneath it, and a scrolling list of store items on the
 * right. Every position is an offset from xStart/yStart.
 *
 * Admin panel with six tabs. Each control is hit-tested as a fixed pixel rectangle, which must
 * match where that control appears on screen. List contents are read from ClientScoreboardState at
 * click time, and every change goes to the server as an AdminActionPacket.
 *
 * Admin screen holding one input per match setting. Each input's text is filled from
 * ClientScoreboardState. The team and toggle options are kept as plain fields.
 */
@SuppressWarnings("null")
public class AdminPanelScreen extends Screen {
    /**
     * Each entry is a translation key for one tab. activeTab selects one of them, so it must stay
     * between 0 and 5.
     *
     * Array order fixes each tab's position and index. Reordering it changes which field group and
     * which render method each tab gets.
     *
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
     * The screen opens on the first entry of tabs.
     *
     * The scroll handler treats 1 as zones, 2 as shop, 3 as upgrades and 4 as perks.
     *
     * Index into tabs, 0 to 5, each handled by one branch of the click handler.
     */
    private int activeTab = 0;
    /**
     * Fixed panel size in pixels. Dividing guiWidth by the six tabs gives each tab exactly 100
     * pixels. The tab strip and the click handler both compute it that way, so a width that does
     * not divide evenly by the tab count would leave a few unused pixels at the right end of the
     * strip.
     */
    private final int guiWidth = 600;
    /**
     * Every right-hand list backing ends at yStart + guiHeight - 15 = yStart + 325, which is why
     * the borders pass 290 as their height (325 - 35). The row counts (15, 15, 11, 9 and 11) are
     * literals, so changing this height does not add or remove visible rows by itself.
     */
    private final int guiHeight = 340;
    /**
     * Top-left corner of the panel. Every box position is an offset from xStart and yStart, so
     * moving the panel only means changing these two values.
     *
     * Top-left origin of the panel. Every rectangle and label in both tabs is an offset from these
     * two values.
     */
    private int xStart;
    /**
     * Written only in m_7856_. The click and scroll handlers add their offsets to this same value,
     * so their hit rectangles always move together with the drawn panel.
     */
    private int yStart;

    // Sub-field inputs for Perks
    private EditBox perkIdField;
    private EditBox perkNameField;
    private EditBox perkDepField;
    private EditBox perkDescField;
    private EditBox perkCostField;
    private EditBox perkValueField;
    /**
     * Both the render path and the save path take this value modulo
     * Perk.EffectType.values().length, so any value still names a valid type. The cycle button
     * keeps it below the length anyway, and loading a perk for editing sets it to that perk's
     * position in values().
     */
    private int perkEffectTypeOption = 0; // EffectType index
    /**
     * The default icon is the first entry of PERK_ICONS.
     *
     * This default decides which icon tile starts highlighted.
     *
     * Default icon, replaced by a grid click or by the icon of a perk loaded for editing.
     */
    private String selectedPerkIcon = "perk_speed_1.png";
    /**
     * The first perk row shown. The wheel handler clamps it to 0 through size - 9. Rows at or past
     * the end of the list are skipped when drawing, so a value left over after the list shrinks
     * shows blank rows instead of failing.
     */
    private int perkListScrollIndex = 0;
    /**
     * -1 lies outside every list index. The other editing indexes start at the same value, and
     * every scroll index starts at 0.
     *
     * -1 means the form creates a new perk. Any other value is a list index and switches the
     * title, button text and width, and shows cancel.
     */
    private int editingPerkIndex = -1; // -1 means adding new perk, >= 0 means editing

    // Cosmetics fields
    private EditBox cosmeticIdField;
    private EditBox cosmeticNameField;
    private EditBox cosmeticDescField;
    private EditBox cosmeticCostField;
    private EditBox cosmeticTexField;
    /**
     * Also selects which picker appears under the category selector: 1 draws the BADGE_TEXTURES
     * row, 2 the BANNER_TEXTURES grid, and 0 draws neither. Clicks cycle it with (x + 1) % 3. The
     * save path maps 0 to TITLE, 1 to BADGE and any other value to BANNER.
     */
    private int cosmeticCategoryOption = 0; // 0=TITLE, 1=BADGE, 2=BANNER
    /**
     * The wheel handler clamps this to 0 through size - 11. That range matches the eleven 22-pixel
     * rows drawn in renderTitlesBadgesTab.
     */
    private int cosmeticListScrollIndex = 0;
    /**
     * -1 means the form creates a new cosmetic. Any other value is a list index into the cosmetics
     * list and is highlighted there.
     *
     * -1 means adding a new cosmetic; 0 or more means editing that list row.
     */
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
     *
     * The array order is the left-to-right tile order. The names are compared against the texture
     * field to mark the selected badge.
     *
     * The order here is the order of the badge picker, one 26 pixel step per entry.
     */
    public static final String[] BADGE_TEXTURES = {
            "badge_apex_eagle.png", "badge_apex_skull.png", "badge_apex_star.png",
            "badge_apex_shield.png", "badge_apex_cross.png", "badge_apex_crown.png"
    };

    /**
     * Sixteen names are laid out four per row in 42-pixel columns and 14-pixel rows. The grid
     * therefore covers yStart + 198 to yStart + 252, just above the form buttons at yStart + 262.
     * A fifth row would start at yStart + 254 and overlap those buttons.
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
    /**
     * This box, and every rule box from here through captureTicketsRewardField, is mandatory when
     * rules are sent. The save, start and upgrades-OK handlers parse them untrimmed, and a single
     * failed parse drops the whole updateRules packet.
     */
    private EditBox rewardField;
    private EditBox blueTicketsField;
    private EditBox redTicketsField;
    private EditBox rallyCostField;
    private EditBox materialsPerMinuteField;
    private EditBox matchDurationField;
    /**
     * The only rule box parsed with Double.parseDouble, so it accepts a value such as 1.5 that the
     * integer boxes would reject.
     */
    private EditBox ticketBleedRateField;
    private EditBox captureSpeedField;
    private EditBox deathCompensationField;
    private EditBox captureRewardField;
    private EditBox shutdownRewardField;
    private EditBox captureTicketsRewardField;
    /**
     * These flags are copied from ClientScoreboardState each time m_7856_ runs, so the initial
     * values here are replaced before the panel is drawn.
     *
     * These flags change only locally; the server sees them at the next rules send.
     */
    private boolean friendlyFire = false;
    private boolean linearCapture = false;
    /**
     * Every updateRules packet carries this as its started flag. As a result, the save-rules
     * buttons on tabs 0 and 3 also resend whatever start state the panel currently shows, even
     * when the operator only meant to change numbers.
     */
    private boolean matchStarted = false;

    // Zones fields
    private EditBox zoneRadiusField;
    private EditBox pointNameField;
    private EditBox pointRadiusField;
    private EditBox bluePredField;
    private EditBox redPredField;
    /**
     * Clicks cycle it NONE, BLUE, RED. Picking a capture-point row loads that point's initial
     * owner into it. Saving or cancelling a point leaves it unchanged, so the next new point
     * inherits the last owner chosen.
     */
    private TeamType pointTeamOption = TeamType.NONE; // NONE = нейтральная точка
    /**
     * Reset to false after a point is sent or an edit is cancelled. The point text boxes, by
     * contrast, keep their contents.
     */
    private boolean pointIsVictoryPoint = false;
    private boolean pointPreventRecapture = false;
    /**
     * Capture points and buy zones share this single scroll position, because they are listed as
     * one combined sequence of rows.
     */
    private int zonesScrollIndex = 0;
    /**
     * Holds a position in the combined zones list. Only capture-point rows set it, and they come
     * first in that list, so the same number is also a valid index into getCapturePoints().
     */
    private int editingCapturePointIndex = -1; // -1 is create mode

    // Shop fields
    private EditBox shopCategoryField;
    /**
     * This is the only shop box that gets cleared: on every tab switch, after each add or save, on
     * cancel, and when the row being edited is removed.
     */
    private EditBox shopDisplayNameField;
    private EditBox shopPriceField;
    private EditBox shopIdField;
    private EditBox shopDepField;
    /**
     * Set directly by one of three team buttons rather than cycled. The selected button is drawn
     * with its own border color.
     */
    private TeamType shopTeamOption = TeamType.NONE;
    /**
     * Must stay between 0 and 2 because renderShopTab uses it as an index into tierLabels. The
     * cycle button wraps it with % 3, and loading an item clamps getTier() into that range.
     */
    private int shopTierOption = 0; // 0: Lvl 1, 1: Lvl 2, 2: Lvl 3
    /**
     * The tab-switch branch of the click handler resets this flag and shopIsAmmo. shopIsAttachment
     * and shopIsArmor are reset only by add, save, cancel, or removal of the row being edited.
     */
    private boolean shopIsVehicle = false;
    private boolean shopIsAmmo = false;
    /**
     * The wheel handler clamps this to 0 through size - 15, and only when the pointer is at or
     * right of xStart + 180.
     */
    private int shopScrollIndex = 0;

    /**
     * Scrolls the four-row category list. The wheel moves it only when the pointer is within
     * xStart + 15 to xStart + 175 and at or below yStart + 240.
     */
    private int categoriesScrollIndex = 0;
    /**
     * Passed as the first argument of editShopItem, so the edit packet identifies the item by its
     * list position rather than by the ID box.
     */
    private int editingShopItemIndex = -1; // -1 is create mode
    /**
     * TeamType.NONE is the starting choice for every team option on this screen.
     *
     * Stays NONE, and the toggles below keep these defaults, until refreshFields copies the stored
     * state in.
     */
    private TeamType attackingTeamOption = TeamType.NONE;
    /**
     * Drawn as a checkbox on the settings tab and toggled there. Both m_7856_ and refreshFields
     * reload it from ClientScoreboardState.
     */
    private boolean timeLimitEndsMatch = true;
    /**
     * Unlike the other mandatory rule boxes, its text is trimmed before parsing, so " 2 " is
     * accepted. A non-number here still cancels the whole send.
     */
    private EditBox ticketsPerDeathField;
    private EditBox baseMinRallyDistanceField;
    /**
     * Its checkbox sits at xStart + 130 on the third toggle row, yStart + 240, in the same column
     * as the friendly fire box.
     */
    private boolean canSpawnOnCapturePoints = true;
    /**
     * This box and the next six in the third column are optional when rules are sent. Each failed
     * parse falls back to its own literal (15, 5, 5, 15, 3, 5 and 7, in field order) instead of
     * cancelling the packet.
     */
    private EditBox preMatchCountdownDurationField;
    private EditBox spawnProtectionDurationField;
    private EditBox respawnCooldownDurationField;
    private EditBox defaultBuyZoneRadiusField;
    private EditBox uavKillsField;
    private EditBox airstrikeKillsField;
    private EditBox carePackageKillsField;
    /**
     * Drawn as a checkbox at xStart + 560 on the first toggle row, in the third column.
     */
    private boolean disableThirdPerson = false;

    // Capture phase selection
    /**
     * Reset to 1 in m_7856_, so rebuilding the panel always returns the point and shop groups to
     * their first option.
     *
     * Starts at phase 1 and is passed as the argument of the phase_num translation.
     */
    private int pointPhaseOption = 1; // 1, 2, 3

    // Shop Category extensions
    private boolean shopIsAttachment = false;
    private boolean shopIsArmor = false;
    /**
     * Only the create-category button sends it, as the second argument of addCategory. Loading a
     * shop item for editing does not change it. Clicks cycle OTHER, PRIMARY, SECONDARY, ARMOR and
     * back; any other string shows the generic label and becomes OTHER on the next click.
     */
    private String selectedCategoryType = "OTHER"; // "PRIMARY", "SECONDARY", "ARMOR", "OTHER"
    /**
     * The default is the empty stack, which renders as "no custom icon".
     *
     * Clear, save and cancel all reset the icon to this same constant.
     */
    private ItemStack customIconStack = ItemStack.f_41583_;

    /**
     * Advanced with (x % 3) + 1, so the cycle is 1, 2, 3, 1. Loading an item copies getPhase()
     * without clamping. A loaded 4 is shown as 4 until the next click turns it into 2.
     */
    private int shopPhaseOption = 1; // 1, 2, 3

    // Upgrades fields
    private EditBox upgradeIdField;
    private EditBox upgradeNameField;
    private EditBox upgradeCostField;
    private EditBox upgradeDepField;
    private EditBox upgradeSchematicField;
    private EditBox upgradeDescField;
    /**
     * The four XP boxes and defaultBaseSchematicField sit on the upgrades tab but are sent in
     * updateRules. A failed XP parse falls back to 50, 300, 100 or 150 (kill, capture, shutdown,
     * FOB) instead of blocking the send.
     */
    private EditBox xpPerKillField;
    private EditBox xpPerCaptureField;
    /**
     * Sent after trimming and never parsed, so any text is accepted, including an empty box.
     */
    private EditBox defaultBaseSchematicField;
    private EditBox xpPerShutdownField;
    private EditBox xpPerFobDestroyField;
    /**
     * Cycles NONE, BLUE, RED, like the capture point owner. It survives both saving and
     * cancelling, so the next new upgrade inherits the last team chosen.
     */
    private TeamType upgradeTeamOption = TeamType.NONE;
    private int upgradesScrollIndex = 0;
    /**
     * The save branch clears this after sending. The packet sent is the same addBaseUpgrade in
     * both modes, so the index only changes the button labels and widths, the cancel button, and
     * the list highlight.
     */
    private int editingUpgradeIndex = -1; // -1 means creating new upgrade, >= 0 means editing

    /**
     * The title is given as a translation key, so its text depends on the active language.
     */
    public AdminPanelScreen() {
        super(Component.m_237115_("gui.codmod.admin.window_title"));
    }

    /**
     * Builds the whole panel in one pass. Every tab's boxes are created whichever tab is active,
     * and the final updateWidgetVisibility call decides which group shows. activeTab, scroll
     * positions and editing indexes are not reset, so a rebuild returns to the same tab with new
     * boxes: rule boxes refilled from ClientScoreboardState, all other boxes back at their literal
     * defaults, and unsaved form text lost.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Center the 600x340 panel on screen
        xStart = (this.f_96543_ - guiWidth) / 2;
        // Vertical centering works the same way: 480 gives (480 - 340) / 2 = 70.
        yStart = (this.f_96544_ - guiHeight) / 2;
        
        // These three flags are read only here. refreshFields does not touch them, so an open
        // panel keeps its own copy until it is rebuilt.
        this.friendlyFire = ClientScoreboardState.isFriendlyFire();
        this.linearCapture = ClientScoreboardState.isLinearCapture();
        this.matchStarted = ClientScoreboardState.isMatchStarted();

        // First settings column: boxes at xStart + 130, 75 pixels wide, stepping 23 pixels from
        // yStart + 45 down to yStart + 183. renderSettingsTab draws each label 4 pixels below its
        // box's top (49, 72, ...), so adding a row means moving both positions together.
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

        // Second column at xStart + 360, 55 pixels wide, on the same 23-pixel rows as the first.
        // Its labels start at xStart + 225, leaving 135 pixels for the text.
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
        zoneRadiusField.m_94144_("15");
        m_142416_(zoneRadiusField);
        
        // The point boxes start with fixed literals. Clicking a capture-point row overwrites all
        // four with that point's values. Saving does not clear them, so consecutive points can be
        // entered by changing only what differs.
        pointNameField = new EditBox(this.f_96547_, xStart + 90, yStart + 170, 90, 16, Component.m_237113_("Имя точки"));
        pointNameField.m_94144_("А");
        m_142416_(pointNameField);

        pointRadiusField = new EditBox(this.f_96547_, xStart + 90, yStart + 190, 90, 16, Component.m_237113_("Радиус точки"));
        pointRadiusField.m_94144_("10");
        m_142416_(pointRadiusField);

        // An empty predecessor box is sent as an empty string after trimming.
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
        // Parsed untrimmed with Integer.parseInt when an item is added or saved. If that fails,
        // nothing is sent and the whole form keeps its values.
        shopPriceField.m_94144_("1000");
        m_142416_(shopPriceField);
        
        this.shopPhaseOption = 1;

        // The attacking team and the two toggles after it come from ClientScoreboardState here,
        // and refreshFields reloads the same values later.
        this.attackingTeamOption = ClientScoreboardState.getAttackingTeam();
        this.timeLimitEndsMatch = ClientScoreboardState.isTimeLimitEndsMatch();
        this.disableThirdPerson = ClientScoreboardState.isDisableThirdPerson();
        // Placed under the first column at yStart + 223, 30 pixels wide, level with the
        // tickets-per-death label that renderSettingsTab draws at yStart + 227.
        this.ticketsPerDeathField = new EditBox(this.f_96547_, xStart + 130, yStart + 223, 30, 16, Component.m_237113_("Тикеты смерть"));
        this.ticketsPerDeathField.m_94144_(String.valueOf(ClientScoreboardState.getTicketsPerDeath()));
        m_142416_(this.ticketsPerDeathField);

        this.canSpawnOnCapturePoints = ClientScoreboardState.isCanSpawnOnCapturePoints();
        // Fills the last row of the second column (yStart + 183), below the materials box.
        this.baseMinRallyDistanceField = new EditBox(this.f_96547_, xStart + 360, yStart + 183, 55, 16, Component.m_237113_("Дистанция ралли"));
        this.baseMinRallyDistanceField.m_94144_(String.valueOf(ClientScoreboardState.getBaseMinRallyDistance()));
        m_142416_(this.baseMinRallyDistanceField);

        // Third column at xStart + 535, 50 pixels wide. It ends at xStart + 585, 15 pixels inside
        // the panel's right edge, which is the same margin the list panels keep.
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
        
        // Upgrade form layout: ID and name on the first row, cost and predecessor at yStart + 106,
        // schematic and description at yStart + 154. Each label in renderUpgradesTab sits 13
        // pixels above its box.
        this.upgradeIdField = new EditBox(this.f_96547_, xStart + 15, yStart + 58, 75, 15, Component.m_237113_("ID"));
        this.upgradeIdField.m_94144_("");
        m_142416_(this.upgradeIdField);
        
        this.upgradeNameField = new EditBox(this.f_96547_, xStart + 98, yStart + 58, 75, 15, Component.m_237113_("Название"));
        this.upgradeNameField.m_94144_("");
        m_142416_(this.upgradeNameField);
        
        this.upgradeCostField = new EditBox(this.f_96547_, xStart + 15, yStart + 106, 75, 15, Component.m_237113_("Цена XP"));
        // Set back to "100" whenever the upgrade form is cleared, whether by saving or by
        // cancelling.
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
        
        // The XP boxes sit at xStart + 70 and step 18 pixels from yStart + 230. Their labels are
        // drawn 3 pixels lower, at xStart + 15.
        this.xpPerKillField = new EditBox(this.f_96547_, xStart + 15 + 55, yStart + 230, 30, 14, Component.m_237113_("XP Kill"));
        this.xpPerKillField.m_94144_(String.valueOf(ClientScoreboardState.getXpPerKill()));
        m_142416_(this.xpPerKillField);

        this.xpPerShutdownField = new EditBox(this.f_96547_, xStart + 15 + 55, yStart + 248, 30, 14, Component.m_237113_("XP Shutdown"));
        this.xpPerShutdownField.m_94144_(String.valueOf(ClientScoreboardState.getXpPerShutdown()));
        m_142416_(this.xpPerShutdownField);

        this.xpPerCaptureField = new EditBox(this.f_96547_, xStart + 15 + 55, yStart + 266, 30, 14, Component.m_237113_("XP Capture"));
        this.xpPerCaptureField.m_94144_(String.valueOf(ClientScoreboardState.getXpPerCapture()));
        m_142416_(this.xpPerCaptureField);

        this.xpPerFobDestroyField = new EditBox(this.f_96547_, xStart + 15 + 55, yStart + 284, 30, 14, Component.m_237113_("XP FOB"));
        this.xpPerFobDestroyField.m_94144_(String.valueOf(ClientScoreboardState.getXpPerFobDestroy()));
        m_142416_(this.xpPerFobDestroyField);

        // Sits to the right of the XP column, below its label at yStart + 233 and above the OK
        // button at yStart + 275, which sends it along with the rest of the rules.
        this.defaultBaseSchematicField = new EditBox(this.f_96547_, xStart + 15 + 95, yStart + 248, 80, 14, Component.m_237113_("Default Base Schematic"));
        this.defaultBaseSchematicField.m_94144_(ClientScoreboardState.getDefaultBaseSchematic());
        m_142416_(this.defaultBaseSchematicField);

        // Perk form rows are 28 pixels apart (yStart + 52, 80, 108, 136), with each box 12 pixels
        // below its label. The predecessor and description boxes span both columns at 158 pixels
        // wide.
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
        // Cost and effect value keep their text after a save or cancel. Only ID, name, predecessor
        // and description are cleared.
        this.perkCostField.m_94144_("100");
        m_142416_(this.perkCostField);
        
        this.perkValueField = new EditBox(this.f_96547_, xStart + 98, yStart + 136, 75, 14, Component.m_237113_("Значение Эффекта"));
        // Parsed with Double.parseDouble after trimming, so both 0.15 and 1 are accepted.
        this.perkValueField.m_94144_("0.15");
        m_142416_(this.perkValueField);

        // Cosmetic form rows sit at yStart + 58, 106 and 154, with labels 13 pixels above. The
        // description box spans both columns.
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
        
        // The badge and banner pickers write a file name into this box, and they highlight
        // whichever tile matches its trimmed text ignoring case. A name typed by hand therefore
        // selects its tile as well.
        this.cosmeticTexField = new EditBox(this.f_96547_, xStart + 98, yStart + 154, 75, 15, Component.m_237113_("Имя Текстуры"));
        this.cosmeticTexField.m_94144_("");
        m_142416_(this.cosmeticTexField);

        // Must come after every box exists, because it writes to all of them. It hides the five
        // groups that do not belong to activeTab.
        updateWidgetVisibility();
    }

    /**
     * Each group's flag compares activeTab with that group's index, so exactly one group shows for
     * values 0 to 5 and none for any other value. A newly added box must be listed in its group
     * here; otherwise nothing on this screen changes its f_93624_ when tabs switch.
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

    /**
     * Drawing order: screen dim, panel body, panel border, the six tabs, then the active tab's
     * content. The superclass call comes last, so the boxes it draws appear above the tab's panels
     * and list backings.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x99000000);
        graphics.m_280509_(xStart, yStart, xStart + guiWidth, yStart + guiHeight, 0xEE0A0B0D);
        drawBorderBox(graphics, xStart, yStart, guiWidth, guiHeight, 0x11FFFFFF);

        // With six tabs each is 100 pixels wide; tab 2 spans xStart + 200 to xStart + 300. m_6375_
        // repeats this division, so both methods must read the same tabs array.
        int tabW = guiWidth / tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            int tabX = xStart + i * tabW;
            boolean isSelected = (activeTab == i);
            // 0xFFFFAA00 marks a selected or active state throughout this screen: the selected tab,
            // checked box borders and fills, section headers and the hovered save button.
            int bg = isSelected ? 0xFFFFAA00 : 0xFF141518;
            graphics.m_280509_(tabX, yStart + 2, tabX + tabW, yStart + 22, bg);
            drawBorderBox(graphics, tabX, yStart + 2, tabW, 20, 0x22FFFFFF);

            int textCol = isSelected ? 0xFF080808 : 0xFF88888D;
            // Each tab's label is centered at tabX + 50, half of the 100-pixel tab width.
            graphics.m_280653_(this.f_96547_, Component.m_237115_(tabs[i]), tabX + tabW / 2, yStart + 8, textCol);
        }

        // activeTab picks one render method. A value outside 0 to 5 draws only the tab strip and
        // the panel.
        if (activeTab == 0) renderSettingsTab(graphics, mouseX, mouseY);
        else if (activeTab == 1) renderZonesTab(graphics, mouseX, mouseY);
        else if (activeTab == 2) renderShopTab(graphics, mouseX, mouseY);
        else if (activeTab == 3) renderUpgradesTab(graphics, mouseX, mouseY);
        else if (activeTab == 4) renderPerksTab(graphics, mouseX, mouseY);
        else if (activeTab == 5) renderTitlesBadgesTab(graphics, mouseX, mouseY);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Three label columns at xStart + 15, 225 and 435 sit to the left of their boxes at 130, 360
     * and 535, on the same 23-pixel spacing. The checkboxes, attacker button and action buttons
     * below are plain drawings with no widgets behind them, and m_6375_ hit-tests the same
     * rectangles.
     */
    private void renderSettingsTab(GuiGraphics graphics, int mouseX, int mouseY) {
        // Left Col: General Settings
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.general"), xStart + 15, yStart + 30, 0xFFFFAA00, false);
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.starting_balance"), xStart + 15, yStart + 49, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.kill_reward"), xStart + 15, yStart + 72, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.death_compensation"), xStart + 15, yStart + 95, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.capture_reward"), xStart + 15, yStart + 118, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.shutdown_reward"), xStart + 15, yStart + 141, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.rally_cost"), xStart + 15, yStart + 164, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.capture_tickets_reward"), xStart + 15, yStart + 187, 0xFFCCCCCC, false);

        // Center Col: Tickets & Match Rules
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.tickets_and_timer"), xStart + 225, yStart + 30, 0xFFFFAA00, false);
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.blue_tickets"), xStart + 225, yStart + 49, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.red_tickets"), xStart + 225, yStart + 72, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.duration"), xStart + 225, yStart + 95, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.bleed_multiplier"), xStart + 225, yStart + 118, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.capture_speed"), xStart + 225, yStart + 141, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.materials_per_minute"), xStart + 225, yStart + 164, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.rally_distance"), xStart + 225, yStart + 187, 0xFFCCCCCC, false);

        // Tactics & Spawning Col: Tactics, Cooldowns, Killstreak thresholds
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.tactics_and_spawn"), xStart + 435, yStart + 30, 0xFFFFAA00, false);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.prematch_countdown"), xStart + 435, yStart + 49, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.spawn_protection"), xStart + 435, yStart + 72, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.spawn_cooldown"), xStart + 435, yStart + 95, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.buy_zone_radius"), xStart + 435, yStart + 118, 0xFFCCCCCC, false);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.kills_uav"), xStart + 435, yStart + 141, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.kills_airstrike"), xStart + 435, yStart + 164, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.kills_carepackage"), xStart + 435, yStart + 187, 0xFFCCCCCC, false);

        // Draw Friendly Fire, Disable 3rd Person, Linear Capture & Spawn on CP checkboxes
        int checkY = yStart + 210;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.friendly_fire"), xStart + 15, checkY + 2, 0xFFCCCCCC, false);
        // The first toggle row at yStart + 210 is shared by all three columns. Each box is drawn
        // one pixel lower, at checkY + 1, and is 10 pixels square.
        int ffBoxX = xStart + 130;
        int boxSize = 10;
        int ffBoxBorder = friendlyFire ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, ffBoxX, checkY + 1, boxSize, boxSize, ffBoxBorder);
        // The fill is inset inside the border: for ffBoxX = xStart + 130 it spans xStart + 132 to
        // xStart + 138 horizontally and checkY + 2 to checkY + 9 vertically.
        if (friendlyFire) graphics.m_280509_(ffBoxX + 2, checkY + 2, ffBoxX + boxSize - 2, checkY + boxSize - 1, 0xFFFFAA00);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.disable_3p"), xStart + 435, checkY + 2, 0xFFCCCCCC, false);
        // The third-person box sits in the third column at xStart + 560, 25 pixels to the right of
        // that column's input boxes.
        int t3pBoxX = xStart + 560;
        int t3pBoxBorder = disableThirdPerson ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, t3pBoxX, checkY + 1, boxSize, boxSize, t3pBoxBorder);
        if (disableThirdPerson) graphics.m_280509_(t3pBoxX + 2, checkY + 2, t3pBoxX + boxSize - 2, checkY + boxSize - 1, 0xFFFFAA00);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.linear_capture"), xStart + 225, checkY + 2, 0xFFCCCCCC, false);
        int linBoxX = xStart + 350;
        int linBoxBorder = linearCapture ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, linBoxX, checkY + 1, boxSize, boxSize, linBoxBorder);
        if (linearCapture) graphics.m_280509_(linBoxX + 2, checkY + 2, linBoxX + boxSize - 2, checkY + boxSize - 1, 0xFFFFAA00);

        // Second toggle row. The tickets-per-death label is on the left (its box comes from
        // m_7856_), and the time-limit checkbox is in the middle column at xStart + 350.
        int checkY2 = yStart + 225;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.tickets_per_death"), xStart + 15, checkY2 + 2, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.time_limit_ends_match"), xStart + 225, checkY2 + 2, 0xFFCCCCCC, false);
        int tlemBoxX = xStart + 350;
        int tlemBoxBorder = timeLimitEndsMatch ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, tlemBoxX, checkY2 + 1, boxSize, boxSize, tlemBoxBorder);
        if (timeLimitEndsMatch) graphics.m_280509_(tlemBoxX + 2, checkY2 + 2, tlemBoxX + boxSize - 2, checkY2 + boxSize - 1, 0xFFFFAA00);

        int checkY3 = yStart + 240;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.cp_spawn"), xStart + 15, checkY3 + 2, 0xFFCCCCCC, false);
        int cpSpawnBoxX = xStart + 130;
        int cpSpawnBoxBorder = canSpawnOnCapturePoints ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, cpSpawnBoxX, checkY3 + 1, boxSize, boxSize, cpSpawnBoxBorder);
        if (canSpawnOnCapturePoints) graphics.m_280509_(cpSpawnBoxX + 2, checkY3 + 2, cpSpawnBoxX + boxSize - 2, checkY3 + boxSize - 1, 0xFFFFAA00);

        // The attacker control cycles through values rather than being a checkbox. Its rectangle
        // at yStart + 240 is the same as attTeamBtnY in the click handler.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.attackers"), xStart + 225, checkY3 + 2, 0xFFCCCCCC, false);
        int attTeamBtnX = xStart + 350;
        int attTeamBtnW = 75;
        int attTeamBtnH = 14;
        // Hover uses inclusive bounds on both edges, so the 75 by 14 button reacts over 76 by 15
        // pixels. Every hover and click test in this class follows the same convention.
        boolean hoverAtt = mouseX >= attTeamBtnX && mouseX <= attTeamBtnX + attTeamBtnW && mouseY >= checkY3 && mouseY <= checkY3 + attTeamBtnH;
        graphics.m_280509_(attTeamBtnX, checkY3, attTeamBtnX + attTeamBtnW, checkY3 + attTeamBtnH, hoverAtt ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, attTeamBtnX, checkY3, attTeamBtnW, attTeamBtnH, 0x33FFFFFF);
        Component attTeamText = (attackingTeamOption == TeamType.NONE) ? Component.m_237115_("gui.codmod.admin.settings.none") : (attackingTeamOption == TeamType.BLUE) ? Component.m_237115_("gui.codmod.team.blue") : Component.m_237115_("gui.codmod.team.red");
        // -1 is 0xFFFFFFFF, opaque white, used when no attacking team is set.
        int attTeamColor = (attackingTeamOption == TeamType.NONE) ? -1 : (attackingTeamOption == TeamType.BLUE) ? 0xFF1199FF : 0xFFFF3333;
        graphics.m_280653_(this.f_96547_, attTeamText, attTeamBtnX + attTeamBtnW / 2, checkY3 + 3, attTeamColor);

        // Save Button
        int saveY = yStart + 260;
        // The save-rules button spans xStart + 15 to xStart + 140. The click handler writes the
        // same right edge as 15 + 125.
        boolean hoverSave = mouseX >= xStart + 15 && mouseX <= xStart + 140 && mouseY >= saveY && mouseY <= saveY + 18;
        graphics.m_280509_(xStart + 15, saveY, xStart + 140, saveY + 18, hoverSave ? 0xFFFFAA00 : 0xFF222225);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.settings.save_rules"), xStart + 77, saveY + 5, hoverSave ? 0xFF080808 : -1);
        
        // Match state display and Start/Stop Match button
        int stateY = yStart + 285;
        // The status text is resolved to a plain string before it is inserted into the game_status
        // translation.
        Component statusTextVal = matchStarted ? Component.m_237115_("gui.codmod.admin.settings.started") : Component.m_237115_("gui.codmod.admin.settings.not_started");
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.codmod.admin.settings.game_status", statusTextVal.getString()), xStart + 15, stateY, -1, false);
        
        int startBtnY = yStart + 298;
        boolean hoverStart = mouseX >= xStart + 15 && mouseX <= xStart + 140 && mouseY >= startBtnY && mouseY <= startBtnY + 18;
        // While the match is running the button is a fixed dark red that ignores hover. Otherwise
        // it is green and brightens on hover.
        int startColor = matchStarted ? 0xFF552222 : (hoverStart ? 0xFF55FF55 : 0xFF229922);
        Component startText = matchStarted ? Component.m_237115_("gui.codmod.admin.settings.stop_match") : Component.m_237115_("gui.codmod.admin.settings.start_match");
        graphics.m_280509_(xStart + 15, startBtnY, xStart + 140, startBtnY + 18, startColor);
        graphics.m_280653_(this.f_96547_, startText, xStart + 77, startBtnY + 5, -1);
    }

        /**
         * The left column holds the base buttons, the buy-zone form and the capture-point form,
         * all positioned from cpSetupY = yStart + 155. m_6375_ writes the resulting sums as
         * literals (yStart + 248, 265 and 286), so moving cpSetupY means updating those values
         * too.
         */
        private void renderZonesTab(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.faction_bases"), xStart + 15, yStart + 30, 0xFFFFAA00, false);

        
        // Both base buttons are 160 pixels wide (xStart + 15 to + 175). The red button sits 20
        // pixels below the blue one.
        int baseBtnY = yStart + 45;
        boolean hoverBlueBase = mouseX >= xStart + 15 && mouseX <= xStart + 175 && mouseY >= baseBtnY && mouseY <= baseBtnY + 16;
        graphics.m_280509_(xStart + 15, baseBtnY, xStart + 175, baseBtnY + 16, hoverBlueBase ? 0xFF00D0FF : 0xFF003366);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.blue_base"), xStart + 20, baseBtnY + 4, hoverBlueBase ? 0xFF080808 : 0xFFFFFFFF, false);

        
        boolean hoverRedBase = mouseX >= xStart + 15 && mouseX <= xStart + 175 && mouseY >= baseBtnY + 20 && mouseY <= baseBtnY + 36;
        graphics.m_280509_(xStart + 15, baseBtnY + 20, xStart + 175, baseBtnY + 36, hoverRedBase ? 0xFFFF2E2E : 0xFF660000);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.red_base"), xStart + 20, baseBtnY + 24, hoverRedBase ? 0xFF080808 : 0xFFFFFFFF, false);

        
        // Создание зоны закупки
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.create_buy_zone"), xStart + 15, yStart + 95, 0xFFFFAA00, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.zone_radius"), xStart + 15, yStart + 110, 0xFFCCCCCC, false);
        
        // The create button takes the right-hand part of the row below the radius box, from xStart
        // + 110 to + 175.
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

        
        // checkY1 = 155 + 93 = yStart + 248, the literal the click handler uses for both
        // checkboxes on this row.
        int vpBorderColor = pointIsVictoryPoint ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, xStart + 75, checkY1, boxSize, boxSize, vpBorderColor);
        if (pointIsVictoryPoint) {
            // The fill spans xStart + 77 to xStart + 83 and checkY1 + 1 to checkY1 + 9 inside the
            // 10-pixel box.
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
        // cpTeamY = 155 + 110 = yStart + 265, matching pointTeamBtnY in the click handler.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.owner"), xStart + 15, cpTeamY + 3, 0xFFCCCCCC, false);

        
        int pointTeamBtnX = xStart + 90;
        int pointTeamBtnW = 75;

        int pointTeamBtnH = 14;
        boolean hoverPointTeam = mouseX >= pointTeamBtnX && mouseX <= pointTeamBtnX + pointTeamBtnW && mouseY >= cpTeamY && mouseY <= cpTeamY + pointTeamBtnH;
        graphics.m_280509_(pointTeamBtnX, cpTeamY, pointTeamBtnX + pointTeamBtnW, cpTeamY + pointTeamBtnH, hoverPointTeam ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, pointTeamBtnX, cpTeamY, pointTeamBtnW, pointTeamBtnH, 0x33FFFFFF);
        Component pointTeamText = pointTeamOption == TeamType.NONE ? Component.m_237115_("gui.codmod.admin.zones.neutral") : (pointTeamOption == TeamType.BLUE ? Component.m_237115_("gui.codmod.team.blue") : Component.m_237115_("gui.codmod.team.red"));
        int pointTeamColor = pointTeamOption == TeamType.NONE ? 0xFFFFFFFF : (pointTeamOption == TeamType.BLUE ? 0xFF1199FF : 0xFFFF3333);
        graphics.m_280653_(this.f_96547_, pointTeamText, pointTeamBtnX + pointTeamBtnW / 2, cpTeamY + 3, pointTeamColor);

        // Фаза контроля (Combat Phase)
        int phaseY = cpTeamY + 21;
        // phaseY = 265 + 21 = yStart + 286, matching phBtnY in the click handler.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.combat_phase"), xStart + 15, phaseY + 3, 0xFFCCCCCC, false);

        int phBtnX = xStart + 90;
        int phBtnY = phaseY;
        int phBtnW = 90;
        int phBtnH = 14;
        boolean hoverPh = mouseX >= phBtnX && mouseX <= phBtnX + phBtnW && mouseY >= phBtnY && mouseY <= phBtnY + phBtnH;
        graphics.m_280509_(phBtnX, phBtnY, phBtnX + phBtnW, phBtnY + phBtnH, hoverPh ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, phBtnX, phBtnY, phBtnW, phBtnH, 0x33FFFFFF);
        // The phase number is passed as a translation argument, so the translation text decides
        // how it appears.
        Component phText = Component.m_237110_("gui.codmod.admin.zones.phase_num", pointPhaseOption);
        graphics.m_280653_(this.f_96547_, phText, phBtnX + phBtnW / 2, phBtnY + 3, hoverPh ? 0xFFFFAA00 : 0xFFFFFFFF);


        // Кнопка добавления/редактирования точки
        int cpAddBtnY = yStart + 307;

        // The action row runs from yStart + 307 to yStart + 325, the bottom edge of the usable
        // panel area.
        boolean isEditingPoint = editingCapturePointIndex >= 0;
        // In edit mode the save button narrows to 90 pixels (ending at xStart + 105) to make room
        // for cancel at xStart + 110 to + 175. In create mode it is 135 pixels wide, and cancel is
        // neither drawn nor clickable.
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
        // The backing runs from yStart + 35 to yStart + 325, the same span as the 290-pixel border
        // drawn next.
        graphics.m_280509_(listX, yStart + 35, listX + listW, yStart + guiHeight - 15, 0xCC050508);
        drawBorderBox(graphics, listX, yStart + 35, listW, 290, 0x11FFFFFF);
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.zones.world_zones"), listX + 5, yStart + 24, 0xFFFFAA00, false);
        
        // Capture points come first and buy zones follow them in one index space. With 3 points
        // and 2 zones, entries 0 to 2 are points and entries 3 and 4 are zones 0 and 1 (entryIndex
        // - 3).
        List<CapturePoint> capPoints = ClientScoreboardState.getCapturePoints();
        List<BuyZone> bZones = ClientScoreboardState.getBuyZones();
        int totalEntries = capPoints.size() + bZones.size();
        int itemH = 16;
        // Fifteen 16-pixel rows from yStart + 38 fill down to yStart + 278. m_6050_ clamps
        // zonesScrollIndex using the same count of 15.
        for (int i = 0; i < 15; i++) {
            int entryIndex = zonesScrollIndex + i;
            int itemY = yStart + 38 + i * itemH;
            if (entryIndex < totalEntries) {
                String label;
                if (entryIndex < capPoints.size()) {
                    CapturePoint cp = capPoints.get(entryIndex);
                    // The radius is cast to int, which truncates, so a radius of 10.9 is shown as
                    // 10.
                    label = "🚩 " + cp.getName() + " (" + (int)cp.getRadius() + "м)";
                } else {
                    BuyZone bz = bZones.get(entryIndex - capPoints.size());
                    label = Component.m_237110_("gui.codmod.admin.zones.buy_zone_entry", (int)bz.getRadius()).getString();
                }
                
                
                // Подсветка выбранной для редактирования точки
                int textCol = entryIndex == editingCapturePointIndex ? 0xFFFFAA00 : 0xFFFFFFFF;
                // A label is shortened when m_92895_ reports more than 360 (listW - 25). It is cut
                // with m_92834_ to 350 and two dots are appended, which keeps it clear of the
                // delete box at listX + 369.
                if (this.f_96547_.m_92895_(label) > listW - 25) {
                    label = this.f_96547_.m_92834_(label, listW - 35) + "..";
                }
                
                // Buy-zone rows are never highlighted, because editingCapturePointIndex only ever
                // holds a capture-point position.
                graphics.m_280056_(this.f_96547_, label, listX + 8, itemY + 3, textCol, false);
                
                // Кнопка удаления элемента списка
                int deleteX = listX + listW - 16;
                // deleteX = listX + 385 - 16, so the delete box spans xStart + 569 to xStart +
                // 581, from itemY + 2 to itemY + 14.
                boolean hoverDelete = mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 14;
                graphics.m_280509_(deleteX, itemY + 2, deleteX + 12, itemY + 14, hoverDelete ? 0xFFFF2E2E : 0xFF331111);
                graphics.m_280137_(this.f_96547_, "x", deleteX + 6, itemY + 3, 0xFFFFFFFF);
            }
        }
    }

        /**
         * Draws the upgrade form labels, the team cycle, the create-or-save and cancel buttons,
         * the XP and schematic block with its OK button, and the eleven-row upgrade list. The
         * boxes themselves are created in m_7856_.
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

        // The team button spans xStart + 75 to + 140 at yStart + 180, the same rectangle the click
        // handler tests.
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
        // In edit mode, save is 80 pixels wide (ending at xStart + 95) and cancel spans xStart +
        // 100 to + 150. In create mode there is a single 120-pixel button.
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

        
        // This OK button applies the rules, not the upgrade form. Clicking it sends updateRules
        // with every settings box as well as the XP boxes, so an invalid value on the settings
        // tab, although hidden here, stops the send without any visible sign.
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
        graphics.m_280509_(listX, yStart + 35, listX + listW, yStart + guiHeight - 15, 0xCC050508);
        drawBorderBox(graphics, listX, yStart + 35, listW, 290, 0x11FFFFFF);
        
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.upgrades.upgrades_list"), listX + 5, yStart + 24, 0xFFFFAA00, false);
        
        List<BaseUpgrade> upgrades = ClientScoreboardState.getBaseUpgrades();
        int itemH = 20;
        for (int i = 0; i < 11; i++) {
            int index = upgradesScrollIndex + i;
            int itemY = yStart + 38 + i * itemH;
            if (index < upgrades.size()) {
                BaseUpgrade bu = upgrades.get(index);
                String label = "🔧 " + bu.getName() + " (" + bu.getCost() + "XP)";
                
                
                // Подсветка выбранного для редактирования
                int textCol = index == editingUpgradeIndex ? 0xFFFFAA00 : 0xFFFFFFFF;
                if (this.f_96547_.m_92895_(label) > listW - 25) {
                    label = this.f_96547_.m_92834_(label, listW - 35) + "..";
                }
                
                graphics.m_280056_(this.f_96547_, label, listX + 8, itemY + 2, textCol, false);
                
                
                // ID и Depend
                String details = "§7ID: " + bu.getId() + (bu.getDependencyId().isEmpty() ? "" : " Dep: " + bu.getDependencyId());
                // §7 turns the rest of the string gray. The Dep part is omitted when
                // getDependencyId() is empty.
                graphics.m_280056_(this.f_96547_, details, listX + 8, itemY + 11, 0xFF777777, false);
                
                // Кнопка удаления

                int deleteX = listX + listW - 16;
                // The delete box sits at listX + 369, offset 3 pixels into the row (itemY + 3 to +
                // 15), the same offsets the click handler uses.
                boolean hoverDelete = mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 3 && mouseY <= itemY + 15;
                graphics.m_280509_(deleteX, itemY + 3, deleteX + 12, itemY + 15, hoverDelete ? 0xFFFF2E2E : 0xFF331111);
                graphics.m_280137_(this.f_96547_, "x", deleteX + 6, itemY + 3, 0xFFFFFFFF);
            }
        }
    }

    /**
     * Only editingShopItemIndex switches the title and the action buttons. The form shows whatever
     * the boxes and option fields currently hold; nothing is cleared or loaded here.
     */
    private void renderShopTab(GuiGraphics graphics, int mouseX, int mouseY) {
        boolean isEditing = editingShopItemIndex >= 0;
        graphics.m_280614_(this.f_96547_, isEditing ? Component.m_237115_("gui.codmod.admin.shop.edit_item") : Component.m_237115_("gui.codmod.admin.shop.add_item"), xStart + 15, yStart + 30, 0xFFFFAA00, false);

        // Category Selector
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.category"), xStart + 15, yStart + 48, 0xFFCCCCCC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.display_name"), xStart + 98, yStart + 48, 0xFFCCCCCC, false);

        // Create new category custom button
        int createCatY = yStart + 76;
        // The create-category button sits directly below the category box. The click handler sends
        // that box's text together with selectedCategoryType.
        boolean hoverCreateCat = mouseX >= xStart + 15 && mouseX <= xStart + 90 && mouseY >= createCatY && mouseY <= createCatY + 14;
        graphics.m_280509_(xStart + 15, createCatY, xStart + 90, createCatY + 14, hoverCreateCat ? 0xFFFFAA00 : 0xFF222225);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.create_category"), xStart + 52, createCatY + 3, hoverCreateCat ? 0xFF080808 : 0xFFFFFFFF);

        // Type selector button
        int typeBtnX = xStart + 98; int typeBtnY = yStart + 76; int typeBtnW = 75; int typeBtnH = 14;
        boolean hoverType = mouseX >= typeBtnX && mouseX <= typeBtnX + typeBtnW && mouseY >= typeBtnY && mouseY <= typeBtnY + typeBtnH;
        graphics.m_280509_(typeBtnX, typeBtnY, typeBtnX + typeBtnW, typeBtnY + typeBtnH, hoverType ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, typeBtnX, typeBtnY, typeBtnW, typeBtnH, 0x33FFFFFF);
        Component typeLabel = Component.m_237115_("gui.codmod.admin.shop.type.generic");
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
        // A null or empty icon shows the icon label instead of an item. The Set and Reset buttons
        // sit to its right, at xStart + 118 and xStart + 146.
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
        // The three arrays share one index: options[i] is the team, labels[i] its translation key,
        // and borderColors[i] its highlight color.
        TeamType[] options = { TeamType.NONE, TeamType.BLUE, TeamType.RED };
        String[] labels = { "gui.codmod.admin.shop.team.none", "gui.codmod.admin.shop.team.blue", "gui.codmod.admin.shop.team.red" };
        int[] borderColors = { 0xFF888888, 0xFF00D0FF, 0xFFFF2E2E };

        for (int i = 0; i < options.length; i++) {
            // Buttons step 26 pixels (23 wide plus a 3-pixel gap), starting at xStart + 15, 41 and
            // 67, all at teamY + 12 = yStart + 170.
            int btnX = xStart + 15 + i * (teamBtnW + 3);
            boolean isSelected = shopTeamOption == options[i];
            boolean isHovered = mouseX >= btnX && mouseX <= btnX + teamBtnW && mouseY >= teamY + 12 && mouseY <= teamY + 12 + teamBtnH;

            // A selected button's background keeps the RGB of its border color with alpha forced
            // to 0x33. For example, 0xFF00D0FF becomes 0x3300D0FF.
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
        // tierLabels is indexed directly, so a shopTierOption outside 0 to 2 would throw here. The
        // click and load paths keep it within range.
        graphics.m_280653_(this.f_96547_, Component.m_237115_(tierLabels[shopTierOption]), xStart + 98 + tierBtnW / 2, tierBtnY + 3, hoverTier ? 0xFFFFAA00 : 0xFFFFFFFF);

        // Checkboxes
        int checkY = yStart + 184;
        // Two checkbox rows at yStart + 184 and yStart + 198, with boxes at xStart + 52 and xStart
        // + 135, matching the click handler.
        int boxSize = 10;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.vehicle"), xStart + 15, checkY + 2, 0xFFCCCCCC, false);
        int vBoxX = xStart + 52;
        int vBoxBorder = shopIsVehicle ? 0xFFFFAA00 : 0xFF888888;
        drawBorderBox(graphics, vBoxX, checkY + 1, boxSize, boxSize, vBoxBorder);
        if (shopIsVehicle) {
            // The fill is inset: for the vehicle box it covers vBoxX + 2 to vBoxX + 8 and checkY +
            // 2 to checkY + 9.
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
        // The phase button sits at xStart + 98, yStart + 212 and is 75 by 14. Its label is drawn
        // at yStart + 215 so it lines up with the button text.
        int sphBtnX = xStart + 98; int sphBtnY = yStart + 212; int sphBtnW = 75; int sphBtnH = 14;
        boolean hoverSph = mouseX >= sphBtnX && mouseX <= sphBtnX + sphBtnW && mouseY >= sphBtnY && mouseY <= sphBtnY + sphBtnH;
        graphics.m_280509_(sphBtnX, sphBtnY, sphBtnX + sphBtnW, sphBtnY + sphBtnH, hoverSph ? 0x22FFFFFF : 0x11FFFFFF);
        drawBorderBox(graphics, sphBtnX, sphBtnY, sphBtnW, sphBtnH, 0x33FFFFFF);
        Component sphText = Component.m_237110_("gui.codmod.admin.zones.phase_num", shopPhaseOption);
        graphics.m_280653_(this.f_96547_, sphText, sphBtnX + sphBtnW / 2, sphBtnY + 3, hoverSph ? 0xFFFFAA00 : 0xFFFFFFFF);

        // Add / Save & Cancel button
        int addY = yStart + 230;
        // Create mode uses one 160-pixel button. Edit mode narrows it to 90 (ending at xStart +
        // 105) and adds cancel at xStart + 110 to + 175.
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
        // Four 13-pixel rows starting at yStart + 262 (262, 275, 288, 301). The wheel handler
        // clamps categoriesScrollIndex using the same count of 4.
        List<String> cats = ClientScoreboardState.getCategories();
        int catEntryH = 13;
        for (int i = 0; i < 4; i++) { // four visible rows
            int entryIndex = categoriesScrollIndex + i;
            int itemY = yStart + 262 + i * catEntryH;
            if (entryIndex < cats.size()) {
                String catName = cats.get(entryIndex);
                // The highlight compares the raw stored name, ignoring case, with the untrimmed
                // category box text, while the label shown is the display name from BuyMenuScreen.
                // A trailing space in the box is enough to stop any row from lighting up.
                boolean isSelected = catName.equalsIgnoreCase(shopCategoryField.m_94155_());
                int col = isSelected ? 0xFFFFAA00 : 0xFFFFFFFF;
                Component catDisplayName = BuyMenuScreen.getCategoryDisplayName(catName);
                String label = catDisplayName.getString();
                // Labels wider than 100 are cut to 90 plus two dots, which keeps them left of the
                // delete box at xStart + 125.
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
        // The shop list starts 20 pixels further left than the other tabs' lists (xStart + 180)
        // and is 20 pixels wider, so its right edge is still xStart + 585.
        int listW = 405;
        // List container backing
        graphics.m_280509_(listX, yStart + 35, listX + listW, yStart + guiHeight - 15, 0xCC050508);
        drawBorderBox(graphics, listX, yStart + 35, listW, 290, 0x11FFFFFF);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.admin.shop.store_items"), listX + 5, yStart + 24, 0xFFFFAA00, false);

        List<ShopItem> shopItems = ClientScoreboardState.getShopItems();
        int itemH = 16;
        for (int i = 0; i < 15; i++) {
            int entryIndex = shopScrollIndex + i;
            int itemY = yStart + 38 + i * itemH;
            if (entryIndex < shopItems.size()) {
                ShopItem item = shopItems.get(entryIndex);
                // Any team other than RED or BLUE gets the none tag.
                String teamTag = item.getAllowedTeam() == TeamType.RED ? Component.m_237115_("gui.codmod.admin.shop.tag.red").getString() : 
                                 (item.getAllowedTeam() == TeamType.BLUE ? Component.m_237115_("gui.codmod.admin.shop.tag.blue").getString() : 
                                  Component.m_237115_("gui.codmod.admin.shop.tag.none").getString());
                // getTreeX() chooses the numeral: 0 is I, 1 is II, and any other value, including
                // negatives, is III. Loading the row for editing reads getTier() instead.
                String tierRoman = item.getTreeX() == 0 ? "I" : (item.getTreeX() == 1 ? "II" : "III");
                // The label joins the team tag, the yellow tier numeral (between §e and §r), the
                // item stack's name, and the translated price.
                String label = teamTag + "§e[T" + tierRoman + "]§r " + item.getItemStack().m_41786_().getString() + " (" + Component.m_237110_("gui.codmod.buy.price", item.getPrice()).getString() + ")";
                
                // Highlight the item being edited
                int textCol = (entryIndex == editingShopItemIndex) ? 0xFFFFAA00 : 0xFFFFFFFF;

                // Labels are cut at 380 (listW - 25) to 370 plus two dots, keeping clear of the
                // delete box at listX + 389.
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

    /**
     * Draws the perk form labels, the effect-type cycle, a 30-tile icon grid, the create-or-save
     * and cancel buttons, and a nine-row list with an edit and a delete button on each row. Unlike
     * the zones, shop and upgrade lists, a perk row has no clickable body.
     */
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
        // Taking the option modulo the enum length keeps the index in range whatever value it
        // holds.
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

        // Eight tiles per row, 18 pixels apart. Icon 13 has column 5 and row 1, so it sits at
        // xStart + 105, yStart + 197. The 30 icons fill four rows (the last has 6 tiles) ending at
        // yStart + 249, just above the buttons at yStart + 258. m_6375_ repeats this arithmetic.
        for (int i = 0; i < PERK_ICONS.length; i++) {
            String iconFile = PERK_ICONS[i];
            int col = i % 8;
            int row = i / 8;
            int tX = startThumbX + col * (thumbW + thumbSpacing);
            int tY = startThumbY + row * (thumbH + thumbSpacing);
            // A tile is selected when its name equals selectedPerkIcon, ignoring case. A stored
            // icon path that is not a bare name from PERK_ICONS highlights no tile.
            boolean iconSelected = iconFile.equalsIgnoreCase(selectedPerkIcon);
            boolean iconHovered = mouseX >= tX && mouseX <= tX + thumbW && mouseY >= tY && mouseY <= tY + thumbH;
            int thumbBg = iconSelected ? 0x6600FF66 : (iconHovered ? 0x44FFFFFF : 0x22000000);
            graphics.m_280509_(tX, tY, tX + thumbW, tY + thumbH, thumbBg);
            drawBorderBox(graphics, tX, tY, thumbW, thumbH, iconSelected ? 0xFF00FF66 : (iconHovered ? 0xFFFFAA00 : 0x44FFFFFF));
            renderPerkIconTexture(graphics, iconFile, tX, tY, 16, 16);
        }

        // Form Buttons
        int formButtonsY = yStart + 258;
        // In edit mode, save is 75 pixels wide and cancel spans xStart + 98 to + 158. In create
        // mode there is a single 130-pixel button.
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
        // guiHeight - 50 = 290, so the panel ends at yStart + 325 like the other lists.
        int panelH = guiHeight - 50;
        graphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xCC050508);
        drawBorderBox(graphics, panelX, panelY, panelW, panelH, 0x11FFFFFF);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.perk.list_title").getString(), panelX + 5, yStart + 24, 0xFFFFAA00, false);

        List<Perk> perksList = ClientScoreboardState.getPerks();
        int itemH = 24;
        // Nine 24-pixel rows from yStart + 38 down to yStart + 254. The wheel handler clamps using
        // the same count of 9.
        for (int i = 0; i < 9; i++) {
            int idx = perkListScrollIndex + i;
            int curY = yStart + 38 + i * itemH;
            if (idx < perksList.size()) {
                // Each row's icon is drawn 20 by 20, while grid tiles are 16 by 16.
                // renderPerkIconTexture draws at whatever size it is given.
                Perk perk = perksList.get(idx);
                
                // Render perk icon texture
                renderPerkIconTexture(graphics, perk.getIconPath(), panelX + 6, curY + 2, 20, 20);

                String listStr = perk.getName() + " (§e" + perk.getCost() + "\ud83e\ude99§r)";
                int listColor = idx == editingPerkIndex ? 0xFFFFAA00 : 0xFFFFFFFF;
                graphics.m_280056_(this.f_96547_, listStr, panelX + 30, curY + 2, listColor, false);
                
                String reqStr = Component.m_237115_("gui.codmod.admin.perk.requires").getString();
                // The predecessor part is added only when the dependency id is neither null nor
                // empty. The translated requires prefix is placed directly before it.
                String descStr = "§7" + perk.getFormattedEffect() + " | ID: " + perk.getId() + (perk.getDependencyId() != null && !perk.getDependencyId().isEmpty() ? reqStr + perk.getDependencyId() : "");
                graphics.m_280056_(this.f_96547_, descStr, panelX + 30, curY + 12, 0xFF888888, false);
                
                // Style and shape of the edit button in Admin Panel
                int editBtnX = panelX + panelW - 36;
                // Edit spans panelX + 349 to + 365 and delete spans panelX + 369 to + 381, both
                // from curY + 4 to curY + 18, as the click handler expects.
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

    /**
     * Draws the cosmetic form, a category cycle that also decides which picker appears beneath it,
     * and an eleven-row list with edit and delete buttons on each row.
     */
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
        // 0 shows the title key, 1 the badge key, and any other value the banner key, the same
        // mapping the save path uses.
        String catName = cosmeticCategoryOption == 0 ? Component.m_237115_("gui.codmod.category.title").getString() : (cosmeticCategoryOption == 1 ? Component.m_237115_("gui.codmod.category.badge").getString() : Component.m_237115_("gui.codmod.category.banner").getString());
        graphics.m_280137_(this.f_96547_, catName, catTabX + catTabW / 2, formY4 + 3, catHovered ? 0xFFFFAA00 : 0xFFFFFFFF);
        
        // Render category specific visual selectors (below category field)
        int catSelectorY = yStart + 198;
        if (cosmeticCategoryOption == 1) { // BADGE
            for (int b = 0; b < BADGE_TEXTURES.length; b++) {
                String bFile = BADGE_TEXTURES[b];
                // Six 22-pixel tiles, 26 pixels apart, starting at xStart + 15. The last tile ends
                // at xStart + 167, inside the 173-pixel form column. Each badge is drawn at 16 by
                // 16, inset 3 pixels.
                int bX = xStart + 15 + b * 26;
                int bY = catSelectorY;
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
                int col = b % 4;
                int row = b / 4;
                // Tile b goes in column b % 4 and row b / 4. For example, banner 9 is in column 1,
                // row 2, at xStart + 57, yStart + 226.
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
        // Same layout as the perk buttons, but at yStart + 262. The save and cancel labels reuse
        // the perk translation keys.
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
        int panelH = guiHeight - 50;
        graphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xCC050508);
        drawBorderBox(graphics, panelX, panelY, panelW, panelH, 0x11FFFFFF);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.codmod.admin.cosmetic.list_title").getString(), panelX + 5, yStart + 24, 0xFFFFAA00, false);

        List<CosmeticItem> cosmeticsList = ClientScoreboardState.getCosmetics();
        // Eleven 22-pixel rows from yStart + 38 down to yStart + 280.
        int itemH = 22;
        for (int i = 0; i < 11; i++) {
            int idx = cosmeticListScrollIndex + i;
            int curY = yStart + 38 + i * itemH;
            if (idx < cosmeticsList.size()) {
                CosmeticItem item = cosmeticsList.get(idx);
                
                // §e and §r show the category name in yellow and then reset the color for the rest
                // of the row.
                String tagStr = "§e[" + item.getCategory().getDisplayName() + "]§r ";
                
                String display = tagStr + item.getName() + " (" + item.getCost() + "\ud83e\ude99)";
                int txtColor = idx == editingCosmeticIndex ? 0xFFFFAA00 : 0xFFFFFFFF;
                
                // Truncate text to prevent overlapping buttons in Admin Panel
                if (this.f_96547_.m_92895_(display) > panelW - 45) {
                    // The limit here is 340 (panelW - 45), cut to 330, because this row must leave
                    // room for both the edit and the delete button.
                    display = this.f_96547_.m_92834_(display, panelW - 55) + "..";
                }
                graphics.m_280056_(this.f_96547_, display, panelX + 8, curY + 3, txtColor, false);
                
                // Edit button shape and style in Admin Panel
                int editBtnX = panelX + panelW - 36;
                // Row buttons start 2 pixels below the row top, where the perk list uses 4. The
                // click handler uses the same curY + 2 to curY + 16 span.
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
     * Turns whatever is stored as an icon into a file name under codmod:textures/gui/perks/. Null
     * or empty falls back to perk_legendary_star.png; then a leading codmod: and a leading
     * textures/gui/perks/ are removed, in that order. "codmod:textures/gui/perks/perk_regen_2.png"
     * becomes perk_regen_2.png. No .png is appended, unlike the badge and banner helpers.
     */
    private void renderPerkIconTexture(GuiGraphics graphics, String iconPath, int x, int y, int w, int h) {
        String name = iconPath != null && !iconPath.isEmpty() ? iconPath : "perk_legendary_star.png";
        if (name.startsWith("codmod:")) name = name.substring("codmod:".length());
        if (name.startsWith("textures/gui/perks/")) name = name.substring("textures/gui/perks/".length());
        ResourceLocation rl = new ResourceLocation("codmod", "textures/gui/perks/" + name);
        // w and h are passed twice and both offsets are 0, so the same call serves the 16-pixel
        // grid tiles and the 20-pixel list icons.
        graphics.m_280163_(rl, x, y, 0.0F, 0.0F, w, h, w, h);
    }

    /**
     * Draws a one-pixel outline as four strips: the top row, the bottom row at y + h - 1, the left
     * column, and the right column at x + w - 1. Each corner pixel belongs to two strips, so with
     * a translucent color the corners are drawn twice.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Lists scroll by the whole-number part of delta, subtracted so that a positive delta moves
     * toward the top: from index 4, a delta of 1 gives 3. The (int) cast truncates, so a delta of
     * 0.5 moves nothing. Results are clamped to 0 through size minus visible rows. A list that
     * fits leaves its index untouched, and a matched region returns true even when nothing moved.
     */
    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Only the pointer's x is tested, so any point at or right of xStart + 200, even outside
        // the panel, scrolls the zones list.
        if (activeTab == 1 && mx >= xStart + 200) { // zones tab
            int totalSize = ClientScoreboardState.getCapturePoints().size() + ClientScoreboardState.getBuyZones().size();
            // With 20 combined entries, maxScroll is 5, so the top row can be any of entries 0
            // through 5.
            int maxScroll = totalSize - 15;
            if (maxScroll > 0) {
                zonesScrollIndex = Math.max(0, Math.min(maxScroll, zonesScrollIndex - (int) delta));
            }
            return true;
        } else if (activeTab == 2) { // shop tab
            // The category area is tested first: points in the left form column at or below yStart
            // + 240 scroll it. Anything at or right of xStart + 180 scrolls the item list. All
            // other points on this tab fall through to the superclass.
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
            int maxScroll = perks.size() - 9;
            if (maxScroll > 0) {
                perkListScrollIndex = Math.max(0, Math.min(maxScroll, perkListScrollIndex - (int) delta));
            }
            return true;
        } else if (activeTab == 5 && mx >= xStart + 200) { // cosmetics tab
            List<CosmeticItem> cosmetics = ClientScoreboardState.getCosmetics();
            // 11 matches the row count drawn in renderTitlesBadgesTab.
            int maxScroll = cosmetics.size() - 11;
            if (maxScroll > 0) {
                cosmeticListScrollIndex = Math.max(0, Math.min(maxScroll, cosmeticListScrollIndex - (int) delta));
            }
            return true;
        }
        // Tab 0, and any position no branch claimed, is left to the superclass.
        return super.m_6050_(mx, my, delta);
    }

    /**
     * Only the left button (0) is handled here. Within a tab the checks run in a fixed order, and
     * the first rectangle containing the point handles the click and returns true, so any overlap
     * is decided by that order. Clicks no rectangle claims go to the superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int tabW = guiWidth / tabs.length;
            for (int i = 0; i < tabs.length; i++) {
                int tabX = xStart + i * tabW;
                // Tab rectangles use the same 100-pixel tabW as the renderer and span yStart + 2
                // to yStart + 22.
                if (mouseX >= tabX && mouseX <= tabX + tabW && mouseY >= yStart + 2 && mouseY <= yStart + 22) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    activeTab = i;
                    // Switching tabs drops the capture-point, shop and perk editing indexes.
                    // editingUpgradeIndex and editingCosmeticIndex keep their values, so those
                    // forms reopen still in edit mode.
                    editingCapturePointIndex = -1;
                    editingShopItemIndex = -1;
                    editingPerkIndex = -1;
                    // Only the vehicle flag, the ammo flag and the display name are cleared here.
                    // The rest of the shop form, including attachment, armor and icon, carries
                    // over to the next visit.
                    shopIsVehicle = false;
                    shopIsAmmo = false;
                    if (shopDisplayNameField != null) shopDisplayNameField.m_94144_("");
                    // Visibility is updated before returning, so the new tab's boxes show on the
                    // next frame and the old tab's boxes are hidden.
                    updateWidgetVisibility();
                    return true;
                }
            }

            if (activeTab == 0) {
                // Friendly Fire toggle checkbox
                int checkY = yStart + 210;
                int ffBoxX = xStart + 130;
                int boxSize = 10;
                // Checkbox hit areas span checkY to checkY + 10, with both ends inclusive.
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
                    // Cycles NONE, BLUE, RED, NONE. Any other TeamType value also becomes NONE.
                    if (attackingTeamOption == TeamType.NONE) attackingTeamOption = TeamType.BLUE;
                    else if (attackingTeamOption == TeamType.BLUE) attackingTeamOption = TeamType.RED;
                    else attackingTeamOption = TeamType.NONE;
                    return true;
                }

                // Apply rule parameters
                int saveY = yStart + 260;
                // Same rectangle as the drawn save button: xStart + 15 to + 140 and yStart + 260
                // to + 278.
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 125 && mouseY >= saveY && mouseY <= saveY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        // The mandatory group is parsed as typed. A stray space or an empty box
                        // throws, the outer catch swallows it, and no packet is sent, though the
                        // click still counts as handled.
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
                        // ticketsPerDeathField is the only mandatory value that is trimmed before
                        // parsing.
                        int cpDeath = Integer.parseInt(ticketsPerDeathField.m_94155_().trim());
                        int capRew = Integer.parseInt(captureRewardField.m_94155_());
                        int shutRew = Integer.parseInt(shutdownRewardField.m_94155_());
                        int capTickRew = Integer.parseInt(captureTicketsRewardField.m_94155_());
                        int minRally = Integer.parseInt(baseMinRallyDistanceField.m_94155_());
                        
                        // Optional values: a failed parse only replaces that single value with its
                        // literal fallback, here 50.
                        int xpKill = 50;
                        try { xpKill = Integer.parseInt(xpPerKillField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpCapture = 300;
                        try { xpCapture = Integer.parseInt(xpPerCaptureField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpShutdown = 100;
                        try { xpShutdown = Integer.parseInt(xpPerShutdownField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        int xpFob = 150;
                        try { xpFob = Integer.parseInt(xpPerFobDestroyField.m_94155_().trim()); } catch (NumberFormatException ignored) {}
                        // The schematic name is trimmed and sent as it is, including an empty
                        // string.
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

                        // Hidden boxes still hold their text, so this packet combines the settings
                        // boxes with the upgrades tab's XP and schematic boxes, whichever tab is
                        // showing. The local toggles and the attacking team are sent exactly as
                        // displayed, whether or not they were ever saved.
                        NetworkHandler.sendToServer(AdminActionPacket.updateRules(sb, kr, friendlyFire, bt, rt, matchStarted, dur, speed, bleed, cost, rate, deathComp, capRew, shutRew, linearCapture, capTickRew, attackingTeamOption, timeLimitEndsMatch, cpDeath, minRally, canSpawnOnCapturePoints, xpKill, xpCapture, xpShutdown, xpFob, defBaseSchem, countdownDur, protectionDur, cooldownDur, disableThirdPerson, buyZoneRad, uavK, airstrikeK, careK));
                    } catch (NumberFormatException ignored) {}
                    return true;
                }

                // Start Match toggle button
                int startBtnY = yStart + 298;
                // Same rectangle and parsing as save rules, except that matchStarted is flipped
                // first, so the packet carries the requested state.
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 125 && mouseY >= startBtnY && mouseY <= startBtnY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    matchStarted = !matchStarted;
                    // The match flag flips before any parsing; if a parse failure stops the send,
                    // it flips back, so the panel keeps showing what the server has.
                    try {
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
                    } catch (NumberFormatException ignored) {
                        matchStarted = !matchStarted;
                    }
                    return true;
                }

            } else if (activeTab == 1) {
                // Set Blue Base button
                int baseBtnY = yStart + 45;
                // Each base button sends only the team. This screen adds no position or size to
                // the packet.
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
                        // The radius is parsed as typed (untrimmed) as a double. If parsing fails
                        // nothing is sent, and the box keeps its text either way.
                        double rad = Double.parseDouble(zoneRadiusField.m_94155_());
                        NetworkHandler.sendToServer(AdminActionPacket.addBuyZone(rad));
                    } catch (NumberFormatException ignored) {}
                    return true;
                }

                // Victory Point checkbox
                int boxSize = 10;
                // yStart + 248 is cpSetupY + 93 from renderZonesTab.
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
                int pointTeamBtnX = xStart + 90;
                // yStart + 265 is cpSetupY + 110 from renderZonesTab.
                int pointTeamBtnY = yStart + 265;
                int pointTeamBtnW = 75;
                int pointTeamBtnH = 14;
                if (mouseX >= pointTeamBtnX && mouseX <= pointTeamBtnX + pointTeamBtnW && mouseY >= pointTeamBtnY && mouseY <= pointTeamBtnY + pointTeamBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    if (pointTeamOption == TeamType.NONE) pointTeamOption = TeamType.BLUE;
                    else if (pointTeamOption == TeamType.BLUE) pointTeamOption = TeamType.RED;
                    else pointTeamOption = TeamType.NONE;
                    return true;
                }

                // Activation Phase button
                int phBtnX = xStart + 90;
                // yStart + 286 is cpTeamY + 21 from renderZonesTab.
                int phBtnY = yStart + 286;
                int phBtnW = 90;
                int phBtnH = 14;
                if (mouseX >= phBtnX && mouseX <= phBtnX + phBtnW && mouseY >= phBtnY && mouseY <= phBtnY + phBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // (x % 3) + 1 cycles 1, 2, 3, 1. A loaded phase outside that range joins the
                    // cycle on the next click; for example, 7 becomes 2.
                    pointPhaseOption = (pointPhaseOption % 3) + 1;
                    return true;
                }

                // Add/Save Capture Point button
                int cpAddBtnY = yStart + 307;
                boolean isEditingPoint = editingCapturePointIndex >= 0;
                int btnW = isEditingPoint ? 90 : 135;
                // The width depends on edit mode exactly as in the renderer, so the hit area
                // always matches the button shown.
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= cpAddBtnY && mouseY <= cpAddBtnY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        // The name is sent untrimmed; only the predecessor ids are trimmed. A
                        // radius that fails to parse aborts the send and leaves the form
                        // unchanged, including edit mode.
                        String name = pointNameField.m_94155_();
                        double rad = Double.parseDouble(pointRadiusField.m_94155_());
                        String bluePred = bluePredField.m_94155_().trim();
                        String redPred = redPredField.m_94155_().trim();
                        int ph = pointPhaseOption;

                        if (isEditingPoint) {
                            // The edit packet carries the same values as the add packet and no
                            // list position. editingCapturePointIndex only drives the highlight
                            // and the button layout on this screen.
                            NetworkHandler.sendToServer(AdminActionPacket.editCapturePoint(name, rad, pointTeamOption, bluePred, redPred, pointIsVictoryPoint, pointPreventRecapture, ph));
                            editingCapturePointIndex = -1;
                        } else {
                            NetworkHandler.sendToServer(AdminActionPacket.addCapturePoint(name, rad, pointTeamOption, bluePred, redPred, pointIsVictoryPoint, pointPreventRecapture, ph));
                        }
                        // After either send, the two flags and the phase return to their defaults.
                        // The text boxes and the owner team keep their values for the next point.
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
                        // Cancel restores the same three defaults as a save, but leaves the boxes
                        // filled with the loaded point's values.
                        editingCapturePointIndex = -1;
                        pointIsVictoryPoint = false;
                        pointPreventRecapture = false;
                        pointPhaseOption = 1;
                        return true;
                    }
                }

                // List View Clicks (Editing or Removing)
                List<CapturePoint> capPoints = ClientScoreboardState.getCapturePoints();
                List<BuyZone> bZones = ClientScoreboardState.getBuyZones();
                int totalEntries = capPoints.size() + bZones.size();
                int listX = xStart + 200;
                int listW = 385;
                int itemH = 16;
                for (int i = 0; i < 15; i++) {
                    int entryIndex = zonesScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    if (entryIndex < totalEntries) {
                        // Edit Click
                        if (mouseX >= listX + 8 && mouseX <= listX + listW - 25 && mouseY >= itemY && mouseY <= itemY + itemH) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            if (entryIndex < capPoints.size()) {
                                CapturePoint cp = capPoints.get(entryIndex);
                                pointNameField.m_94144_(cp.getName());
                                // String.valueOf on a double produces text such as 10.0, which
                                // Double.parseDouble reads back on save.
                                pointRadiusField.m_94144_(String.valueOf(cp.getRadius()));
                                bluePredField.m_94144_(cp.getBluePredecessor());
                                redPredField.m_94144_(cp.getRedPredecessor());
                                // The owner, both flags and the phase are loaded as well, so
                                // saving without changes resends the point as it was.
                                pointTeamOption = cp.getInitialOwner();
                                pointIsVictoryPoint = cp.isVictoryPoint();
                                pointPreventRecapture = cp.isPreventDefenseRecapture();
                                pointPhaseOption = cp.getPhase();
                                editingCapturePointIndex = entryIndex;
                            } else {
                                // A buy-zone click only copies its radius into the create box. It
                                // never starts an edit and sends nothing.
                                BuyZone bz = bZones.get(entryIndex - capPoints.size());
                                zoneRadiusField.m_94144_(String.valueOf(bz.getRadius()));
                                editingCapturePointIndex = -1; // Buy zones are not editable in-place
                            }
                            return true;
                        }

                        // Delete button
                        int deleteX = listX + listW - 16;
                        if (mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 14) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            if (entryIndex < capPoints.size()) {
                                // Capture points are removed by name and buy zones by their
                                // getName(), not by list position.
                                NetworkHandler.sendToServer(AdminActionPacket.removeCapturePoint(capPoints.get(entryIndex).getName()));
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
                int teamBtnW = 23;
                // Team buttons sit at yStart + 170 (teamY + 12), 26 pixels apart. Each one sets
                // its team directly rather than cycling.
                int teamBtnH = 14;
                TeamType[] options = {TeamType.NONE, TeamType.BLUE, TeamType.RED};
                
                for (int i = 0; i < options.length; i++) {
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
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // OTHER becomes PRIMARY, PRIMARY becomes SECONDARY, SECONDARY becomes ARMOR,
                    // and ARMOR or any unrecognized string becomes OTHER.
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
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // If there is no local player, the click is still consumed and the icon is
                    // left unchanged.
                    LocalPlayer player = Minecraft.m_91087_().f_91074_;
                    if (player != null) {
                        customIconStack = player.m_21205_().m_41777_();
                    }
                    return true;
                }

                // Clear icon button
                int clrX = xStart + 146;
                int clrY = yStart + 138;
                int clrW = 24;
                int clrH = 14;
                if (mouseX >= clrX && mouseX <= clrX + clrW && mouseY >= clrY && mouseY <= clrY + clrH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    customIconStack = ItemStack.f_41583_;
                    return true;
                }

                // Item Tier cycle button
                int tierBtnX = xStart + 98;
                int tierBtnY = yStart + 170;
                int tierBtnW = 75;
                int tierBtnH = 14;
                if (mouseX >= tierBtnX && mouseX <= tierBtnX + tierBtnW && mouseY >= tierBtnY && mouseY <= tierBtnY + tierBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // Cycles 0, 1, 2, 0.
                    shopTierOption = (shopTierOption + 1) % 3;
                    return true;
                }

                // Is Vehicle checkbox
                int checkY = yStart + 184;
                int boxSize = 10;
                // The vehicle and ammo boxes are at yStart + 184, and the attachment and armor
                // boxes at yStart + 198, in the xStart + 52 and xStart + 135 columns, as drawn.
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
                int btnW = isEditing ? 90 : 160;
                // The rectangle depends on edit mode in the same way as in renderShopTab.
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= addY && mouseY <= addY + 18) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        String cat = shopCategoryField.m_94155_();
                        // Price is the only parsed shop value, and it is parsed untrimmed. If
                        // parsing fails, nothing is sent and every field keeps its value.
                        int pr = Integer.parseInt(shopPriceField.m_94155_());
                        String id = shopIdField.m_94155_().trim();
                        String dep = shopDepField.m_94155_().trim();
                        String displayName = shopDisplayNameField.m_94155_().trim();
                        int ph = shopPhaseOption;

                        if (isEditing) {
                            // The edit is addressed by editingShopItemIndex, a list position, not
                            // by the text in the ID box.
                            NetworkHandler.sendToServer(AdminActionPacket.editShopItem(
                                editingShopItemIndex, cat, pr, shopTeamOption, id, dep, shopTierOption,
                                shopIsVehicle, shopIsAmmo, shopIsAttachment, shopIsArmor, customIconStack, displayName, ph
                            ));
                            editingShopItemIndex = -1;
                        } else {
                            NetworkHandler.sendToServer(AdminActionPacket.addShopItem(
                                cat, pr, shopTeamOption, id, dep, shopTierOption, 0, 
                                shopIsVehicle, shopIsAmmo, shopIsAttachment, shopIsArmor, 
                                customIconStack, displayName, ph
                            ));
                        }
                        // After a send, the four flags, the icon and the display name are reset.
                        // Category, price, ID, predecessor, team, tier and phase stay for the next
                        // item.
                        shopIsVehicle = false;
                        shopIsAmmo = false;
                        shopIsAttachment = false;
                        shopIsArmor = false;
                        customIconStack = ItemStack.f_41583_;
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
                        customIconStack = ItemStack.f_41583_;
                        shopDisplayNameField.m_94144_("");
                        return true;
                    }
                }

                // Add Category button
                int createCatY = yStart + 76;
                // The button sends only when the trimmed text is non-empty, but the packet carries
                // the untrimmed text.
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 75 && mouseY >= createCatY && mouseY <= createCatY + 14) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    String cat = shopCategoryField.m_94155_();
                    if (!cat.trim().isEmpty()) {
                        NetworkHandler.sendToServer(AdminActionPacket.addCategory(cat, selectedCategoryType));
                    }
                    return true;
                }

                // Left Categories List Clicks
                List<String> cats = ClientScoreboardState.getCategories();
                for (int i = 0; i < 4; i++) {
                    int entryIndex = categoriesScrollIndex + i;
                    int itemY = yStart + 262 + i * 13;
                    if (entryIndex < cats.size()) {
                        // The name hit area spans xStart + 15 to + 115 and is 10 pixels tall.
                        // Clicking writes the raw stored name into the category box, which also
                        // makes that row the highlighted one.
                        String catName = cats.get(entryIndex);
                        
                        // Select category on click of name
                        if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + 100 && mouseY >= itemY && mouseY <= itemY + 10) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            shopCategoryField.m_94144_(catName);
                            return true;
                        }

                        // Remove category on delete click
                        int delX = xStart + 125;
                        // The delete box spans xStart + 125 to + 137 and starts one pixel above
                        // the name row, as drawn.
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
                List<ShopItem> shopItems = ClientScoreboardState.getShopItems();
                int itemH = 16;
                for (int i = 0; i < 15; i++) {
                    int entryIndex = shopScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    // The row body ends at listX + 380 and the delete box starts at listX + 389,
                    // so a click hits at most one of them.
                    if (entryIndex < shopItems.size()) {
                        // Edit clicking body
                        if (mouseX >= listX + 8 && mouseX <= listX + listW - 25 && mouseY >= itemY && mouseY <= itemY + itemH) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            ShopItem item = shopItems.get(entryIndex);
                            shopCategoryField.m_94144_(item.getCategory());
                            shopPriceField.m_94144_(String.valueOf(item.getPrice()));
                            shopIdField.m_94144_(item.getId());
                            shopDepField.m_94144_(item.getDependencyId());
                            // Clamped into 0 to 2 so that renderShopTab can index tierLabels. A
                            // getTier() of 5 loads as 2, and -1 loads as 0.
                            shopTierOption = Math.max(0, Math.min(2, item.getTier()));
                            shopTeamOption = item.getAllowedTeam();
                            shopIsVehicle = item.isVehicle();
                            shopIsAmmo = item.isAmmo();
                            shopIsAttachment = item.isAttachment();
                            shopIsArmor = item.isArmor();
                            customIconStack = item.getIconStack().m_41777_();
                            shopDisplayNameField.m_94144_(item.getDisplayName());
                            // The phase is copied without clamping; shopPhaseOption's cycle brings
                            // any out-of-range value back into 1 to 3 on the next click.
                            shopPhaseOption = item.getPhase();
                            editingShopItemIndex = entryIndex;
                            return true;
                        }

                        // Remove button
                        int deleteX = listX + listW - 16;
                        if (mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 14) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            // Removal is by position, the same index space that editShopItem uses.
                            NetworkHandler.sendToServer(AdminActionPacket.removeShopItem(entryIndex));
                            // Edit state is cleared only if the removed row is the one being
                            // edited. A row being edited below it moves up with the list.
                            if (editingShopItemIndex == entryIndex) {
                                editingShopItemIndex = -1;
                                shopIsVehicle = false;
                                    shopIsAmmo = false;
                                    shopIsAttachment = false;
                                    shopIsArmor = false;
                                    customIconStack = ItemStack.f_41583_;
                                    shopDisplayNameField.m_94144_("");
                            } else if (editingShopItemIndex > entryIndex) {
                                editingShopItemIndex--;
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
                // The OK button on the upgrades tab runs the same rules send as the settings save
                // button, so its mandatory values come from the hidden settings boxes.
                if (mouseX >= okX && mouseX <= okX + okW && mouseY >= okY && mouseY <= okY + okH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    // Push the current rule fields to the server
                    try {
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
                // This rectangle matches the team button drawn by renderUpgradesTab.
                if (mouseX >= teamBtnX && mouseX <= teamBtnX + teamBtnW && mouseY >= upgTeamY && mouseY <= upgTeamY + teamBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    if (upgradeTeamOption == TeamType.NONE) upgradeTeamOption = TeamType.BLUE;
                    else if (upgradeTeamOption == TeamType.BLUE) upgradeTeamOption = TeamType.RED;
                    else upgradeTeamOption = TeamType.NONE;
                    return true;
                }

                // Upgrade button (Create new / Save changes)
                int btnY = yStart + 210;
                boolean isEditing = editingUpgradeIndex >= 0;
                int btnW = isEditing ? 80 : 120;
                if (mouseX >= xStart + 15 && mouseX <= xStart + 15 + btnW && mouseY >= btnY && mouseY <= btnY + 16) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    try {
                        String id = upgradeIdField.m_94155_().trim();
                        String name = upgradeNameField.m_94155_().trim();
                        // Cost is parsed before the id and name are checked. A bad cost aborts the
                        // send even when id and name are filled, and an empty id or name turns a
                        // successfully parsed click into a no-op.
                        int cost = Integer.parseInt(upgradeCostField.m_94155_().trim());
                        String depId = upgradeDepField.m_94155_().trim();
                        String schematicName = upgradeSchematicField.m_94155_().trim();
                        String description = upgradeDescField.m_94155_().trim();

                        if (!id.isEmpty() && !name.isEmpty()) {
                            // The same addBaseUpgrade call runs in both create and edit mode.
                            NetworkHandler.sendToServer(AdminActionPacket.addBaseUpgrade(
                                id, name, cost, depId, schematicName, 0, 0, description, upgradeTeamOption
                            ));
                            // Clearing the form resets cost to "100" but keeps upgradeTeamOption.
                            editingUpgradeIndex = -1;
                            upgradeIdField.m_94144_("");
                            upgradeNameField.m_94144_("");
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
                List<BaseUpgrade> upgrades = ClientScoreboardState.getBaseUpgrades();
                int itemH = 20;
                for (int i = 0; i < 11; i++) {
                    int index = upgradesScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    // Clicking a row body loads every field and the team into the form and enters
                    // edit mode for that position.
                    if (index < upgrades.size()) {
                        // Clicking on body
                        if (mouseX >= listX + 8 && mouseX <= listX + listW - 25 && mouseY >= itemY && mouseY <= itemY + itemH) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            BaseUpgrade bu = upgrades.get(index);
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
                            // Removal is by id. Edit mode ends only when the removed row is the
                            // one being edited.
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
                // Steps forward through Perk.EffectType.values() and wraps to 0 after the last
                // one.
                if (mouseX >= effBtnX && mouseX <= effBtnX + effBtnW && mouseY >= effY && mouseY <= effY + effBtnH) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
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
                // Uses the same grid arithmetic as renderPerksTab. The first tile containing the
                // point wins, and clicks in the 2-pixel gaps fall through to the later checks.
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
                    // Everything in this block is guarded by a catch of Exception, not only
                    // NumberFormatException, so any failure while building or sending the packet
                    // is also swallowed.
                    try {
                        String id = perkIdField.m_94155_().trim();
                        String name = perkNameField.m_94155_().trim();
                        String dep = perkDepField.m_94155_().trim();
                        String desc = perkDescField.m_94155_().trim();
                        int cost = Integer.parseInt(perkCostField.m_94155_().trim());
                        double val = Double.parseDouble(perkValueField.m_94155_().trim());
                        // The effect is sent as the enum constant's name().
                        Perk.EffectType eff = Perk.EffectType.values()[perkEffectTypeOption % Perk.EffectType.values().length];
                        if (!id.isEmpty() && !name.isEmpty()) {
                            if (isEditing) {
                                // Edit and add send the same fields; neither includes
                                // editingPerkIndex.
                                NetworkHandler.sendToServer(AdminActionPacket.editPerk(id, name, desc, cost, selectedPerkIcon, eff.name(), val, dep));
                            } else {
                                NetworkHandler.sendToServer(AdminActionPacket.addPerk(id, name, desc, cost, selectedPerkIcon, eff.name(), val, dep));
                            }
                            // Only ID, name, predecessor and description are cleared. Cost, value,
                            // effect type and icon stay.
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
                List<Perk> perks = ClientScoreboardState.getPerks();
                int itemH = 24;
                for (int i = 0; i < 9; i++) {
                    int index = perkListScrollIndex + i;
                    int itemY = yStart + 38 + i * itemH;
                    if (index < perks.size()) {
                        // Only the edit and delete buttons respond. A click elsewhere on a perk
                        // row falls through to the superclass.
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
                            // String.valueOf on the effect value produces text such as 0.15, which
                            // Double.parseDouble accepts on save.
                            perkValueField.m_94144_(String.valueOf(perk.getEffectValue()));
                            // The icon is copied exactly as stored. A prefixed path still draws,
                            // because renderPerkIconTexture strips prefixes, but it highlights no
                            // grid tile.
                            selectedPerkIcon = perk.getIconPath();
                            // A linear search for the perk's effect type. If nothing matches,
                            // perkEffectTypeOption keeps its previous value.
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
                            // Removal is by id; editingPerkIndex is not changed here.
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
                    // Changing the category does not clear the texture box, so a badge name can
                    // stay in the box after switching to banners.
                    cosmeticCategoryOption = (cosmeticCategoryOption + 1) % 3; // TITLE, BADGE, BANNER
                    return true;
                }

                // Icon/Pattern picker logic
                int texGridY = yStart + 198;
                // Picker tiles only respond for the category whose picker is drawn. The title
                // category has no picker, so these checks are skipped for it.
                if (cosmeticCategoryOption == 1) {
                    // BADGES grid clicking
                    for (int b = 0; b < BADGE_TEXTURES.length; b++) {
                        String bFile = BADGE_TEXTURES[b];
                        int bx = xStart + 15 + b * 26;
                        int by = texGridY;
                        if (mouseX >= bx && mouseX <= bx + 22 && mouseY >= by && mouseY <= by + 22) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            // A tile click only writes the file name into the texture box. The
                            // save path reads it from there, along with any manual edits.
                            cosmeticTexField.m_94144_(bFile);
                            return true;
                        }
                    }
                } else if (cosmeticCategoryOption == 2) {
                    // BANNERS picker clicking
                    for (int b = 0; b < BANNER_TEXTURES.length; b++) {
                        String bFile = BANNER_TEXTURES[b];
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
                        // Cost is the only parsed value here; the broad catch also covers anything
                        // else thrown while sending.
                        int cost = Integer.parseInt(cosmeticCostField.m_94155_().trim());
                        String tex = cosmeticTexField.m_94155_().trim();
                        // 0 maps to TITLE, 1 to BADGE, and anything else to BANNER, the same
                        // mapping the renderer uses.
                        String catStr = cosmeticCategoryOption == 0 ? "TITLE" : (cosmeticCategoryOption == 1 ? "BADGE" : "BANNER");
                        if (!id.isEmpty() && !name.isEmpty()) {
                            if (isEditing) {
                                NetworkHandler.sendToServer(AdminActionPacket.editCosmetic(id, name, desc, cost, catStr, tex));
                            } else {
                                NetworkHandler.sendToServer(AdminActionPacket.addCosmetic(id, name, desc, cost, catStr, tex));
                            }
                            // After a save, the cost box keeps its text and the category option is
                            // unchanged.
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
                List<CosmeticItem> cosmetics = ClientScoreboardState.getCosmetics();
                int itemH = 22;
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
                            // TITLE maps to 0, BADGE to 1, and any other category to 2.
                            cosmeticCategoryOption = item.getCategory() == CosmeticItem.Category.TITLE ? 0 : (item.getCategory() == CosmeticItem.Category.BADGE ? 1 : 2);
                            return true;
                        }

                        // Click Remove button
                        int deleteX = listX + listW - 16;
                        if (mouseX >= deleteX && mouseX <= deleteX + 12 && mouseY >= itemY + 2 && mouseY <= itemY + 16) {
                            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                            // Removal is by id; editingCosmeticIndex is not changed here.
                            NetworkHandler.sendToServer(AdminActionPacket.removeCosmetic(item.getId()));
                            return true;
                        }
                    }
                }
            }
        }
        // Reached by non-left buttons and by left clicks that no rectangle above claimed.
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Reloads every rule, XP and schematic box, the attacking team and three of the toggles from
     * ClientScoreboardState, overwriting anything typed but not yet sent. friendlyFire,
     * linearCapture and matchStarted are left alone. It dereferences boxes created in m_7856_, so
     * it can only run after that.
     */
    public void refreshFields() {
        balanceField.m_94144_(String.valueOf(ClientScoreboardState.getStartingBalance()));
        rewardField.m_94144_(String.valueOf(ClientScoreboardState.getKillReward()));
        blueTicketsField.m_94144_(String.valueOf(ClientScoreboardState.getMaxBlueTickets()));
        redTicketsField.m_94144_(String.valueOf(ClientScoreboardState.getMaxRedTickets()));
        rallyCostField.m_94144_(String.valueOf(ClientScoreboardState.getRallyCost()));

        materialsPerMinuteField.m_94144_(String.valueOf(ClientScoreboardState.getMaterialsPerMinute()));
        matchDurationField.m_94144_(String.valueOf(ClientScoreboardState.getMatchDuration()));
        ticketBleedRateField.m_94144_(String.valueOf(ClientScoreboardState.getTicketBleedRate()));
        captureSpeedField.m_94144_(String.valueOf(ClientScoreboardState.getCaptureSpeed()));
        deathCompensationField.m_94144_(String.valueOf(ClientScoreboardState.getDeathCompensation()));
        ticketsPerDeathField.m_94144_(String.valueOf(ClientScoreboardState.getTicketsPerDeath()));
        captureRewardField.m_94144_(String.valueOf(ClientScoreboardState.getCaptureReward()));
        shutdownRewardField.m_94144_(String.valueOf(ClientScoreboardState.getShutdownReward()));
        captureTicketsRewardField.m_94144_(String.valueOf(ClientScoreboardState.getCaptureTicketsReward()));
        baseMinRallyDistanceField.m_94144_(String.valueOf(ClientScoreboardState.getBaseMinRallyDistance()));
        xpPerKillField.m_94144_(String.valueOf(ClientScoreboardState.getXpPerKill()));
        xpPerCaptureField.m_94144_(String.valueOf(ClientScoreboardState.getXpPerCapture()));
        xpPerShutdownField.m_94144_(String.valueOf(ClientScoreboardState.getXpPerShutdown()));
        xpPerFobDestroyField.m_94144_(String.valueOf(ClientScoreboardState.getXpPerFobDestroy()));
        defaultBaseSchematicField.m_94144_(ClientScoreboardState.getDefaultBaseSchematic());
        preMatchCountdownDurationField.m_94144_(String.valueOf(ClientScoreboardState.getPreMatchCountdownDuration()));
        spawnProtectionDurationField.m_94144_(String.valueOf(ClientScoreboardState.getSpawnProtectionDuration()));
        respawnCooldownDurationField.m_94144_(String.valueOf(ClientScoreboardState.getRespawnCooldownDuration()));
        defaultBuyZoneRadiusField.m_94144_(String.valueOf(ClientScoreboardState.getDefaultBuyZoneRadius()));
        uavKillsField.m_94144_(String.valueOf(ClientScoreboardState.getUavKills()));
        airstrikeKillsField.m_94144_(String.valueOf(ClientScoreboardState.getAirstrikeKills()));
        carePackageKillsField.m_94144_(String.valueOf(ClientScoreboardState.getCarePackageKills()));
        attackingTeamOption = ClientScoreboardState.getAttackingTeam();
        timeLimitEndsMatch = ClientScoreboardState.isTimeLimitEndsMatch();
        canSpawnOnCapturePoints = ClientScoreboardState.isCanSpawnOnCapturePoints();
        disableThirdPerson = ClientScoreboardState.isDisableThirdPerson();
    }

    /**
     * Normalizes a badge name the same way as the perk helper: falls back to badge_apex_eagle.png,
     * then strips codmod: and textures/gui/badges/. It also appends .png when missing, so
     * "codmod:textures/gui/badges/badge_apex_star" becomes badge_apex_star.png.
     */
    private void renderBadgeIconTexture(GuiGraphics graphics, String iconPath, int x, int y, int width, int height) {
        String cleanPath = iconPath != null && !iconPath.isEmpty() ? iconPath : "badge_apex_eagle.png";
        if (cleanPath.startsWith("codmod:")) {
            cleanPath = cleanPath.substring("codmod:".length());
        }
        if (cleanPath.startsWith("textures/gui/badges/")) {
            cleanPath = cleanPath.substring("textures/gui/badges/".length());
        }
        // The .png check runs after both prefixes are stripped, so a bare name such as
        // badge_apex_crown resolves as well.
        if (!cleanPath.endsWith(".png")) {
            cleanPath = cleanPath + ".png";
        }
        ResourceLocation loc = new ResourceLocation("codmod", "textures/gui/badges/" + cleanPath);
        
        // Draw texture directly. If it fails to load, Minecraft renders a magenta-black missing texture square!
        graphics.m_280163_(loc, x, y, 0.0F, 0.0F, width, height, width, height);
    }

    /**
     * Same normalization for banners, with bg_apex_crimson.png as the fallback and
     * textures/gui/banners/ as the folder.
     */
    private void renderBannerTexture(GuiGraphics graphics, String iconPath, int x, int y, int width, int height) {
        String cleanPath = iconPath != null && !iconPath.isEmpty() ? iconPath : "bg_apex_crimson.png";
        if (cleanPath.startsWith("codmod:")) {
            cleanPath = cleanPath.substring("codmod:".length());
        }
        if (cleanPath.startsWith("textures/gui/banners/")) {
            cleanPath = cleanPath.substring("textures/gui/banners/".length());
        }
        if (!cleanPath.endsWith(".png")) {
            cleanPath = cleanPath + ".png";
        }
        ResourceLocation loc = new ResourceLocation("codmod", "textures/gui/banners/" + cleanPath);
        // Where the perk and badge helpers pass the drawn width and height a second time, this
        // call passes the fixed values 256 and 32, independent of the 36 by 10 tile size used in
        // the picker.
        graphics.m_280411_(loc, x, y, width, height, 0.0F, 0.0F, 256, 32, 256, 32);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

}
