package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

/**
 * Admin screen holding one input per match setting. Each input's text is filled from
 * ClientScoreboardState. The team and toggle options are kept as plain fields.
 */
public class AdminPanelScreen extends Screen {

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
     * Stays NONE, and the toggles below keep these defaults, until refreshFields copies the stored
     * state in.
     */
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

    private EditBox xpPerKillField;
    private EditBox xpPerCaptureField;
    private EditBox defaultBaseSchematicField;
    private EditBox xpPerShutdownField;
    private EditBox xpPerFobDestroyField;

    /**
     * Overwrites every input and option with the current ClientScoreboardState values, discarding
     * anything typed or toggled since. Every EditBox field must be assigned before this runs, or
     * the first null one throws NullPointerException.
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
        // The only value passed as is, without String.valueOf, since the schematic getter's result
        // is passed in as a string.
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

    private void renderBadgeIconTexture(GuiGraphics graphics, String iconPath, int x, int y, int width, int height) {
        // Null or empty falls back to the default badge file. Accepts "foo", "foo.png",
        // "textures/gui/badges/foo" or "codmod:textures/gui/badges/foo". All four end as
        // codmod:textures/gui/badges/foo.png.
        String cleanPath = iconPath != null && !iconPath.isEmpty() ? iconPath : "badge_apex_eagle.png";
        // The namespace is stripped first. Otherwise the folder-prefix check below would not match
        // a namespaced path.
        if (cleanPath.startsWith("codmod:")) {
            cleanPath = cleanPath.substring("codmod:".length());
        }
        if (cleanPath.startsWith("textures/gui/badges/")) {
            cleanPath = cleanPath.substring("textures/gui/badges/".length());
        }
        // Appends the extension only when absent, so "foo.png" never becomes "foo.png.png".
        if (!cleanPath.endsWith(".png")) {
            cleanPath = cleanPath + ".png";
        }
        ResourceLocation loc = new ResourceLocation("codmod", "textures/gui/badges/" + cleanPath);
        
        // Draw texture directly. If it fails to load, Minecraft renders a magenta-black missing texture square!
        graphics.m_280163_(loc, x, y, 0.0F, 0.0F, width, height, width, height);
    }

    private void renderBannerTexture(GuiGraphics graphics, String iconPath, int x, int y, int width, int height) {
        // Same normalization as the badge path, but with the banners folder and a different
        // fallback file.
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
        // The last four arguments are fixed at 256 and 32 and do not follow width and height.
        graphics.m_280411_(loc, x, y, width, height, 0.0F, 0.0F, 256, 32, 256, 32);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
