/*
 * Drives a Game fixture with text commands and searches the returned transcript for what the
 * client draws and sends. It covers three things: how enemy and teammate name tags are drawn, the
 * camera mode after F5 under the third-person switch, and the reload voice line. Each test builds
 * its own Game. The one state shared across calls is the static reload timer that eightSecondsPass
 * rewrites.
 */
package com.quaderia.codmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/** Name tags, the forced first-person camera and the reload voice line. */
class NameTagAndKeysTest {
    /**
     * Transcript line logged when the client sends the voice-line packet. The reload test counts
     * it by splitting the output on it.
     */
    private static final String RELOAD_SENT = "[net -> server] PlayActionSoundPacket";

    @Test
    void anEnemysNameTagIsHiddenAndATeammatesCarriesItsTitle() {
        Game f = new Game();
        String out = f.run("screen");
        // Bob starts on the other team from Alice, so his tag is not drawn at all.
        assertTrue(out.contains("[nametag Bob] hidden"), out);

        // Joining red puts Bob on Alice's team, so his tag is drawn instead of hidden, and the
        // title must appear in it only once.
        f.run("Bob /cod team join red");
        f.data("Bob").setEquippedTitleId("title_svo_veteran");
        out = f.run("leave Bob", "join Bob", "screen");   // the server's name for Bob now carries the title
        assertTrue(out.contains("Bob is shown as \"§e[Ветеран SVO]§r Bob\""), out);
        assertTrue(out.contains("[nametag Bob] §e[Ветеран SVO]§r Bob"), out);   // the client adds it once
    }

    @Test
    void theCameraIsForcedBackToFirstPersonWhileThirdPersonIsDisabled() {
        Game f = new Game();
        String out = f.run("key f5", "tick");
        assertTrue(out.contains("[camera] THIRD_PERSON_BACK"), out);
        assertFalse(out.contains("[camera] FIRST_PERSON"), out);

        f.state().setDisableThirdPerson(true);
        f.sync();
        out = f.run("tick", "key f5", "key f5", "tick");
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
        // counts every FIRST_PERSON line. With third person disabled, this tick, F5, F5, tick
        // sequence must log two corrections.
        assertEquals(2, out.split("\\[camera\\] FIRST_PERSON", -1).length - 1, out);
        // The correction is logged right after a tick command, before that tick's server line.
        assertTrue(out.contains("> tick\n[camera] FIRST_PERSON\n[server] game time"), out);
    }

    /** The time of the last voice line is the mod's own clock; setting it back stands for 8 s passing. */
    private static void eightSecondsPass() throws ReflectiveOperationException {
        // The field is static, so setLong takes a null target, and setAccessible lets the write
        // through whatever access the field has.
        Field last = ClientModEvents.ClientForgeTickEvents.class.getDeclaredField("lastReloadVoiceTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    void reloadingAGunSendsTheVoiceLineAtMostOnceInEightSecondsAndOnlySometimes() throws ReflectiveOperationException {
        Game f = new Game();
        f.run("hold Alice tacz:modern_kinetic_gun");
        int sent = 0;
        int tries = 40;
        for (int i = 0; i < tries; i++) {
            eightSecondsPass();
            // Three reloads inside one window may send at most one voice line, and a sent line
            // must also be played locally as codmod:reload.
            String out = f.run("key r", "key r", "key r");
            int n = out.split(java.util.regex.Pattern.quote(RELOAD_SENT), -1).length - 1;
            assertTrue(n <= 1, out);
            if (n == 1) {
                assertTrue(out.contains("[sound] codmod:reload"), out);
            }
            // Over 40 windows the total must land between 1 and 19, since tries / 2 is 20.
            sent += n;
        }
        // a 20% chance: some but far from all of the 40 windows
        assertTrue(sent > 0 && sent < tries / 2, "sent " + sent);

        // no gun in hand, no voice line
        f.run("hold Alice minecraft:air");
        // With air in hand the key never sends the line, even though the timer is reset before
        // each of the 20 presses.
        for (int i = 0; i < 20; i++) {
            eightSecondsPass();
            assertFalse(f.run("key r").contains(RELOAD_SENT));
        }
    }
}
