/*
 * Runs kill, death, spawn-protection and deployment rules end to end through the Console harness,
 * which executes scripted commands such as join, hurt, respawn and tick and returns what they
 * printed. Each test gets a fresh Console from setUp and may start a match with startMatch. It
 * then asserts on PlayerData and ScoreboardState values read back through Admin.state, and on
 * substrings of the captured output. setUp must run before any deploy call, because the bases it
 * places are the spawn points that "Red Base" resolves to.
 */
package com.quaderia.codmod.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.AdminActionPacket;
import com.quaderia.codmod.network.RequestRespawnPacket;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.ScoreboardState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class CombatTest {
    /** Alice (local admin) and Bob on the given teams, red base at x=20, blue base at x=-20, no respawn wait. */
    static Console setUp(String aliceTeam, String bobTeam) {
        Console c = new Console();
        // Alice joins as op because admin packets from a non-op are ignored. She is moved to x=20
        // before the first setBase because a base is placed where the sending admin stands.
        c.run("join Alice op", "join Bob", "Alice /cod team join " + aliceTeam, "Bob /cod team join " + bobTeam, "tp Alice 20 64 0");
        Admin.send(AdminActionPacket.setBase(TeamType.RED));
        // The two setBase calls must keep this order and these positions: each records Alice's
        // position when it is sent, putting red at x=20 and blue at x=-20.
        c.run("tp Alice -20 64 0");
        Admin.send(AdminActionPacket.setBase(TeamType.BLUE));
        c.run("tp Alice 0 64 0");
        // A zero cooldown lets deploy succeed right after respawn. The test of a refused deploy
        // raises it to 5 again to see the wait message.
        Admin.state(c).setRespawnCooldownDuration(0);
        return c;
    }

    /** Starts the match through the admin rules with a one-second countdown, and lets it pass. */
    static void startMatch(Console c) {
        ScoreboardState s = Admin.state(c);
        // One second of countdown is 20 server ticks, so the tick 20 below lets it expire and the
        // match is running when this returns.
        s.setPreMatchCountdownDuration(1);
        // The countdown is changed on the state first, so the rules packet built from s carries
        // the shortened value together with the started flag.
        Admin.send(Admin.rules(s, true));
        c.run("tick 20");
    }

    static PlayerData data(Console c, String name) {
        // A linear scan by display name over the server's player records. orElseThrow makes a test
        // fail at once if the player never joined.
        return Admin.state(c).getPlayers().values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    static ServerPlayer player(Console c, String name) {
        return c.launcher.server().getPlayerByName(name);
    }

    /**
     * Sent as the local client, which is Alice in these tests. The return value is the printed
     * output, so callers can read the chat reply to the request.
     */
    static String deploy(String point) {
        return Console.send(new RequestRespawnPacket(point));
    }

    @Test
    void aKillPaysTheKillerCostsATicketAndTheDeadDeployWithTheirLoadout() {
        Console c = setUp("red", "blue");
        startMatch(c);
        ScoreboardState s = Admin.state(c);
        // The first name is the attacker and the second the victim. Twenty damage is a full health
        // bar (a 5-point hit elsewhere leaves 15.0), so Bob dies in one hit.
        String out = c.run("hurt Alice Bob 20");
        assertEquals(1, data(c, "Alice").getKills());
        // 1000 starting balance plus a 200 kill reward. The shutdown test below adds its bonus on
        // top of the same 1200.
        assertEquals(1200, data(c, "Alice").getBalance());
        assertEquals(50, s.getRedBaseXP());
        assertEquals(1, data(c, "Bob").getDeaths());
        assertEquals(1100, data(c, "Bob").getBalance()); // death compensation
        // Blue starts at 1000 tickets. Because startMatch ran, Bob's death costs his team one
        // ticket.
        assertEquals(999, s.getBlueTickets());
        assertTrue(out.contains("[chat Bob] Компенсация за смерть: +100 ₽"), out);
        assertTrue(out.contains("[net -> Bob] PlayerDeathStatsPacket"), out);
        assertTrue(out.contains("[sound] minecraft:entity.arrow.hit_player"), out); // Alice's client got the kill notice

        // Respawning alone only reopens the deployment GUI for Bob and leaves him in spectator
        // mode; he returns to play only through a deploy request.
        out = c.run("respawn Bob");
        assertTrue(out.contains("[net -> Bob] OpenGuiPacket"), out);
        assertEquals(GameType.SPECTATOR, player(c, "Bob").getGameMode());

        // The item is unlocked before it is equipped. At deployment this loadout puts the gun in
        // the first inventory slot, which the GunId check at the end reads.
        data(c, "Alice").unlockItem("glock17");
        data(c, "Alice").setEquippedItem("SECONDARY", "glock17");
        // Alice is moved to (5, 64, 5) before Bob kills her, so her death spot differs from both
        // bases and from the position the next command tries to move her to.
        out = c.run("tp Alice 5 64 5", "hold Bob tacz:modern_kinetic_gun", "hurt Bob Alice 20", "screen");
        assertEquals(999, s.getRedTickets());
        assertTrue(out.contains("text \"Убийца: Bob\""), out); // Alice's death report
        assertTrue(out.contains("text \"Оружие: item.tacz.modern_kinetic_gun\""), out);
        // The tp to (30, 64, 30) after respawn tries to move a deploying player away. The single
        // tick gives the hold time to put her back, so the coordinate still reads 5.0.
        out = c.run("respawn Alice", "tp Alice 30 64 30", "tick 1");
        assertTrue(out.contains("[screen] DeploymentScreen"), out);
        assertEquals(5.0, player(c, "Alice").m_20185_()); // held at the death spot while deploying

        // With a cooldown of 0 and Alice on red, the request to her own base is granted
        // immediately.
        out = deploy("Red Base");
        assertTrue(out.contains("[chat Alice] Вы высадились: Red Base"), out);
        ServerPlayer alice = player(c, "Alice");
        // The distance from the red base at x=20 is allowed up to 2.5, so the landing spot need
        // not be exactly on the base point.
        assertTrue(Math.hypot(alice.m_20185_() - 20, alice.m_20189_()) <= 2.5, "near the red base");
        assertEquals(GameType.SURVIVAL, alice.getGameMode());
        assertEquals(20.0f, alice.m_21223_());
        // Deployment starts 100 ticks of protection, and they count down one per tick (see
        // protectionRunsOutAfterItsSeconds).
        assertEquals(100, data(c, "Alice").getSpawnProtectionTicks());
        assertFalse(data(c, "Alice").isDeploying());
        assertTrue(alice.m_150109_().m_8020_(0).m_41783_().m_128461_("GunId").equals("tacz:glock17"));
    }

    @Test
    void teammatesAreSafeUnlessFriendlyFireIsOn() {
        Console c = setUp("red", "red");
        // No match is started here, yet the hit is cancelled, so the same-team check alone blocks
        // it.
        assertTrue(c.run("hurt Alice Bob 5").contains("[server] Bob takes no damage"));
        Admin.state(c).setFriendlyFire(true);
        // With friendly fire on, the 5 damage lands and leaves 15.0 of 20.
        assertTrue(c.run("hurt Alice Bob 5").contains("[server] Bob hurt by Alice for 5.0, health 15.0"));
    }

    @Test
    void noOneIsHurtInTheCountdownOrUnderSpawnProtectionWhichEndsWhenTheProtectedAttack() {
        Console c = setUp("red", "blue");
        ScoreboardState s = Admin.state(c);
        // Three seconds is 60 ticks of countdown. While it runs, even a hit on an enemy is
        // cancelled.
        s.setPreMatchCountdownDuration(3);
        Admin.send(Admin.rules(s, true));
        assertTrue(c.run("hurt Alice Bob 5").contains("[server] Bob takes no damage"));
        // tick 60 ends the countdown. Alice is then killed and respawned so that her deploy starts
        // a fresh spawn protection.
        c.run("tick 60", "hurt Bob Alice 20", "respawn Alice");
        deploy("Red Base");
        assertTrue(c.run("hurt Bob Alice 5").contains("[server] Alice takes no damage"));
        // When the protected player attacks, her protection is dropped at once: her own hit lands
        // and the counter goes to 0.
        assertTrue(c.run("hurt Alice Bob 5").contains("[server] Bob hurt by Alice for 5.0"));
        assertEquals(0, data(c, "Alice").getSpawnProtectionTicks());
        // With the protection gone, Bob's next hit is no longer blocked.
        assertTrue(c.run("hurt Bob Alice 5").contains("[server] Alice hurt by Bob for 5.0"));
    }

    @Test
    void protectionRunsOutAfterItsSeconds() {
        Console c = setUp("red", "blue");
        // No match is running, but the kill still happens because only the countdown and
        // protection cancel damage.
        c.run("hurt Bob Alice 20", "respawn Alice");
        deploy("Red Base");
        // 100 protection ticks minus 99 leaves 1. One more tick reaches 0, and the hit after it
        // lands.
        c.run("tick 99");
        assertEquals(1, data(c, "Alice").getSpawnProtectionTicks());
        assertTrue(c.run("tick 1", "hurt Bob Alice 5").contains("[server] Alice hurt by Bob for 5.0"));
    }

    @Test
    void endingAStreakOfThreePaysTheShutdownBonusOnTopOfTheKillReward() {
        Console c = setUp("red", "blue");
        ScoreboardState s = Admin.state(c);
        // The streak is set directly instead of being earned. A streak of 3 is enough for the
        // shutdown bonus to be paid to whoever kills Bob.
        data(c, "Bob").setKillStreak(3);
        String out = c.run("hurt Alice Bob 20");
        assertEquals(1450, data(c, "Alice").getBalance()); // 1000 + 200 + 250
        assertEquals(150, s.getRedBaseXP()); // 50 per kill + 100 per shutdown
        assertEquals(0, data(c, "Bob").getKillStreak());
        assertTrue(out.contains("[chat Bob] Alice прервал серию из 3 убийств игрока Bob (+250 ₽)"), out);
        assertEquals(1000, s.getBlueTickets()); // no match running: no ticket lost
    }

    @Test
    void deployingIsRefusedWhileWaitingAtAnotherTeamsOrUnknownPointAndAtAContestedPoint() {
        Console c = setUp("red", "blue");
        ScoreboardState s = Admin.state(c);
        // This replaces setUp's zero, so the first deploy falls inside a 5-second wait.
        s.setRespawnCooldownDuration(5);
        c.run("hurt Bob Alice 20", "respawn Alice");
        assertTrue(deploy("Red Base").contains("[chat Alice] Высадка будет доступна через 5 сек."));
        // Zeroing the available time puts it in the past. Each later request then passes the wait
        // check and shows the next refusal: another team's point, then a name no point has.
        data(c, "Alice").setRespawnAvailableTime(0);
        assertTrue(deploy("Blue Base").contains("[chat Alice] Это точка другой команды!"));
        assertTrue(deploy("Nowhere").contains("[chat Alice] Точка высадки не найдена!"));
        // Point A at x=50 with radius 4 is owned by red, so Alice may use it. A blue capturing
        // team marks it as contested.
        CapturePoint a = new CapturePoint("A", 50, 64, 0, 4);
        a.setOwner(TeamType.RED);
        s.addCapturePoint(a);
        a.setCapturingTeam(TeamType.BLUE);
        assertTrue(deploy("A").contains("[chat Alice] Точка оспаривается, высадка невозможна!"));
        // Clearing the capturing team to NONE ends the contest, and the same request then
        // succeeds.
        a.setCapturingTeam(TeamType.NONE);
        assertTrue(deploy("A").contains("[chat Alice] Вы высадились: A"));
        // The landing spot must be within 2.5 of A's x of 50.
        assertTrue(Math.abs(c.launcher.server().getPlayerByName("Alice").m_20185_() - 50) <= 2.5);
    }
}
