/*
 * Tests squads, tactical markers and action sounds by sending packets as the local player Alice
 * and reading the Console output log, whose "[chat Name]", "[sound]" and "[sound -> Name]" lines
 * show who received what. setUp puts Alice and Bob on red and Carol on blue, so each test can
 * check that only the sender's team hears a callout. data looks up a player's stored PlayerData by
 * name on every call. Squads are also created and changed directly through ScoreboardState, which
 * lets the tests set up full, foreign or leaderless squads without more players.
 */
package com.quaderia.codmod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.Squad;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class SquadAndMarkerTest {
    /** Alice (local) and Bob are red, Carol is blue. */
    static Console setUp() {
        Console c = new Console();
        // Alice joins first and is the local player, so every Console.send packet is sent as her.
        c.run("join Alice op", "join Bob", "join Carol", "Alice /cod team join red", "Bob /cod team join red", "Carol /cod team join blue");
        return c;
    }

    static PlayerData data(Console c, String name) {
        return Admin.state(c).getPlayers().values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void aSquadIsFoundedAndAMarkIsSharedWithTheTeamUntilItExpires() {
        Console c = setUp();
        ScoreboardState s = Admin.state(c);
        // Founding a squad makes Alice its leader and gives the squad her team.
        String out = Console.send(new CreateSquadPacket("Альфа"));
        assertTrue(out.contains("[chat Alice] Отряд создан: Альфа"), out);
        Squad squad = s.getSquads().get(0);
        assertEquals(TeamType.RED, squad.getTeam());
        assertEquals(squad.getSquadId(), data(c, "Alice").getSquadId());
        assertTrue(data(c, "Alice").isSquadLeader());

        // The marker's chat goes only to red players. The label in this call is one that also
        // triggers the enemy_spotted sound.
        out = Console.send(new AddMarkerPacket(30, -40, "ВРАГ"));
        assertTrue(out.contains("[chat Bob] §6[МАРКЕР] §eAlice §7отметил: §cВРАГ"), out);
        assertFalse(out.contains("[chat Carol]"), out);
        // each team mate alone hears the callout, once
        assertEquals(1, out.split("\\[sound\\] codmod:enemy_spotted", -1).length - 1, out);
        assertEquals(1, out.split("\\[sound -> Bob\\] codmod:enemy_spotted", -1).length - 1, out);
        assertFalse(out.contains("[sound -> Carol]"), out);
        assertEquals(1, s.getTacticalMarkers().size());
        // The marker still exists after 900 ticks and is gone after 920, so its lifetime ends
        // within that last 20-tick window.
        c.run("tick 900");
        assertEquals(1, s.getTacticalMarkers().size());
        c.run("tick 20");
        assertTrue(s.getTacticalMarkers().isEmpty());
    }

    @Test
    void aTeamHasOneSquadAndAPlayerNeedsATeamToFoundOne() {
        Console c = setUp();
        // Creates a red squad directly; a second squad for the same team is then refused by the
        // limit.
        Admin.state(c).getOrCreateSquad("s1", "Браво", UUID.randomUUID(), TeamType.RED);
        assertTrue(Console.send(new CreateSquadPacket("Альфа")).contains("Достигнут предел отрядов!"));
        // After leaving her team, Alice fails the team check, and the squad count stays 1.
        c.run("Alice /cod team join none");
        assertTrue(Console.send(new CreateSquadPacket("Альфа")).contains("Сначала выберите команду!"));
        assertEquals(1, Admin.state(c).getSquads().size());
    }

    @Test
    void joiningNeedsAKnownSquadOfOnesTeamWithRoomAndLeavingTheLastMemberDisbandsIt() {
        Console c = setUp();
        ScoreboardState s = Admin.state(c);
        // These squads have random leader UUIDs that belong to no joined player.
        Squad blue = s.getOrCreateSquad("b1", "Синие", UUID.randomUUID(), TeamType.BLUE);
        Squad red = s.getOrCreateSquad("r1", "Красные", UUID.randomUUID(), TeamType.RED);
        assertTrue(Console.send(new JoinSquadPacket("nope")).contains("Отряд не найден!"));
        assertTrue(Console.send(new JoinSquadPacket("b1")).contains("Это отряд другой команды!"));
        // Tops red up to 9 members whatever it already holds, which is enough to trigger the full
        // reply.
        for (int i = red.getMembers().size(); i < 9; i++) red.addMember(UUID.randomUUID());
        assertTrue(Console.send(new JoinSquadPacket("r1")).contains("Отряд полон!"));
        red.getMembers().clear();
        // Leaves only the leader, so Alice can join as an ordinary member.
        red.addMember(red.getLeaderUuid());
        assertTrue(Console.send(new JoinSquadPacket("r1")).contains("Вы вступили в отряд: Красные"));
        assertEquals("r1", data(c, "Alice").getSquadId());
        assertFalse(data(c, "Alice").isSquadLeader());
        red.removeMember(red.getLeaderUuid());
        // Makes Alice the sole member and leader, so her leaving empties the squad.
        red.setLeaderUuid(data(c, "Alice").getUuid());
        // The squad id "leave" is the leave request. With no members left, red's squad is
        // disbanded and only blue's remains.
        assertTrue(Console.send(new JoinSquadPacket("leave")).contains("Вы покинули отряд"));
        assertEquals("", data(c, "Alice").getSquadId());
        assertEquals(java.util.List.of(blue), s.getSquads());
    }

    @Test
    void aPlayerWithNoTeamCannotMarkAndAnUnknownLabelIsSilent() {
        Console c = setUp();
        String out = Console.send(new AddMarkerPacket(1, 2, "ЗДЕСЬ"));
        assertTrue(out.contains("[chat Bob] §6[МАРКЕР] §eAlice §7отметил: §cЗДЕСЬ"), out);
        // An unrecognised label is still shared in chat but plays no sound.
        assertFalse(out.contains("[sound"), out);
        c.run("Alice /cod team join none");
        // Without a team the marker is refused, so only the first marker stays stored.
        Console.send(new AddMarkerPacket(1, 2, "ВРАГ"));
        assertEquals(1, Admin.state(c).getTacticalMarkers().size());
    }

    @Test
    void aReloadIsHeardNearbyButNotFromASpectator() {
        Console c = setUp();
        // Carol is moved far away while Bob is not, so only Bob is close enough to hear.
        c.run("tp Carol 100 64 100");
        String out = Console.send(new PlayActionSoundPacket("RELOAD"));
        assertTrue(out.contains("[sound -> Bob] codmod:reload"), out);
        assertFalse(out.contains("[sound -> Carol]"), out);
        // The action name is matched with case, so lower-case "reload" plays nothing.
        assertFalse(Console.send(new PlayActionSoundPacket("reload")).contains("[sound"));
        // Switches Alice to spectator mode, after which her reload makes no sound at all.
        c.launcher.server().getPlayerByName("Alice").m_143403_(net.minecraft.world.level.GameType.SPECTATOR);
        assertFalse(Console.send(new PlayActionSoundPacket("RELOAD")).contains("[sound"));
    }
}
