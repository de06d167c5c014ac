/*
 * Tests the buy menu end to end. Alice presses B and clicks cards at fixed coordinates, and each
 * test checks both the printed screen and her server-side PlayerData. The cases are buying and
 * equipping, team filtering inside a category, refusal of locked or unaffordable items by the menu
 * and by the server, clicks clipped at the canvas edge, and the buy-zone rule with free
 * reselection of owned items.
 */
package com.quaderia.codmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.network.BuyWeaponPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.world.ShopItem;
import org.junit.jupiter.api.Test;

/** The buy menu on B: GUI 854 x 480, the first card's button at 327,200, the next column's at 507,200. */
class BuyMenuTest {
    /**
     * The bass note the menu plays when it turns a click down. Tests check that output ends with
     * it, which shows nothing else happened after the refusal.
     */
    private static final String REFUSED = "[sound] minecraft:block.note_block.bass";

    /**
     * Finds the item's position in the server's shop list, which is what a BuyWeaponPacket
     * carries. It throws when the id is absent, so a renamed item fails loudly instead of buying
     * the wrong one.
     */
    private static int index(Game f, String id) {
        for (int i = 0; i < f.state().getShopItems().size(); i++) {
            ShopItem item = f.state().getShopItems().get(i);
            if (item.getId().equals(id)) return i;
        }
        throw new AssertionError("no shop item " + id);
    }

    @Test
    void bPressedAtTheBaseBuysTheRedPistolAndEquipsIt() {
        Game f = new Game().redBaseHere();
        String out = f.run("key b", "tick", "click 327 200", "screen");
        assertTrue(out.contains("[screen] BuyMenuScreen"), out);
        assertTrue(out.contains("[net -> server] BuyWeaponPacket"), out);
        assertTrue(out.contains("[chat Alice] Куплено: item.tacz.modern_kinetic_gun за 300 ₽"), out);
        assertTrue(out.contains("text \"ВЫБРАНО\""), out);
        assertTrue(out.contains("text \"Баланс: 700 ₽\""), out);
        assertTrue(out.contains("text \"Вы в зоне закупки\""), out);
        // 1000 - 300 leaves 700. The ПИСТОЛЕТЫ slot holds the shop id m1911, while the inventory
        // stack carries tacz:m1911.
        assertEquals(700, f.data("Alice").getBalance());
        assertEquals("m1911", f.data("Alice").getEquippedItem("ПИСТОЛЕТЫ"));
        assertTrue(f.player("Alice").m_150109_().m_8020_(0).toString().contains("GunId:\"tacz:m1911\""));
    }

    @Test
    void theCategoryListShowsOnlyItemsForThePlayersTeam() {
        Game f = new Game().redBaseHere();
        // АВТОМАТЫ holds the red ak47 and the blue m4a1 and scar_l: red sees only the ak47.
        String out = f.run("key b", "tick", "click 335 125", "click 335 173", "screen");
        assertTrue(out.contains("Магазин / АВТОМАТЫ"), out);
        // Without a limit, split drops trailing empty pieces, so this counts only icons followed
        // by more output. A count of 1 means only the ak47 card is drawn.
        assertEquals(1, out.split("item tacz:modern_kinetic_gun").length - 1, out);
        out = f.run("click 327 200");
        assertTrue(out.contains("Куплено: item.tacz.modern_kinetic_gun за 1000 ₽"), out);
        assertEquals("ak47", f.data("Alice").getEquippedItem("АВТОМАТЫ"));
    }

    @Test
    void aLockedPrerequisiteOrTooLittleMoneyIsRefusedOnBothSides() {
        Game f = new Game().redBaseHere();
        // СНАРЯЖЕНИЕ: light armor (300) at 327,200, heavy armor (800, needs light) at 507,200.
        String out = f.run("key b", "tick", "click 335 125", "click 335 215", "screen");
        assertTrue(out.contains("text \"ЗАКРЫТО\""), out);
        out = f.run("click 507 200");
        assertTrue(out.contains(REFUSED), out);
        assertFalse(out.contains("BuyWeaponPacket"), out);

        // Light armor leaves 1000 - 300 = 700, which is under heavy armor's 800.
        out = f.run("click 327 200", "click 507 200");
        assertTrue(out.contains("Куплено: Легкая броня за 300 ₽"), out);
        // 700 left for an 800 kit: the menu refuses without asking the server
        assertTrue(out.endsWith(REFUSED + "\n"), out);
        assertEquals(700, f.data("Alice").getBalance());

        // a client that asks anyway is refused by the server
        NetworkHandler.sendToServer(new BuyWeaponPacket(index(f, "heavy_armor")));
        assertFalse(f.data("Alice").isItemUnlocked("heavy_armor"));
        assertEquals(700, f.data("Alice").getBalance());
    }

    @Test
    void aCardZoomedPastTheCanvasTakesNoClickThere() {
        Game f = new Game().redBaseHere();
        // The balance is raised and synced so money never blocks a click, and only the canvas edge
        // decides.
        f.data("Alice").setBalance(5000);
        f.sync();
        // СНАРЯЖЕНИЕ at zoom 1.5: heavy armor's button runs from 627 past the canvas edge at 655
        String out = f.run("key b", "tick", "click 335 125", "click 335 215", "click 327 200", "screen", "scroll 400 200 10");
        assertTrue(out.contains("Куплено: Легкая броня за 300 ₽"), out);
        // x 680 lies past the canvas edge at 655, so the click is ignored. x 640 is still on heavy
        // armor's button inside the canvas and buys it.
        out = f.run("click 680 225");
        assertFalse(out.contains("BuyWeaponPacket"), out);
        assertTrue(f.run("click 640 225").contains("Куплено: Тяжелая броня за 800 ₽"));
    }

    @Test
    void outsideTheBuyZoneNothingIsBoughtAndOwnedItemsAreReselectedForFree() {
        Game f = new Game();
        // Game alone adds no red base, so Alice stands outside every buy zone and the click is
        // refused.
        String out = f.run("key b", "tick", "screen", "click 327 200");
        assertTrue(out.contains("text \"Вы вне зоны закупки\""), out);
        assertTrue(out.endsWith(REFUSED + "\n"), out);
        assertEquals(1000, f.data("Alice").getBalance());

        f.redBaseHere();
        f.data("Alice").unlockItem("m1911");
        // Unlocking on the server shows in the menu only after this sync.
        f.sync();
        // Escape closes the menu opened earlier, so B opens a fresh one that reads the new state.
        out = f.run("key escape", "key b", "tick", "screen", "click 327 200");
        assertTrue(out.contains("text \"ВЫБРАТЬ\""), out);
        assertTrue(out.contains("Выбрано: item.tacz.modern_kinetic_gun"), out);
        assertEquals(1000, f.data("Alice").getBalance());
        // the equipped item is not sent again (the menu reads the state on each frame)
        out = f.run("screen", "click 327 200");
        assertFalse(out.contains("BuyWeaponPacket"), out);
    }
}
