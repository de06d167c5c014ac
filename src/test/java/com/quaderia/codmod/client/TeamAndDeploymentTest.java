/*
 * Covers choosing a team on the team cards and the deployment screen shown after a respawn, where
 * a spawn point and a loadout are picked before deploying. Two static helpers are shared: alice
 * reads Alice's server-side record, and deploying prepares the setup. deploying builds a blue base
 * at 30 64 40, kills Alice and presses respawn. It returns a Console already on the deployment
 * screen with the given respawn cooldown.
 */
package com.quaderia.codmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.gui.DeploymentScreen;
import com.quaderia.codmod.network.AdminActionPacket;
import com.quaderia.codmod.world.ScoreboardState;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

/** Team cards and the deployment screen on the 854 x 480 GUI. */
class TeamAndDeploymentTest {
    static PlayerData alice(Console c) {
        ScoreboardState s = Admin.state(c);
        // Finds Alice by name among the server's players; orElseThrow fails the test if she has
        // not joined.
        return s.getPlayers().values().stream().filter(p -> p.getName().equals("Alice")).findFirst().orElseThrow();
    }

    @Test
    void theTeamCardsSendTheChosenTeam() {
        Console c = new Console();
        // The red card's label is drawn at 462,175 and the card is clicked at 487,205; the blue
        // card sits at 287,205.
        String out = c.run("join Alice", "screen", "click 487 205");
        assertTrue(out.contains("text \"Красные\" 462,175"), out);
        assertTrue(out.contains("[net -> server] JoinTeamPacket"), out);
        assertEquals(TeamType.RED, alice(c).getTeam());
        // The team must be set both on the server and in the client's scoreboard copy, and
        // choosing it closes the screen.
        assertEquals(TeamType.RED, ClientScoreboardState.getPlayerStats(alice(c).getUuid()).getTeam());
        assertNull(Minecraft.m_91087_().f_91080_);
        c.run("key escape", "click 100 100", "click 287 205");  // pause -> select team -> blue card
        assertEquals(TeamType.BLUE, alice(c).getTeam());
    }

    /** Alice (blue, op) with a blue base where she stands, no respawn cooldown, dead and respawned. */
    static Console deploying(int cooldown) {
        Console c = new Console();
        c.run("join Alice op", "click 287 205", "tp Alice 30 64 40");
        Admin.send(AdminActionPacket.setBase(TeamType.BLUE));
        ScoreboardState s = Admin.state(c);
        // The cooldown is set before Alice dies, which the refusal test relies on to see a 30 s
        // countdown.
        s.setRespawnCooldownDuration(cooldown);
        c.run("hurt fall Alice 100", "click 427 305");  // the death screen's respawn button
        assertInstanceOf(DeploymentScreen.class, Minecraft.m_91087_().f_91080_);
        return c;
    }

    @Test
    void deploymentPicksASpawnAndALoadoutAndDeploysThere() {
        Console c = deploying(0);
        ScoreboardState s = Admin.state(c);
        s.addCategory("rifles", "PRIMARY");
        c.run("hold Alice tacz:modern_kinetic_gun");
        // The shop item ak goes into rifles, a PRIMARY category, with team NONE.
        Admin.send(AdminActionPacket.addShopItem("rifles", 10, TeamType.NONE, "ak", "", 0, 0, false, false, false,
                false, net.minecraft.world.item.ItemStack.f_41583_, "", 1));
        alice(c).unlockItem("ak");
        // Alice is moved off the base to 0 64 0, so deploying must carry her back near x 30.
        c.run("tp Alice 0 64 0", "join Bob");   // Bob's join syncs the unlock
        // The pick is stored on the server under PRIMARY as ak.
        String out = c.run("click 500 435", "screen", "click 520 368");  // primary slot, its first row
        assertTrue(out.contains("[net -> server] SelectLoadoutPacket"), out);
        assertEquals("ak", alice(c).getEquippedItem("PRIMARY"));
        Object deployment = Minecraft.m_91087_().f_91080_;
        // The deployment screen holds a map texture while open, and it must be released once she
        // deploys.
        assertNotNull(Game.mapTexture(deployment));
        out = c.run("click 250 70", "screen", "click 250 435");          // the base row, deploy
        // The base row's label is drawn at 197,67. The refusal test looks at the same position to
        // tell whether the blue base is offered.
        assertTrue(out.contains("text \"🏠 Blue Base\" 197,67 #FF00D0FF"), out);
        assertTrue(out.contains("[net -> server] RequestRespawnPacket"), out);
        assertTrue(out.contains("[chat Alice] Вы высадились: Blue Base"), out);
        assertNull(Minecraft.m_91087_().f_91080_);
        assertNull(Game.mapTexture(deployment));
        double x = c.launcher.server().getPlayerByName("Alice").m_20185_();
        // Deploying at the base set at x 30 must put Alice within 2.5 blocks of it.
        assertTrue(Math.abs(x - 30) <= 2.5, "x " + x);
    }

    @Test
    void deployIsRefusedWithoutASpawnOrDuringTheCooldown() {
        Console c = deploying(30);
        // Neither press sends a packet: the first has no spawn selected, and both fall inside the
        // 30 s cooldown shown as ВЫСАДКА ЧЕРЕЗ 30.
        String out = c.run("screen", "click 250 435");     // nothing selected, cooling down
        out += c.run("click 250 70", "click 250 435");     // selected, still cooling down
        assertTrue(out.contains("ВЫСАДКА ЧЕРЕЗ 30"), out);
        assertFalse(out.contains("[net -> server]"), out);
        assertInstanceOf(DeploymentScreen.class, Minecraft.m_91087_().f_91080_);
        out = c.run("key escape");                          // Escape does not close it
        assertInstanceOf(DeploymentScreen.class, Minecraft.m_91087_().f_91080_);
        // the other team's base is not offered
        c.run("Alice /cod team join red");
        out = c.run("screen");
        assertFalse(out.contains("Blue Base\" 197"), out);
    }
}
