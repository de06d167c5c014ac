/*
 * Exercises four in-game screens opened by keys on a Game fixture: the tactical map with squads
 * and markers, operations, base upgrades and character customization. Each test sets server state
 * through f.state() or f.data(...) and calls f.sync() after changing it. It then presses the key,
 * runs a tick and clicks fixed coordinates. Results are checked on both sides: the transcript for
 * packets, chat and sounds, and the server state for what the packets changed. Refusals decided on
 * the client show up as the REFUSED sound with no packet, while server refusals arrive as chat.
 */
package com.quaderia.codmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.BaseUpgrade;
import com.quaderia.codmod.world.Squad;
import com.quaderia.codmod.world.TacticalMarker;
import org.junit.jupiter.api.Test;

/** The tactical map (M), operations (H), base upgrades (U) and customization (Y) screens. */
class TacticalScreensTest {
    /**
     * Bass note played when the client refuses a click. Tests count it alongside the absence of
     * the matching packet.
     */
    private static final String REFUSED = "[sound] minecraft:block.note_block.bass";

    @Test
    void mOpensTheMapWhereASquadIsCreatedAndAnEnemyMarked() {
        Game f = new Game();
        // the create button is at 90,415; a right click right of the squad panel opens the marker menu
        String out = f.run("key m", "tick", "click 90 415", "click 487 205 right", "screen", "click 497 213", "screen");
        // The create click gives Alice a named squad, and the marker click at 497,213 picks the
        // ВРАГ entry drawn at 493,213.
        assertTrue(out.contains("[screen] TacticalMapScreen"), out);
        assertTrue(out.contains("[chat Alice] Отряд создан: Отряд 1"), out);
        assertTrue(out.contains("text \"ВРАГ\" 493,213"), out);
        assertTrue(out.contains("[net -> server] AddMarkerPacket"), out);
        assertTrue(out.contains("[chat Alice] §6[МАРКЕР] §eAlice §7отметил: §cВРАГ"), out);
        assertFalse(out.contains("[chat Bob] §6[МАРКЕР]"), "blue is not told of red's marker: " + out);
        assertTrue(out.contains("blit codmod:textures/icons/enemy.png"), out);
        // The marker is stored on the server with Alice's team, red.
        TacticalMarker marker = f.state().getTacticalMarkers().get(0);
        assertEquals(TeamType.RED, marker.getTeam());
        // 60 px right of the centre at zoom 3 is 20 blocks east of Alice
        assertEquals(f.player("Alice").m_20185_() + 20, marker.getX(), 1e-6);
        assertFalse(f.data("Alice").getSquadId().isEmpty());
        // The map screen is kept for a later check. Game.mapTexture is non-null while the map is
        // open and null once the death screen replaces it.
        Object map = net.minecraft.client.Minecraft.m_91087_().f_91080_;
        assertNotNull(Game.mapTexture(map));
        f.run("hurt fall Alice 100");   // the death screen takes the map's place
        assertNull(Game.mapTexture(map));
    }

    @Test
    void theVehicleSubmenuMarksATank() {
        Game f = new Game();
        // row 1 opens the vehicles list in place; its row 1 is the tank
        String out = f.run("key m", "tick", "click 300 100 right", "click 310 124", "screen", "click 310 124");
        assertTrue(out.contains("⬅ НАЗАД"), out);
        assertTrue(out.contains("отметил: §cТАНК"), out);
        // The stored label is plain ТАНК, without the colour code shown in chat.
        assertEquals("ТАНК", f.state().getTacticalMarkers().get(0).getLabel());
    }

    @Test
    void aTeamJoinsItsOneSquadAndCanLeaveIt() {
        Game f = new Game();
        // Bob joins red to share Alice's team. The squad is then built directly in server state
        // with Bob as its only member and synced.
        f.run("Bob /cod team join red");
        Squad squad = f.state().getOrCreateSquad("s1", "Отряд 1", f.player("Bob").m_20148_(), TeamType.RED);
        squad.addMember(f.player("Bob").m_20148_());
        f.data("Bob").setSquadId("s1");
        f.sync();
        // 90,65 is the first squad row. The screen is rendered before the click, so its label
        // still counts one member, Bob, before Alice joins.
        String out = f.run("key m", "tick", "screen", "click 90 65");
        assertTrue(out.contains("text \"Отряд 1 (1)\""), out);
        assertTrue(out.contains("[chat Alice] Вы вступили в отряд: Отряд 1"), out);
        assertEquals("s1", f.data("Alice").getSquadId());

        // red already has a squad: creating is refused on the map
        out = f.run("click 90 415");
        assertTrue(out.contains(REFUSED), out);
        assertFalse(out.contains("CreateSquadPacket"), out);

        // 90,437 is the leave button below create at 90,415. Leaving is sent as a JoinSquadPacket
        // and clears Alice's squad id to the empty string.
        out = f.run("screen", "click 90 437");
        assertTrue(out.contains("[net -> server] JoinSquadPacket"), out);
        assertEquals("", f.data("Alice").getSquadId());
    }

    @Test
    void hOpensOperationsThatLinkToTheTeamShopAndMapScreensAndRunCommands() {
        Game f = new Game();
        // rows at y 168, 196, 224, 252, 280
        String out = f.run("key h", "tick", "screen", "click 287 259");
        // Clicks land 7 px below each row's top: 175 hits the team row, 231 rally, 259 shop and
        // 287 map.
        assertTrue(out.contains("text \"Команда: Красные\""), out);
        // endsWith checks that the opened screen is the last thing logged after the click.
        assertTrue(out.endsWith("[screen] BuyMenuScreen\n"), out);
        // Escape closes the opened screen before H is pressed again, so each row is tried from a
        // fresh operations screen.
        out = f.run("key escape", "key h", "tick", "click 287 287");
        assertTrue(out.endsWith("[screen] TacticalMapScreen\n"), out);
        out = f.run("key escape", "key h", "tick", "click 287 175");
        assertTrue(out.endsWith("[screen] TeamSelectionScreen\n"), out);
        // rally needs a squad: the command runs and the server says so
        out = f.run("key escape", "key h", "tick", "click 287 231");
        // The rally row closes the screen and runs a command instead of opening another screen.
        assertTrue(out.contains("[screen] none"), out);
        assertTrue(out.contains("[chat Alice] Вы должны быть в отряде!"), out);
    }

    @Test
    void uBuysABaseUpgradeWithTheTeamsXp() {
        Game f = new Game();
        // fob costs 50 and red has exactly 50 XP, so buying leaves 50 - 50 = 0 and the card turns
        // to АКТИВНО.
        f.state().addBaseUpgrade(new BaseUpgrade("fob", "FOB", 50));
        f.state().setRedBaseXP(50);
        f.sync();
        String out = f.run("key u", "tick", "screen", "click 327 200", "screen");
        assertTrue(out.contains("text \"XP базы: 50\""), out);
        assertTrue(out.contains("[net -> server] BuyBaseUpgradePacket"), out);
        assertTrue(out.contains("text \"АКТИВНО\""), out);
        assertTrue(f.state().getRedPurchasedUpgrades().contains("fob"));
        assertEquals(0, f.state().getRedBaseXP());
    }

    @Test
    void anUpgradeIsRefusedWithoutXpOrBeforeItsPrerequisite() {
        Game f = new Game();
        // walls cost 80 against 50 XP, and towers cost only 10 but depend on walls. Both are
        // refused on the client with two REFUSED sounds and no packet, and towers are drawn as
        // ЗАКРЫТО.
        BaseUpgrade walls = new BaseUpgrade("walls", "Walls", 80);
        BaseUpgrade towers = new BaseUpgrade("towers", "Towers", 10);
        towers.setDependencyId("walls");
        f.state().addBaseUpgrade(walls);
        f.state().addBaseUpgrade(towers);
        f.state().setRedBaseXP(50);
        f.sync();
        // walls at 327,200 (50 of 80 XP), towers one column right at 507,200 (locked)
        String out = f.run("key u", "tick", "screen", "click 327 200", "click 507 200");
        assertTrue(out.contains("text \"ЗАКРЫТО\""), out);
        assertEquals(2, out.split(java.util.regex.Pattern.quote(REFUSED), -1).length - 1, out);
        assertFalse(out.contains("BuyBaseUpgradePacket"), out);
        assertTrue(f.state().getRedPurchasedUpgrades().isEmpty());
    }

    @Test
    void yBuysAPerkWithTokensAndUnequipsIt() {
        Game f = new Game();
        // 200 tokens cover perk_marathon at 150, leaving 200 - 150 = 50.
        f.data("Alice").setMilitaryTokens(200);
        f.sync();
        // perk_marathon (150) is the first card, its button at 230,168; the first slot's unequip at 180,99
        String out = f.run("key y", "tick", "click 230 168", "screen");
        assertTrue(out.contains("[screen] CharacterCustomizationScreen"), out);
        assertTrue(out.contains("[net -> server] BuyPerkPacket"), out);
        assertTrue(out.contains("[chat Alice] Перк куплен и надет: Легкие шаги"), out);
        PlayerData alice = f.data("Alice");
        assertEquals(50, alice.getMilitaryTokens());
        assertTrue(alice.isPerkEquipped("perk_marathon"));
        // The equipped perk's icon is drawn at x 41 on the customization screen.
        assertTrue(out.contains("blit codmod:textures/gui/perks/perk_speed_1.png 41,"), out);

        out = f.run("click 180 99");
        assertTrue(out.contains("Перк снят: Легкие шаги"), out);
        assertFalse(alice.isPerkEquipped("perk_marathon"));
    }

    @Test
    void aPerkOrCosmeticWithoutTokensIsRefusedByTheServer() {
        Game f = new Game();
        // Alice has no tokens set here, so the server answers each buy with its price: 150 for the
        // perk and 300 for the title. 300 38 switches to the profile tab, and the last click is
        // the first title card, sent as BuyCustomizationPacket.
        String out = f.run("key y", "tick", "click 230 168", "click 300 38", "click 230 118");
        assertTrue(out.contains("[chat Alice] Недостаточно жетонов! Нужно 150"), out);
        assertTrue(out.contains("[net -> server] BuyCustomizationPacket"), out);
        assertTrue(out.contains("[chat Alice] Недостаточно жетонов! Нужно 300"), out);
        assertFalse(f.data("Alice").isItemUnlocked("perk_marathon"));
        assertFalse(f.data("Alice").isItemUnlocked("title_svo_veteran"));
    }

    @Test
    void titlesBadgesAndBannersAreBoughtEquippedAndTakenOff() {
        Game f = new Game();
        // 1000 tokens pay for the title at 300, the badge at 200 and the banner at 300, leaving
        // 200.
        f.data("Alice").setMilitaryTokens(1000);
        f.sync();
        // the profile tab at 300,38; sub-tabs at 100/250/400,65; a card's button at 230,118 (banners 230,124)
        String out = f.run("key y", "tick", "click 300 38", "click 230 118",
                "click 250 65", "click 230 118", "click 400 65", "click 230 124");
        assertTrue(out.contains("Куплено и надето: Ветеран SVO"), out);
        assertTrue(out.contains("Куплено и надето: Значок Беркут"), out);
        assertTrue(out.contains("Куплено и надето: Баннер Багровый Шторм"), out);
        PlayerData alice = f.data("Alice");
        assertEquals(1000 - 300 - 200 - 300, alice.getMilitaryTokens());
        assertEquals("title_svo_veteran", alice.getEquippedTitleId());
        assertEquals("badge_apex_eagle", alice.getEquippedBadgeId());

        // an owned title is a toggle: no tokens are taken again
        out = f.run("click 100 65", "click 230 118");
        assertTrue(out.contains("[chat Alice] Титул снят"), out);
        assertEquals("", alice.getEquippedTitleId());
        assertEquals(200, alice.getMilitaryTokens());
    }
}
