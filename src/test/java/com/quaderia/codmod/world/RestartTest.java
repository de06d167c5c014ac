/*
 * Checks that a match setup built through the admin menu survives a server restart. A Console
 * scripts joins, GUI clicks and typed text to set teams, zones, a shop item, an upgrade, a perk
 * and a cosmetic. It also sends a squad packet and marks an upgrade bought directly on the state.
 * After a restart and rejoin it compares the saved tags of the old and new state, then spot-checks
 * values on the server and on the client's copy.
 */
package com.quaderia.codmod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.CreateSquadPacket;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class RestartTest {
    private static ScoreboardState state(Console c) {
        return ScoreboardState.get(c.launcher.server().m_129783_());
    }

    @Test
    void theAdminsSetUpIsBackAfterARestart() {
        Console c = new Console();
        // A saved world whose players join again: from here on only data the mod marks changed is saved.
        c.run("join Alice op", "join Bob", "restart", "join Alice op", "join Bob");
        c.run("click 287 205", "Bob /cod team join red",   // Alice takes the blue card
                "hold Alice minecraft:iron_helmet", "tp Alice 10.5 64 20.5", "Alice /cod admin menu");
        // zones: blue base, a buy zone, a capture point; shop: an item from the held helmet
        c.run("click 277 85", "click 187 120", "click 267 205", "click 206 385");
        c.run("click 377 85", "click 147 181", "type helm", "click 167 305");
        // upgrades, perks, cosmetics
        c.run("click 477 85", "click 147 133", "type walls", "click 232 133", "type Walls", "click 167 285");
        c.run("click 577 85", "click 147 127", "type tough", "click 232 127", "type Tough", "click 167 335");
        c.run("click 677 85", "click 147 133", "type star", "click 232 133", "type Star", "click 167 340");
        c.send(new CreateSquadPacket("Alpha"));
        ScoreboardState before = state(c);
        before.getBluePurchasedUpgrades().add("walls");
        // The helmet item is expected last, at index shop - 1, after the restart.
        int shop = before.getShopItems().size();

        String out = c.run("restart", "join Alice op", "join Bob");
        assertTrue(out.contains("[server] saved, stopped and started again"), out);
        // An OpenGuiPacket to Bob after he rejoins fails the test, as a sign that his red team was
        // lost.
        assertFalse(out.contains("[net -> Bob] OpenGuiPacket"), "Bob still has a team: " + out);
        ScoreboardState s = state(c);
        // A new object is required, so the equal tags below come from loading and not from one
        // shared instance.
        assertFalse(s == before);
        // Everything the state saves comes back the same: teams, squads, zones, points, shop, upgrades, perks, cosmetics.
        assertEquals(before.m_7176_(new CompoundTag()), s.m_7176_(new CompoundTag()));

        PlayerData alice = s.getPlayers().values().stream().filter(p -> p.getName().equals("Alice")).findFirst().orElseThrow();
        assertEquals(TeamType.BLUE, alice.getTeam());
        // 10.5 is the x Alice was moved to before she set the blue base.
        assertEquals(10.5, s.getSpawnPoints().get(0).getX());
        assertEquals(1, s.getBuyZones().size());
        assertEquals(1, s.getCapturePoints().size());
        assertEquals("minecraft:iron_helmet", s.getShopItems().get(shop - 1).getItemStack().m_41720_().toString());
        assertEquals(java.util.List.of("walls"), s.getBluePurchasedUpgrades());
        assertTrue(s.getPerks().stream().anyMatch(p -> p.getId().equals("tough")));
        assertTrue(s.getCosmetics().stream().anyMatch(k -> k.getId().equals("star")));

        // The client's copy after the rejoin: as many shop items as the server, one buy zone, and
        // two players, Alice and Bob.
        assertEquals(shop, ClientScoreboardState.getShopItems().size());
        assertEquals(1, ClientScoreboardState.getBuyZones().size());
        assertEquals(2, ClientScoreboardState.getPlayers().size());
    }
}
