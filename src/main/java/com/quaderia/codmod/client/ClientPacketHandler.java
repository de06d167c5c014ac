/*
 * Client-side entry points for server packets. Each static method takes one decoded packet and
 * then opens a screen, hands the packet's fields to a client store (ClientScoreboardState,
 * ClientNotificationManager or ClientDeathStats), or triggers kill effects. The methods keep no
 * state of their own; their results live in those stores or in the screen they open.
 */
package com.quaderia.codmod.client;

import com.quaderia.codmod.client.gui.AdminPanelScreen;
import com.quaderia.codmod.client.gui.DeploymentScreen;
import com.quaderia.codmod.client.gui.MatchSummaryScreen;
import com.quaderia.codmod.client.gui.TeamSelectionScreen;
import com.quaderia.codmod.client.renderer.KillEffectsHandler;
import com.quaderia.codmod.network.KillNotificationPacket;
import com.quaderia.codmod.network.MatchEndPacket;
import com.quaderia.codmod.network.OpenGuiPacket;
import com.quaderia.codmod.network.PlayerDeathStatsPacket;
import com.quaderia.codmod.network.ShowNotificationPacket;
import com.quaderia.codmod.network.SyncScoreboardPacket;
import net.minecraft.client.Minecraft;

public class ClientPacketHandler {

    /**
     * Maps the packet's gui type to a screen: 0 is the admin panel, 1 is team selection and 2 is
     * deployment; any other value leaves the current screen unchanged.
     */
    public static void handleOpenGui(OpenGuiPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (msg.getGuiType() == 0) {
            mc.m_91152_(new AdminPanelScreen());
        } else if (msg.getGuiType() == 1) {
            mc.m_91152_(new TeamSelectionScreen());
        } else if (msg.getGuiType() == 2) {
            mc.m_91152_(new DeploymentScreen());
        }
    }

    /**
     * Passes each group of snapshot fields from the packet to ClientScoreboardState, with one
     * update or set call per group, so a single packet refreshes the whole client view of the
     * match.
     */
    public static void handleSyncScoreboard(SyncScoreboardPacket msg) {
        ClientScoreboardState.update(msg.players, msg.buyZones, msg.shopItems);
        ClientScoreboardState.updateAdvanced(msg.squads, msg.capturePoints, msg.spawnPoints, msg.startingBalance, msg.killReward, msg.friendlyFire, msg.blueTickets, msg.redTickets, msg.matchStarted);
        ClientScoreboardState.updateSuperAdvanced(msg.matchDuration, msg.captureSpeed, msg.ticketBleedRate, msg.matchTimeSeconds, msg.categories, msg.rallyCost, msg.materialsPerMinute, msg.blueBaseMaterials, msg.redBaseMaterials, msg.deathCompensation, msg.captureReward, msg.shutdownReward, msg.linearCapture, msg.maxBlueTickets, msg.maxRedTickets, msg.captureTicketsReward);
        ClientScoreboardState.updateMarkers(msg.tacticalMarkers);
        ClientScoreboardState.updateBaseUpgradeRules(msg.attackingTeam, msg.timeLimitEndsMatch, msg.ticketsPerDeath, msg.baseMinRallyDistance, msg.canSpawnOnCapturePoints, msg.blueBaseXP, msg.redBaseXP, msg.xpPerKill, msg.xpPerCapture, msg.xpPerShutdown, msg.xpPerFobDestroy, msg.defaultBaseSchematic);
        ClientScoreboardState.updateBaseUpgradesTree(msg.baseUpgrades, msg.bluePurchasedUpgrades, msg.redPurchasedUpgrades);
        ClientScoreboardState.setPreMatchCountdownDuration(msg.preMatchCountdownDuration);
        ClientScoreboardState.setPreMatchCountdown(msg.preMatchCountdown);
        ClientScoreboardState.setSpawnProtectionDuration(msg.spawnProtectionDuration);
        ClientScoreboardState.setRespawnCooldownDuration(msg.respawnCooldownDuration);
        ClientScoreboardState.setCurrentCombatPhase(msg.currentCombatPhase);
        // This is the flag onClientTick in ClientModEvents reads to force the camera into first
        // person.
        ClientScoreboardState.setDisableThirdPerson(msg.disableThirdPerson);
        ClientScoreboardState.setDefaultBuyZoneRadius(msg.defaultBuyZoneRadius);
        ClientScoreboardState.updateCategoryTypes(msg.categoryTypes);
        ClientScoreboardState.setUavKills(msg.uavKills);
        ClientScoreboardState.setAirstrikeKills(msg.airstrikeKills);
        ClientScoreboardState.setCarePackageKills(msg.carePackageKills);
        ClientScoreboardState.updatePerks(msg.perks);
        ClientScoreboardState.updateCosmetics(msg.cosmetics);
        // Runs after every store call, so an open admin panel rereads fields that already hold the
        // new values.
        if (Minecraft.m_91087_().f_91080_ instanceof AdminPanelScreen adminScreen) {
            adminScreen.refreshFields();
        }
    }

    public static void handleKillNotification(KillNotificationPacket msg) {
        // Forwards only the victim name and the reward amount; the effect itself is left to
        // KillEffectsHandler.
        KillEffectsHandler.onKillConfirmed(msg.getVictimName(), msg.getRewardAmount());
    }

    public static void handleShowNotification(ShowNotificationPacket msg) {
        // The notification goes to ClientNotificationManager, whose clientTick is called once per
        // client tick from ClientModEvents.
        ClientNotificationManager.addNotification(msg.getTitle(), msg.getSubtitle(), msg.getColor());
    }

    public static void handlePlayerDeathStats(PlayerDeathStatsPacket msg) {
        // Stores the six death figures in ClientDeathStats; nothing is displayed from here.
        ClientDeathStats.setStats(
                msg.getKillerName(),
                msg.getWeaponName(),
                msg.getKillsThisLife(),
                msg.getCurrentBalance(),
                msg.getDamageDealt(),
                msg.getDamageReceived()
        );
    }

    public static void handleMatchEnd(MatchEndPacket msg) {
        // The whole packet goes to MatchSummaryScreen, which replaces whatever screen is open.
        Minecraft.m_91087_().m_91152_(new MatchSummaryScreen(msg));
    }
}
