/*
 * Tests match flow by running "tick" commands at 20 ticks per second: the pre-match countdown,
 * point capture and drain, ticket bleed, rewards, and the end-of-match summary screen. setUp
 * places the red base, the blue base and point A wherever Alice stands at each admin call, so she
 * is moved to x=20, -20 and 50 in turn. Tests then move players on and off the point and check
 * progress, owner and capturing team after each interval. Admin.rules with true starts a match,
 * and the "screen" command prints the open client screen's text for the summary assertions.
 */
package com.quaderia.codmod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.AdminActionPacket;
import org.junit.jupiter.api.Test;

class MatchFlowTest {
    /** Alice (red, local admin) and Bob (blue); red base at x=20, blue at x=-20, point A (radius 4) at x=50. */
    static Console setUp(TeamType pointOwner, boolean victoryPoint) {
        Console c = new Console();
        c.run("join Alice op", "join Bob", "Alice /cod team join red", "Bob /cod team join blue", "tp Alice 20 64 0");
        Admin.send(AdminActionPacket.setBase(TeamType.RED));
        c.run("tp Alice -20 64 0");
        Admin.send(AdminActionPacket.setBase(TeamType.BLUE));
        c.run("tp Alice 50 64 0");
        // Point A has radius 4, the given starting owner and the victory-point flag; the remaining
        // arguments are left at fixed values.
        Admin.send(AdminActionPacket.addCapturePoint("A", 4, pointOwner, "", "", victoryPoint, false, 1));
        ScoreboardState s = Admin.state(c);
        s.setPreMatchCountdownDuration(2);
        // A capture speed of 50 moves progress by 50 every 20 ticks, so filling from 0 to 100
        // takes 40 ticks.
        s.setCaptureSpeed(50);
        return c;
    }

    static PlayerData data(Console c, String name) {
        return Admin.state(c).getPlayers().values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void aMatchCountsDownStartsIsCapturedBleedsAndEndsOnTickets() {
        Console c = setUp(TeamType.NONE, false);
        ScoreboardState s = Admin.state(c);
        s.setMaxBlueTickets(3);
        Admin.send(Admin.rules(s, true));
        assertEquals(2, s.getPreMatchCountdown());
        assertFalse(s.isMatchStarted());

        // 40 ticks is the 2-second countdown, after which the start is announced to every player.
        String out = c.run("tick 40");
        assertTrue(out.contains("[chat Bob] МАТЧ НАЧАЛСЯ! В БОЙ!"), out);
        assertTrue(s.isMatchStarted());

        // Alice spends 40 ticks on the neutral point and takes it. The 300 capture reward raises
        // her balance to 1300 and red's base XP to 300, while Bob stays at 1000.
        out = c.run("tp Alice 50 64 0", "tick 40");
        CapturePoint a = s.getCapturePointByName("A");
        assertEquals(TeamType.RED, a.getOwner());
        assertTrue(out.contains("[chat Bob] Красные захватили точку A: +50 тикетов, +300 ₽ каждому"), out);
        assertTrue(out.contains("[chat Alice] Награда за захват: +300 ₽"), out);
        assertEquals(1300, data(c, "Alice").getBalance());
        assertEquals(1000, data(c, "Bob").getBalance());
        assertEquals(300, s.getRedBaseXP());
        assertEquals(2, s.getBlueTickets()); // red holds 1 point to 0: blue bleeds 1 a second
        // Two more seconds of bleed take blue from 2 to 0 tickets, ending the match and opening
        // the summary screen.
        out = c.run("tick 40", "screen");
        assertFalse(s.isMatchStarted());
        assertEquals(0, s.getBlueTickets());
        assertTrue(out.contains("[net -> Bob] MatchEndPacket"), out);
        assertTrue(out.contains("[screen] MatchSummaryScreen"), out);
        assertTrue(out.contains("text \"Билеты Синих исчерпаны\""), out);
        assertTrue(out.contains("text \"Военных жетонов за матч: +150\""), out); // 50 + 100 for the win
        assertEquals(125, data(c, "Bob").getMilitaryTokens()); // 50 + 75 as MVP (first on a tie)
    }

    @Test
    void nothingIsCapturedDuringTheCountdown() {
        Console c = setUp(TeamType.NONE, false);
        ScoreboardState s = Admin.state(c);
        // With a 5-second countdown, 60 ticks leave 2 seconds; Alice standing on the point adds no
        // progress meanwhile.
        s.setPreMatchCountdownDuration(5);
        Admin.send(Admin.rules(s, true));
        c.run("tp Alice 50 64 0", "tick 60");
        assertEquals(0.0, s.getCapturePointByName("A").getProgress());
        assertEquals(2, s.getPreMatchCountdown());
    }

    @Test
    void aResetStopsTheCountdownAndACountdownOfZeroStartsTheMatchAtOnce() {
        Console c = setUp(TeamType.NONE, false);
        ScoreboardState s = Admin.state(c);
        s.setPreMatchCountdownDuration(5);
        Admin.send(Admin.rules(s, true));
        // A reset one second in stops the countdown; 100 more ticks neither start the match nor
        // resume it.
        c.run("tick 20", "Alice /cod reset", "tick 100");
        assertFalse(s.isMatchStarted());
        assertEquals(0, s.getPreMatchCountdown());

        s.setPreMatchCountdownDuration(0);
        // With a countdown of 0 the match starts during the rules call itself, so that call's
        // output holds the start banner.
        String out = Console.capture(() -> Admin.send(Admin.rules(s, true)));
        assertTrue(s.isMatchStarted());
        assertTrue(out.contains("[chat Bob] §6===="), out);
    }

    @Test
    void anEnemyPointDrainsToNeutralBeforeItIsTakenAndFreezesWhenContested() {
        Console c = setUp(TeamType.BLUE, false);
        ScoreboardState s = Admin.state(c);
        Admin.send(Admin.rules(s, true));
        // After the 40-tick countdown, 20 ticks drain the blue point from 100 to 50 while blue
        // still owns it.
        c.run("tick 40", "tp Alice 50 64 0", "tick 20");
        CapturePoint a = s.getCapturePointByName("A");
        assertEquals(50.0, a.getProgress());
        assertEquals(TeamType.BLUE, a.getOwner());
        // At 0 progress the point turns neutral and red becomes the capturing team.
        c.run("tick 20");
        assertEquals(TeamType.NONE, a.getOwner());
        assertEquals(TeamType.RED, a.getCapturingTeam());
        // Red refills to 50, then Bob steps inside the radius at x=51, and the contested point
        // stays at 50 with no capturing team.
        c.run("tick 20", "tp Bob 51 64 0", "tick 40");
        assertEquals(50.0, a.getProgress());
        assertEquals(TeamType.NONE, a.getOwner());
        assertEquals(TeamType.NONE, a.getCapturingTeam());
    }

    @Test
    void whatOneTeamFilledOnANeutralPointDrainsBeforeTheOtherFillsIt() {
        Console c = setUp(TeamType.NONE, false);
        ScoreboardState s = Admin.state(c);
        Admin.send(Admin.rules(s, true));
        // Alice stays off the point during the countdown, red then fills 50, and Bob alone drains
        // it back to 0 before blue can fill it.
        c.run("tp Alice 0 64 0", "tick 40", "tp Alice 50 64 0", "tick 20", "tp Alice 0 64 0", "tp Bob 50 64 0", "tick 20");
        CapturePoint a = s.getCapturePointByName("A");
        assertEquals(TeamType.NONE, a.getOwner());
        assertEquals(0.0, a.getProgress());
        assertEquals(TeamType.BLUE, a.getCapturingTeam());
        c.run("tick 40");
        assertEquals(TeamType.BLUE, a.getOwner());
    }

    @Test
    void takingAnEnemyVictoryPointEndsTheMatch() {
        Console c = setUp(TeamType.BLUE, true);
        ScoreboardState s = Admin.state(c);
        // At speed 100 the blue victory point drains in 20 ticks and fills for red in another 20,
        // which ends the match.
        s.setCaptureSpeed(100);
        Admin.send(Admin.rules(s, true));
        String out = c.run("tick 40", "tp Alice 50 64 0", "tick 40", "screen");
        assertFalse(s.isMatchStarted());
        assertTrue(out.contains("[net -> Bob] MatchEndPacket"), out);
        assertTrue(out.contains("text \"ПОБЕДА КОМАНДЫ\""), out);
    }

    @Test
    void theMvpScoreCountsOnlyTheDamageDealtThisMatch() {
        Console c = setUp(TeamType.NONE, false);
        ScoreboardState s = Admin.state(c);
        s.setPreMatchCountdownDuration(0);
        s.setMaxBlueTickets(1);
        Admin.send(Admin.rules(s, true));
        c.run("hurt Alice Bob 15", "hurt fall Bob 30", "tick 20", "respawn Bob");
        Admin.send(Admin.rules(s, true));
        // The score shown is 5, not 20, so the 15 damage from the earlier match is not counted.
        String out = c.run("hurt Alice Bob 5", "hurt fall Bob 30", "tick 20", "screen");
        assertTrue(out.contains("text \"Очки: 5\""), out);
    }

    @Test
    void whenTimeRunsOutTheTeamWithMoreTicketsWins() {
        Console c = setUp(TeamType.NONE, false);
        ScoreboardState s = Admin.state(c);
        // A one-minute match; 1200 ticks after the start is 60 seconds, so time runs out.
        s.setMatchDuration(1);
        s.setMaxRedTickets(900);
        Admin.send(Admin.rules(s, true));
        c.run("tick 40");
        assertEquals(59, s.getMatchTimeSeconds()); // the start second already counts
        String out = c.run("tick 1200", "screen");
        assertFalse(s.isMatchStarted());
        assertTrue(out.contains("Время матча истекло (1 мин)"), out);
        // 50 tokens is the base award alone.
        assertEquals(50, data(c, "Alice").getMilitaryTokens()); // red lost: no win bonus
    }
}
