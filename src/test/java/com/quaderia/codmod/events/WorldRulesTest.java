package com.quaderia.codmod.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.BuyCustomizationPacket;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.SpawnPoint;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class WorldRulesTest {
    static PlayerData data(Console c, String name) {
        return Admin.state(c).getPlayers().values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void aBoughtTitleStandsBeforeTheNameAndInTheTabList() {
        Console c = new Console();
        c.run("join Alice op", "join Bob");
        data(c, "Alice").setMilitaryTokens(300);
        Admin.sendToServer(new BuyCustomizationPacket("title_svo_veteran", 300));
        ServerPlayer alice = c.launcher.server().getPlayerByName("Alice");
        assertEquals("§e[Ветеран SVO]§r Alice", alice.m_5446_().getString());
        data(c, "Bob").unlockItem("title_stormtrooper");
        data(c, "Bob").setEquippedTitleId("title_stormtrooper");
        String out = c.run("leave Bob", "join Bob");
        System.err.println(out);
    }
}
