/*
 * Test helper for acting as the admin client. state reaches the server's ScoreboardState through
 * the Console's launcher, and send pushes an AdminActionPacket over NetworkHandler as the op
 * player's screens do. rules builds a full rules update from the state's current values, so a test
 * can change only the match switch and send every other setting back unchanged.
 */
package com.quaderia.codmod;

import com.quaderia.codmod.network.AdminActionPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.ScoreboardState;

/** What the admin panel sends, sent from the local (op) player as its screens do. */
public final class Admin {
    private Admin() {}

    public static ScoreboardState state(Console c) {
        // Game.state makes the same ScoreboardState.get call on the same server.
        return ScoreboardState.get(c.launcher.server().m_129783_());
    }

    public static void send(AdminActionPacket packet) {
        NetworkHandler.INSTANCE.sendToServer(packet);
    }

    /** The panel's rules form as it stands (the state's current rules), with the match switch set. */
    public static AdminActionPacket rules(ScoreboardState s, boolean matchStarted) {
        // The arguments follow updateRules' positional order. Most neighbours share a type (int,
        // boolean), so swapping two would still compile but send a setting under the wrong rule.
        return AdminActionPacket.updateRules(s.getStartingBalance(), s.getKillReward(), s.isFriendlyFire(),
                s.getMaxBlueTickets(), s.getMaxRedTickets(), matchStarted, s.getMatchDuration(), s.getCaptureSpeed(),
                s.getTicketBleedRate(), s.getRallyCost(), s.getMaterialsPerMinute(), s.getDeathCompensation(),
                s.getCaptureReward(), s.getShutdownReward(), s.isLinearCapture(), s.getCaptureTicketsReward(),
                s.getAttackingTeam(), s.isTimeLimitEndsMatch(), s.getTicketsPerDeath(), s.getBaseMinRallyDistance(),
                s.isCanSpawnOnCapturePoints(), s.getXpPerKill(), s.getXpPerCapture(), s.getXpPerShutdown(),
                s.getXpPerFobDestroy(), s.getDefaultBaseSchematic(), s.getPreMatchCountdownDuration(),
                s.getSpawnProtectionDuration(), s.getRespawnCooldownDuration(), s.isDisableThirdPerson(),
                s.getDefaultBuyZoneRadius(), s.getUavKills(), s.getAirstrikeKills(), s.getCarePackageKills());
    }
}
