/*
 * Checks the in-game HUD by rendering a frame with screen and searching the printed draw calls. It
 * covers which vanilla overlays remain, the ticket counts, countdown, buy-zone and capture labels,
 * the minimap letter and money. It also covers notification timing, kill-effect timing and the
 * scoreboard shown while Tab is held. Each test sets server state and syncs it, then runs ticks or
 * frames and compares exact text and coordinates.
 */
package com.quaderia.codmod.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.network.ShowNotificationPacket;
import com.quaderia.codmod.world.BuyZone;
import com.quaderia.codmod.world.CapturePoint;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The HUD drawn by `screen` with no screen open. */
class HudTest {
    @Test
    void theHudReplacesTheVanillaBarsAndShowsTicketsZoneCaptureAndMoney() {
        Game f = new Game();
        ServerPlayer alice = f.player("Alice");
        // The zone needs the dimension id in the same string form that BuyZone.isInside compares
        // with.
        String dim = alice.m_9236_().m_46472_().m_135782_().toString();
        // The buy zone and the capture point are both centred on Alice, so she is inside each.
        f.state().addBuyZone(new BuyZone("shop", dim, alice.m_20185_(), alice.m_20186_(), alice.m_20189_(), 10));
        CapturePoint alpha = new CapturePoint("Alpha", alice.m_20185_(), alice.m_20186_(), alice.m_20189_(), 10);
        alpha.setProgress(40);
        alpha.setCapturingTeam(TeamType.RED);
        f.state().addCapturePoint(alpha);
        f.state().setRedTickets(750);
        f.state().setPreMatchCountdown(12);
        f.sync();
        String out = f.run("screen");
        assertTrue(out.contains("[render] HUD"), out);
        assertTrue(out.contains("  overlay minecraft:crosshair"), out);
        for (String bar : new String[] {"player_health", "armor_level", "food_level", "air_level", "experience_bar", "hotbar", "player_list"}) {
            assertFalse(out.contains("overlay minecraft:" + bar), bar + " is drawn: " + out);
        }
        assertTrue(out.contains("text \"МАТЧ НАЧНЁТСЯ ЧЕРЕЗ 12\""), out);
        // Red's 750 differs from the untouched 1000, which shows where each count is drawn: 1000
        // at x 372 and 750 at x 464.
        assertTrue(out.contains("text \"1000\" 372,12"), out);
        assertTrue(out.contains("text \"750\" 464,12"), out);
        assertTrue(out.contains("text \"🛒 ЗОНА ЗАКУПКИ\""), out);
        assertTrue(out.contains("text \"🏳️ Alpha: ЗАХВАТ 40%\""), out);
        // the point's letter over the progress bar and on the minimap
        assertTrue(out.contains("text \"A\" 424,30"), out);
        assertTrue(out.contains("text \"A\" 786,61"), out);
        assertTrue(out.contains("text \"1000 ₽\""), out);
        // F1 hides it all
        out = f.run("key f1", "screen", "key f1");
        assertFalse(out.contains("text "), out);
    }

    @Test
    void aNotificationFromTheServerShowsUntilItsEightyTicksRunOut() {
        Game f = new Game();
        f.run("tick 80");
        NetworkHandler.sendToPlayer(new ShowNotificationPacket("ТОЧКА ЗАХВАЧЕНА", "Alpha", 0xFF00D0FF), f.player("Alice"));
        // After 79 ticks the notification still shows, and the 80th tick removes it.
        String out = f.run("tick 79", "screen");
        assertTrue(out.contains("text \"ТОЧКА ЗАХВАЧЕНА\""), out);
        assertTrue(out.contains("text \"Alpha\""), out);
        out = f.run("tick", "screen");
        assertFalse(out.contains("ТОЧКА ЗАХВАЧЕНА"), out);
    }

    @Test
    void aKillShowsTheKillEffectForFortyFourFrames() {
        Game f = new Game();
        for (int i = 0; i < 45; i++) {
            f.run("screen");
        }
        // Alice hits Bob for 100, which kills him. The kill plays the crit sound and starts the
        // effect on this frame.
        String out = f.run("hurt Alice Bob 100", "screen");
        assertTrue(out.contains("[sound] minecraft:entity.player.attack.crit"), out);
        assertTrue(out.contains("text \"УБИЙСТВО ПОДТВЕРЖДЕНО\""), out);
        assertTrue(out.contains("text \"ЛИКВИДИРОВАН BOB\""), out);
        assertTrue(out.contains("text \"+200 руб.\""), out);
        // The kill frame plus 43 more still show the effect, 44 frames in all, and the next frame
        // does not.
        for (int i = 0; i < 43; i++) {
            out = f.run("screen");
        }
        assertTrue(out.contains("УБИЙСТВО ПОДТВЕРЖДЕНО"), out);
        out = f.run("screen");
        assertFalse(out.contains("УБИЙСТВО ПОДТВЕРЖДЕНО"), out);
    }

    @Test
    void theScoreboardShowsWhileTabIsHeldAndTheHotbarIsTheModsOwn() {
        Game f = new Game();
        String out = f.run("hold Alice tacz:modern_kinetic_gun", "screen");
        // The held gun is drawn by the mod's own hotbar at 338,461, while the vanilla hotbar
        // overlay stays off.
        assertTrue(out.contains("item tacz:modern_kinetic_gun 338,461"), out);
        assertFalse(out.contains("СИНИЕ ("), out);
        // down tab holds the key, so the board stays up until up tab releases it.
        out = f.run("hurt Alice Bob 100", "down tab", "screen");
        assertTrue(out.contains("text \"СИНИЕ (1000)\""), out);
        assertTrue(out.contains("text \"КРАСНЫЕ (1000)\""), out);
        // Bob: 0 kills, 1 death
        assertTrue(out.contains("text \"Bob\" 152,184"), out);
        assertTrue(out.contains("text \"1\" 317,184"), out);
        assertTrue(out.contains("text \"1100 ₽\"") && out.contains("text \"0 мс\""), out); // Bob's money and ping
        out = f.run("up tab", "screen");
        assertFalse(out.contains("СИНИЕ ("), out);
    }
}
