/*
 * Checks the screens that replace the pause menu, the death screen and the match summary for the
 * local player. Each test starts a Console, joins Alice and clicks the blue team card at 287 205.
 * It then drives keys and clicks and reads either the transcript or the value held in
 * Minecraft.m_91087_().f_91080_. The first two tests compare the pause menu's fourth row with and
 * without op.
 */
package com.quaderia.codmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.gui.AdminPanelScreen;
import com.quaderia.codmod.client.gui.DeploymentScreen;
import com.quaderia.codmod.client.gui.SvoPauseScreen;
import net.minecraft.client.Minecraft;
import com.quaderia.codmod.client.gui.SvoMainMenuScreen;
import org.junit.jupiter.api.Test;

/** Escape's pause screen, the local player's death screen and the match summary. */
class PauseAndDeathScreenTest {
    @Test
    void escapeOpensThePauseScreenWithTheAdminEntryForOps() {
        Console c = new Console();
        // The pause rows are hit at y 70 for resume, 130 for options and 160 for the op-only admin
        // panel, whose label is drawn at 45,162.
        String out = c.run("join Alice op", "click 287 205", "key escape", "screen");
        assertTrue(out.contains("[screen] SvoPauseScreen"), out);
        assertTrue(out.contains("text \"Панель администратора\" 45,162"), out);
        // The pause screen also shows blue's ticket count, 1000 on a fresh Console.
        assertTrue(out.contains("Тикеты синих: 1000"), out);
        c.run("click 100 160");
        assertInstanceOf(AdminPanelScreen.class, Minecraft.m_91087_().f_91080_);
        c.run("key escape", "key escape", "click 100 70");   // resume
        assertNull(Minecraft.m_91087_().f_91080_);
        c.run("key escape", "click 100 130");                // options
        assertTrue(c.run("screen").contains("[render] SvoOptionsScreen"));
    }

    @Test
    void aPlayerWhoIsNoOpHasNoAdminEntryAndQuitLeavesForTheTitle() {
        Console c = new Console();
        String out = c.run("join Alice", "click 287 205", "key escape", "screen");
        assertFalse(out.contains("Панель администратора"), out);
        // Without op, the same slot at 45,162 holds the quit entry, so click 100 160 disconnects
        // instead of opening the panel.
        assertTrue(out.contains("text \"Выйти\" 45,162"), out);
        out = c.run("click 100 160");
        assertTrue(out.contains("[client] disconnected\n[server] Alice left"), out);
        assertInstanceOf(SvoMainMenuScreen.class, Minecraft.m_91087_().f_91080_);
        // After quitting, Alice can join again on the same Console.
        assertTrue(c.run("join Alice").contains("[server] Alice joined (local client)"));
    }

    @Test
    void theLocalPlayersDeathShowsTheKillerAndStats() {
        Console c = new Console();
        // Bob joins red to be Alice's enemy and deals 5 first, so the death screen's damage total
        // covers both hits: 5 + 100 = 105.
        c.run("join Alice op", "join Bob", "click 287 205", "Bob /cod team join red", "hurt Bob Alice 5");
        String out = c.run("hurt Bob Alice 100", "screen");
        assertTrue(out.contains("[screen] SvoDeathScreen"), out);
        assertTrue(out.contains("text \"Убийца: Bob\""), out);
        assertTrue(out.contains("Оружие: Кулаки"), out);
        assertTrue(out.contains("Убийств за жизнь: 0"), out);
        assertTrue(out.contains("Получено урона: 105"), out);
        // The balance line is checked against whatever ClientDeathStats holds, not against a fixed
        // sum.
        assertTrue(out.contains("Баланс: " + ClientDeathStats.currentBalance + " ₽"), out);
        assertEquals("Bob", ClientDeathStats.killerName);
        // The respawn click goes through the server and opens the deployment screen rather than
        // returning straight to play.
        out = c.run("key escape", "click 427 305");           // Escape keeps it; respawn
        assertTrue(out.contains("[server] Alice respawned"), out);
        assertInstanceOf(DeploymentScreen.class, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void aDeathWithNoKillerNamesItsCause() {
        Console c = new Console();
        // A fall has no killer, so the cause takes the killer line and the weapon is unknown.
        String out = c.run("join Alice", "click 287 205", "hurt fall Alice 100", "screen");
        assertTrue(out.contains("Убийца: Падение"), out);
        assertTrue(out.contains("Оружие: Неизвестно"), out);
    }

    @Test
    void theMatchEndOpensTheSummaryForTheLocalTeam() {
        Console c = new Console();
        c.run("join Alice op", "click 287 205", "key escape");
        // The match is flagged as started before endMatch is called directly on the server state.
        // Blue wins, and blue is Alice's team, so she sees the victory summary.
        Admin.state(c).setMatchStarted(true);
        Admin.state(c).endMatch(c.launcher.server().m_129783_(), TeamType.BLUE, "Билеты Красных исчерпаны");
        // The click at 427 267 closes the summary, leaving no screen open.
        String out = c.run("screen", "click 427 267");
        assertTrue(out.contains("text \"ПОБЕДА КОМАНДЫ\""), out);
        assertTrue(out.contains("text \"Билеты Красных исчерпаны\""), out);
        assertTrue(out.contains("Военных жетонов за матч: +225"), out);   // 50, won 100, MVP 75
        assertNull(Minecraft.m_91087_().f_91080_);
    }
}
