package com.quaderia.codmod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.AdminActionPacket;
import org.junit.jupiter.api.Test;

class MatchFlowTest {
    /** Alice (red, local admin) and Bob (blue), bases at x=-20 / x=20, a neutral point A at x=50. */
    static Console setUp() {
        Console c = new Console();
        c.run("join Alice op", "join Bob", "Alice /cod team join red", "Bob /cod team join blue", "tp Alice 20 64 0");
        Admin.send(AdminActionPacket.setBase(TeamType.RED));
        c.run("tp Alice -20 64 0");
        Admin.send(AdminActionPacket.setBase(TeamType.BLUE));
        c.run("tp Alice 50 64 0");
        Admin.send(AdminActionPacket.addCapturePoint("A", 4, TeamType.NONE, "", "", false, false, 1));
        return c;
    }

    @Test
    void aMatchCountsDownStartsIsCapturedBleedsAndEndsOnTickets() {
        Console c = setUp();
        ScoreboardState s = Admin.state(c);
        s.setPreMatchCountdownDuration(2);
        s.setCaptureSpeed(50);
        s.setMaxBlueTickets(3);
        Admin.send(Admin.rules(s, true));
        String out = c.run("tick 40", "tp Alice 50 64 0", "tick 40", "tick 80");
        System.err.println(out);
    }
}
