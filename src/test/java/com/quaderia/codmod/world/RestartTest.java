package com.quaderia.codmod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.AdminActionPacket;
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
        c.run("join Alice op", "join Bob", "Alice /cod team join blue", "Bob /cod team join red",
                "hold Alice minecraft:iron_helmet", "tp Alice 10.5 64 20.5");
        c.send(AdminActionPacket.setBase(TeamType.BLUE));
        c.send(AdminActionPacket.addBuyZone(7.5));
        c.send(AdminActionPacket.addCapturePoint("A", 8, TeamType.RED, "", "", true, false, 2));
        c.send(AdminActionPacket.addCategory("Шлемы", "ARMOR"));
        c.send(AdminActionPacket.addShopItem("ШЛЕМЫ", 300, TeamType.BLUE, "helm", "", 2, 5, false, false, false, true,
                null, "Helmet", 1));
        c.send(AdminActionPacket.addBaseUpgrade("walls", "Walls", 500, "", "walls_v1", 1, 2, "Stone", TeamType.BLUE));
        c.send(AdminActionPacket.addPerk("tough", "Tough", "d", 30, "icon", "MAX_HEALTH_BOOST", 4.0, "root"));
        c.send(AdminActionPacket.addCosmetic("star", "Star", "d", 100, "BADGE", "tex"));
        c.send(new CreateSquadPacket("Alpha"));
        ScoreboardState before = state(c);
        before.getBluePurchasedUpgrades().add("walls");
        int shop = before.getShopItems().size();
        int perks = before.getPerks().size();
        int cosmetics = before.getCosmetics().size();

        String out = c.run("restart", "join Alice op", "join Bob");
        assertTrue(out.contains("[server] saved, stopped and started again"), out);
        assertFalse(out.contains("[net -> Bob] OpenGuiPacket"), "Bob still has a team: " + out);
        ScoreboardState s = state(c);
        assertFalse(s == before);
        // Everything the state saves comes back the same: teams, squads, zones, points, shop, upgrades, perks, cosmetics.
        assertEquals(before.m_7176_(new CompoundTag()), s.m_7176_(new CompoundTag()));

        PlayerData alice = s.getPlayers().values().stream().filter(p -> p.getName().equals("Alice")).findFirst().orElseThrow();
        assertEquals(TeamType.BLUE, alice.getTeam());
        SpawnPoint base = s.getSpawnPoints().get(0);
        assertEquals(10.5, base.getX());
        assertEquals("minecraft:iron_helmet", s.getShopItems().get(shop - 1).getItemStack().m_41720_().toString());
        assertEquals(java.util.List.of("walls"), s.getBluePurchasedUpgrades());
        assertEquals(perks, s.getPerks().size());
        assertEquals(cosmetics, s.getCosmetics().size());

        assertEquals(shop, ClientScoreboardState.getShopItems().size());
        assertEquals(1, ClientScoreboardState.getBuyZones().size());
        assertEquals(2, ClientScoreboardState.getPlayers().size());
    }
}
