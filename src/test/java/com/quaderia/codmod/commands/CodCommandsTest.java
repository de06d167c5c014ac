/*
 * Runs the /cod subcommands as chat lines typed by named players through a Console. It checks the
 * replies, the server's ScoreboardState and the client's synced copy. The helpers build on each
 * other: state and data read the server record, and aliceWithBlueBase puts Alice in blue with a
 * base where she stands. aliceLeadingASquad then adds 50 materials and a squad, so rally tests
 * start ready. Packets go straight through NetworkHandler.INSTANCE to set bases and create squads
 * without any screen.
 */
package com.quaderia.codmod.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.AdminActionPacket;
import com.quaderia.codmod.network.CreateSquadPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.SpawnPoint;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class CodCommandsTest {
    private static ScoreboardState state(Console c) {
        // Looked up on each call from the Console's server, so every read sees current server
        // values.
        return ScoreboardState.get(c.launcher.server().m_129783_());
    }

    private static PlayerData data(Console c, String name) {
        // Finds a player's server record by name; orElseThrow fails the test if no such player
        // joined.
        return state(c).getPlayers().values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    /** Alice (op, local) in the blue team with a blue base where she stands (0.5 64 0.5). */
    private static Console aliceWithBlueBase() {
        Console c = new Console();
        c.run("join Alice op", "Alice /cod team join blue");
        NetworkHandler.INSTANCE.sendToServer(AdminActionPacket.setBase(TeamType.BLUE));
        return c;
    }

    @Test
    void teamJoinPutsThePlayerInTheTeamAndSyncsEveryone() {
        Console c = new Console();
        String out = c.run("join Alice op", "join Bob", "Bob /cod team join red");
        assertTrue(out.contains("[chat Bob] §aВы присоединились к команде: Red"), out);
        assertEquals(TeamType.RED, data(c, "Bob").getTeam());
        // The sync must follow Bob's command, so only the output after the echoed command line is
        // searched.
        assertTrue(out.substring(out.indexOf("> Bob /cod")).contains("[net -> Bob] SyncScoreboardPacket"), out);
        // The client copy of the scoreboard must also list Bob as red.
        assertEquals(TeamType.RED, ClientScoreboardState.getPlayers().stream()
                .filter(p -> p.getName().equals("Bob")).findFirst().orElseThrow().getTeam());
    }

    @Test
    void aBadFactionLeavesNoTeamAMissingOneIsRefusedAndAChangeOfTeamLeavesTheSquad() {
        Console c = new Console();
        c.run("join Alice op", "Alice /cod team join red");
        // CreateSquadPacket makes Alice a squad leader, which the same-team rejoin below must
        // keep.
        NetworkHandler.INSTANCE.sendToServer(new CreateSquadPacket("Alpha"));
        assertFalse(data(c, "Alice").getSquadId().isEmpty());

        String out = c.run("Alice /cod team join red");
        assertFalse(data(c, "Alice").getSquadId().isEmpty(), "the same team keeps the squad");
        // green ends in None, which drops the squad, and a join with no faction is rejected as a
        // command. Alice was the only member, so her squad is removed entirely.
        out = c.run("Alice /cod team join green", "Alice /cod team join");
        assertTrue(out.contains("[chat Alice] §aВы присоединились к команде: None"), out);
        assertTrue(out.contains("[chat Alice] Unknown or incomplete command"), out);
        assertEquals(TeamType.NONE, data(c, "Alice").getTeam());
        assertEquals("", data(c, "Alice").getSquadId());
        assertFalse(data(c, "Alice").isSquadLeader());
        assertTrue(state(c).getSquads().isEmpty());
    }

    @Test
    void materialsTakeGivesFiftyFromTheTeamsBase() {
        Console c = aliceWithBlueBase();
        // At 20 64 15 Alice is about 24.3 blocks from the base at 0.5 64 0.5. One take moves 50 of
        // the 120, leaving 70 on the server and in the client copy.
        state(c).setBlueBaseMaterials(120);
        String out = c.run("tp Alice 20 64 15", "Alice /cod materials take");
        assertTrue(out.contains("[chat Alice] §aВы взяли строительные материалы. Текущий запас: 50 шт. (Остаток на базе: 70)"), out);
        assertEquals(50, data(c, "Alice").getMaterialsCount());
        assertEquals(70, state(c).getBlueBaseMaterials());
        assertEquals(70, ClientScoreboardState.getBlueBaseMaterials());
    }

    @Test
    void materialsTakeIsRefusedWithoutTeamBaseNearnessOrStock() {
        Console c = new Console();
        // The first take fails for want of a team, the second for want of a red base.
        String out = c.run("join Alice op", "Alice /cod materials take", "Alice /cod team join red", "Alice /cod materials take");
        assertTrue(out.contains("[chat Alice] §cВы должны выбрать команду перед получением материалов!"), out);
        assertTrue(out.contains("[chat Alice] §cГлавная база вашей команды не установлена!"), out);

        c = aliceWithBlueBase();
        state(c).setRedBaseMaterials(500);   // the other team's stock is not drawn from
        state(c).setBlueBaseMaterials(49);
        // Distance is taken from the exact position. 20.5 64 15.6 is about 25.06 blocks away and
        // refused there for distance even though the stock is still 49, while 0.5 64 25.5 at
        // exactly 25.0 is accepted.
        out = c.run("Alice /cod materials take", "tp Alice 20.5 64 15.6", "Alice /cod materials take");
        assertTrue(out.contains("[chat Alice] §cНа базе недостаточно материалов! (Доступно: 49 шт.)"), out);
        assertTrue(out.contains("[chat Alice] §cВы должны находиться на главной базе"), out);
        state(c).setBlueBaseMaterials(50);
        c.run("tp Alice 0.5 64 25.5", "Alice /cod materials take");
        assertEquals(50, data(c, "Alice").getMaterialsCount());
        assertEquals(0, state(c).getBlueBaseMaterials());
        // Blue's stock falls to 0, while red's 500 stays untouched.
        assertEquals(500, state(c).getRedBaseMaterials());
    }

    /** Alice leads squad Alpha with 50 materials, her blue base at 0.5 64 0.5. */
    private static Console aliceLeadingASquad() {
        Console c = aliceWithBlueBase();
        state(c).setBlueBaseMaterials(50);
        // Takes the whole 50 so the rally's cost is in hand.
        c.run("Alice /cod materials take");
        NetworkHandler.INSTANCE.sendToServer(new CreateSquadPacket("Alpha"));
        return c;
    }

    @Test
    void rallyPlaceSetsTheSquadsRallyAndBannerAndTellsTheSquad() {
        Console c = aliceLeadingASquad();
        // 80.3 64 0.9 lies in block 80 64 0, so the rally is stored at its centre 80.5, 0.5 and
        // the banner is placed in that block.
        String out = c.run("tp Alice 80.3 64 0.9", "Alice /cod rally place");
        assertTrue(out.contains("[chat Alice] Командир отряда поставил точку сбора"), out);
        SpawnPoint rally = state(c).getSpawnPoints().stream().filter(s -> s.getType() == SpawnPoint.Type.RALLY).findFirst().orElseThrow();
        assertEquals(data(c, "Alice").getSquadId(), rally.getSquadId());
        assertEquals(TeamType.BLUE, rally.getTeam());
        assertEquals(80.5, rally.getX());
        assertEquals(0.5, rally.getZ());
        assertEquals(0, data(c, "Alice").getMaterialsCount());
        assertEquals("minecraft:blue_banner", c.launcher.server().m_129783_().m_8055_(new BlockPos(80, 64, 0)).getBlock().toString());
        // The client sees two spawn points: the blue base and the rally.
        assertEquals(2, ClientScoreboardState.getSpawnPoints().size());
    }

    @Test
    void rallyPlaceNeedsASquadLeadershipMaterialsDistanceAndNoOtherRally() {
        Console c = aliceWithBlueBase();
        String out = c.run("Alice /cod rally place");
        assertTrue(out.contains("[chat Alice] Вы должны быть в отряде!"), out);

        c = aliceLeadingASquad();
        // Leadership is cleared straight on the server record and restored after the check.
        data(c, "Alice").setSquadLeader(false);
        out = c.run("Alice /cod rally place");
        assertTrue(out.contains("[chat Alice] Точку сбора ставит только командир отряда!"), out);
        data(c, "Alice").setSquadLeader(true);

        // The rally stands at the block's centre: 64.0 from the blue base is too close, a red base
        // counts as well, and exactly 65.0 is far enough.
        out = c.run("tp Alice 64.2 64 0", "Alice /cod rally place");
        assertTrue(out.contains("[chat Alice] Слишком близко к базе! Нужно не меньше 65 блоков"), out);
        c.run("tp Alice 200 64 0");
        // The red base is set where Alice stands at x 200, so at 150 she is about 50 blocks from
        // it.
        NetworkHandler.INSTANCE.sendToServer(AdminActionPacket.setBase(TeamType.RED));
        out = c.run("tp Alice 150 64 0", "Alice /cod rally place");
        assertTrue(out.contains("Слишком близко к базе!"), out);
        // 65.9 is in block 65, centre 65.5, exactly 65.0 from the blue base, and that is accepted.
        out = c.run("tp Alice 65.9 64 0", "Alice /cod rally place");
        assertTrue(out.contains("поставил точку сбора"), out);

        out = c.run("tp Alice 0 64 100", "Alice /cod rally place");
        assertTrue(out.contains("[chat Alice] У вашего отряда уже есть точка сбора!"), out);
        // Removing the rally straight from state lets the next attempt pass the one-rally check
        // and reach the materials check, which fails because the 50 were spent.
        state(c).getSpawnPoints().removeIf(s -> s.getType() == SpawnPoint.Type.RALLY);
        out = c.run("Alice /cod rally place");
        assertTrue(out.contains("[chat Alice] Недостаточно материалов! Нужно 50 шт."), out);
    }

    @Test
    void resetAndAdminMenuNeedOp() {
        Console c = aliceLeadingASquad();
        c.run("tp Alice 80 64 0", "Alice /cod rally place", "join Bob");
        // Bob is not op, so both commands are unknown to him, and the base and rally stay.
        String out = c.run("Bob /cod reset", "Bob /cod admin menu");
        assertEquals(2, out.split("Unknown or incomplete command", -1).length - 1, out);
        assertEquals(2, state(c).getSpawnPoints().size());

        // Reset clears squads, rally points, squad ids and materials but keeps teams and the base
        // spawn, and tells every player.
        out = c.run("Alice /cod reset");
        assertTrue(out.contains("[chat Bob] §6Администратор сбросил параметры матча!"), out);
        assertTrue(state(c).getSquads().isEmpty());
        assertEquals(1, state(c).getSpawnPoints().size());
        assertEquals(SpawnPoint.Type.BASE, state(c).getSpawnPoints().get(0).getType());
        assertEquals("", data(c, "Alice").getSquadId());
        assertEquals(0, data(c, "Alice").getMaterialsCount());
        assertEquals(TeamType.BLUE, data(c, "Alice").getTeam());

        // For an op, the admin menu opens AdminPanelScreen on the caller's client.
        out = c.run("Alice /cod admin menu");
        assertTrue(out.contains("[screen] AdminPanelScreen"), out);
    }
}
