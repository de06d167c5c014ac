package com.quaderia.codmod.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.AdminActionPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.network.RequestRespawnPacket;
import com.quaderia.codmod.world.ScoreboardState;
import org.junit.jupiter.api.Test;

class CombatTest {
    @Test
    void explore() {
        Console c = new Console();
        c.run("join Alice op", "join Bob", "Alice /cod team join red", "Bob /cod team join blue", "tp Alice 20 64 0");
        Admin.send(AdminActionPacket.setBase(TeamType.RED));
        ScoreboardState s = Admin.state(c);
        s.setRespawnCooldownDuration(0);
        String out = c.run("hold Bob tacz:modern_kinetic_gun", "hurt Bob Alice 8", "hurt Bob Alice 20", "respawn Alice", "tick 3", "screen");
        NetworkHandler.INSTANCE.sendToServer(new RequestRespawnPacket("Red Base"));
        out = c.run("tick 1");
        System.err.println(c.launcher.server().getPlayerByName("Alice").m_150109_());
    }
}
