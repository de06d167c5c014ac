package com.quaderia.codmod.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Console;
import org.junit.jupiter.api.Test;

class LoginTest {
    @Test
    void aPlayerWithNoTeamIsSentTheTeamSelection() {
        String out = new Console().run("join Alice op", "join Bob");
        assertTrue(out.contains("[screen] TeamSelectionScreen"), out);
        assertTrue(out.contains("[net -> Bob] OpenGuiPacket"), out);
    }
}
