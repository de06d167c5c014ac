/*
 * Checks what joining and leaving do to team selection and to the client-side player list. A
 * player without a team is sent the selection screen: Alice's shows locally, and Bob's arrives as
 * an OpenGuiPacket. A player who leaves drops out of the client list, but the server keeps his
 * record, so a returning player keeps his team.
 */
package com.quaderia.codmod.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.world.ScoreboardState;
import org.junit.jupiter.api.Test;

class LoginTest {
    @Test
    void aPlayerWithNoTeamIsSentTheTeamSelection() {
        String out = new Console().run("join Alice op", "join Bob");
        assertTrue(out.contains("[screen] TeamSelectionScreen"), out);
        assertTrue(out.contains("[net -> Bob] OpenGuiPacket"), out);
    }

    @Test
    void theOthersAreSyncedWhenAPlayerLeavesAndAReturningPlayerKeepsHisTeam() {
        Console c = new Console();
        c.run("join Alice op", "join Bob", "Bob /cod team join red");
        // Both joined players are in the local client's list.
        assertEquals(2, ClientScoreboardState.getPlayers().size());

        c.run("leave Bob");
        assertEquals(java.util.List.of("Alice"), ClientScoreboardState.getPlayers().stream().map(PlayerData::getName).toList());
        assertEquals(2, ScoreboardState.get(c.launcher.server().m_129783_()).getPlayers().size(), "records are kept");

        String out = c.run("join Bob");
        // Bob's kept record still has the red team, so no selection GUI is sent to him again.
        assertFalse(out.contains("[net -> Bob] OpenGuiPacket"), out);
        assertEquals(2, ClientScoreboardState.getPlayers().size());
    }
}
