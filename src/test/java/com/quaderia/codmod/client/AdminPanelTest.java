/*
 * Drives the admin panel screen with Console clicks, key presses and typing at fixed GUI
 * coordinates. It then checks what reached the server's ScoreboardState and the client's
 * ClientScoreboardState. Each test opens a fresh panel with openPanel, and retype and clear build
 * the lines that edit one text box. Every coordinate assumes the panel's layout centred on the 854
 * x 480 GUI, so moving a widget in the screen means updating the numbers here.
 */
package com.quaderia.codmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.client.gui.AdminPanelScreen;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.ShopItem;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;

/** The admin panel (600 x 340 centred on the 854 x 480 GUI: its corner is at 127,70). */
class AdminPanelTest {
    /** Clears a box of the panel and types a new value into it. */
    static String[] retype(int x, int y, String value) {
        // Eight backspaces erase at most eight characters. A box holding more would keep its
        // leading characters, so values typed here stay short.
        return new String[] {"click " + x + " " + y, "key backspace", "key backspace", "key backspace",
                "key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "type " + value};
    }

    static String[] clear(int x, int y) {
        // Drops the final type line, so the box is left empty.
        String[] lines = retype(x, y, "");
        return java.util.Arrays.copyOf(lines, lines.length - 1);
    }

    static Console openPanel() {
        Console c = new Console();
        // Alice joins as op so the admin command is allowed to open the panel.
        c.run("join Alice op", "click 287 205", "Alice /cod admin menu");
        // Fails early if the command did not open the panel, so later clicks cannot land on some
        // other screen.
        assertInstanceOf(AdminPanelScreen.class, Minecraft.m_91087_().f_91080_);
        return c;
    }

    @Test
    void theRulesFormSendsItsFieldsAndTogglesToTheServer() {
        Console c = openPanel();
        String shown = c.run("screen");
        for (String tab : new String[] {"Правила", "Зоны", "Магазин", "Улучшения", "Перки", "Косметика"}) {
            assertTrue(shown.contains("text \"" + tab + "\""), shown);
        }
        // The starting balance box shows 1000 before any edit; the same box is retyped just below.
        assertTrue(shown.contains("text \"1000\" 261,119"), shown);  // starting balance
        c.run(retype(259, 119, "2500"));
        c.run(retype(665, 165, "9"));                 // respawn cooldown
        c.run("click 262 280", "click 482 318");      // friendly fire box, attackers NONE -> BLUE
        // One click on apply sends every field at once, which is why the cooldown and toggle edits
        // all land together.
        String out = c.run("click 167 335");        // apply
        assertTrue(out.contains("[net -> server] AdminActionPacket"), out);
        assertTrue(out.contains("[chat Alice] [Админ] Настройки сохранены"), out);
        ScoreboardState s = Admin.state(c);
        assertEquals(2500, s.getStartingBalance());
        assertEquals(9, s.getRespawnCooldownDuration());
        assertTrue(s.isFriendlyFire());
        assertEquals("BLUE", s.getAttackingTeam().name());
        // The client copy also shows 2500, so applying also brings the new rules back to the
        // client.
        assertEquals(2500, ClientScoreboardState.getStartingBalance());
    }

    @Test
    void theCosmeticsListScrollsToItsLastRow() {
        Console c = openPanel();
        Screen panel = Minecraft.m_91087_().f_91080_;
        // The panel corner is derived from the screen size: (854 - 600) / 2 = 127 and (480 - 340)
        // / 2 = 70, matching the class comment.
        int x = (panel.f_96543_ - 600) / 2, y = (panel.f_96544_ - 340) / 2;
        List<CosmeticItem> cosmetics = Admin.state(c).getCosmetics();
        String last = cosmetics.get(cosmetics.size() - 1).getId();
        // the cosmetics tab, the wheel down over the list, then the remove button of its 11th row
        c.run("click " + (x + 550) + " " + (y + 12), "scroll " + (x + 400) + " " + (y + 100) + " -30",
                "click " + (x + 575) + " " + (y + 38 + 10 * 22 + 8));
        assertFalse(cosmetics.stream().anyMatch(k -> k.getId().equals(last)), last);
    }

    @Test
    void everyTabSendsItsActions() {
        Console c = openPanel();
        // The held gun is what the later icon-from-hand click takes as the shop item's icon.
        c.run("hold Alice tacz:modern_kinetic_gun", "tp Alice 5 64 7");
        // zones: blue base, a buy zone of radius 20
        c.run("click 277 85", "click 187 120");
        c.run(retype(227, 185, "20"));
        c.run("click 267 205");
        // shop: a category, then an item from the held gun
        c.run("click 377 85");
        c.run(retype(147, 135, "rifles"));
        c.run("click 167 150");
        c.run(retype(147, 181, "ak"));
        c.run("click 258 215", "click 167 305");   // the icon from the hand, then add
        // upgrades, perks, titles and badges
        c.run("click 477 85");
        c.run(retype(147, 133, "wall"));
        c.run(retype(232, 133, "Wall"));
        c.run("click 167 285", "click 577 85");
        c.run(retype(147, 127, "swift"));
        c.run(retype(232, 127, "Swift"));
        c.run("click 167 335", "click 677 85");
        c.run(retype(147, 133, "ace"));
        c.run(retype(232, 133, "Ace"));
        String out = c.run("click 167 340");
        ScoreboardState s = Admin.state(c);
        assertEquals("Blue Base", s.getSpawnPoints().get(0).getName());
        assertEquals(20.0, s.getBuyZones().get(0).getRadius());
        // The category typed as rifles is stored as RIFLES, and the item's category is matched
        // against it without regard to case.
        assertTrue(s.getCategories().contains("RIFLES"));
        assertTrue(s.getShopItems().stream().anyMatch(i -> i.getId().equals("ak") && i.getCategory().equalsIgnoreCase("rifles")
                && i.getIconStack().m_41720_().toString().equals("tacz:modern_kinetic_gun")));
        assertTrue(s.getBaseUpgrades().stream().anyMatch(u -> u.getId().equals("wall")));
        assertTrue(s.getPerks().stream().anyMatch(p -> p.getId().equals("swift")));
        assertTrue(s.getCosmetics().stream().anyMatch(k -> k.getId().equals("ace")));
        assertTrue(ClientScoreboardState.getCosmetics().stream().anyMatch(k -> k.getId().equals("ace")));
        assertTrue(out.contains("[net -> server] AdminActionPacket"), out);
        // the first row of the shop list loads its item back into the form for editing
        c.run("click 377 85");
        // 7 is typed into the price box first, so the check below shows that the row click
        // overwrote it with the item's own price. The trailing _ marks the focused box.
        c.run(retype(147, 215, "7"));
        String shown = c.run("click 387 113", "screen");
        assertTrue(shown.contains("text \"" + s.getShopItems().get(0).getPrice() + "_\" 146,213"), shown);
    }

    @Test
    void anEditKeepsToItsItemWhenARowAboveItIsRemoved() {
        Console c = openPanel();
        List<ShopItem> items = Admin.state(c).getShopItems();
        ShopItem second = items.get(1), third = items.get(2);
        int thirdPrice = third.getPrice();
        // The edit starts on row 2, and then row 1 is removed, which shifts every later row up.
        c.run("click 377 85", "click 400 129", "click 700 116");   // shop tab, edit row 2, remove row 1
        c.run(retype(147, 215, "7"));
        c.run("click 167 305");
        // The save changes the item that was picked, not whatever row now sits at that position.
        // second gets 7, and third, which moved into row 2, keeps its price.
        assertEquals(7, second.getPrice());
        assertEquals(thirdPrice, third.getPrice());
    }

    @Test
    void inputTheCodeChecksIsRefusedAndNothingIsSent() {
        Console c = openPanel();
        ScoreboardState s = Admin.state(c);
        int zones = s.getBuyZones().size(), upgrades = s.getBaseUpgrades().size(), perks = s.getPerks().size(),
                cosmetics = s.getCosmetics().size();
        // an empty required rules field (balance) and a non-numeric one (bleed) block the whole send
        c.run(clear(259, 119));
        // The cooldown is edited while the balance box is empty, so this apply must be refused as
        // a whole.
        String out = c.run(retype(665, 165, "9"));
        out += c.run("click 167 335");
        c.run(retype(259, 119, "1000"));
        c.run(retype(489, 188, "x"));
        out += c.run("click 167 335");
        // Both refused sends left the cooldown at 5 despite the 9 typed before them.
        assertEquals(5, s.getRespawnCooldownDuration());
        // an optional rules field that does not parse falls back to its default instead
        c.run(retype(489, 188, "1.0"));
        c.run(retype(665, 211, "many"));  // UAV kills
        out += c.run("click 167 335");
        // With bleed valid again the send goes through: 9 is applied, and the unparsable UAV kills
        // falls back to 3.
        assertEquals(9, s.getRespawnCooldownDuration());
        assertEquals(3, s.getUavKills());
        // Exactly one AdminActionPacket went out across the three applies. With limit -1, split
        // keeps a trailing empty piece, so pieces minus one counts every occurrence, even one at
        // the very end.
        assertEquals(1, out.split("AdminActionPacket", -1).length - 1, out);
        // zones: a radius that does not parse; shop: a blank category name
        c.run("click 277 85");
        c.run(retype(227, 185, "wide"));
        out = c.run("click 267 205", "click 377 85");
        out += c.run(clear(147, 135));
        out += c.run("click 167 150");
        // upgrades with no name, perks with a cost that is no number, cosmetics with no id
        c.run("click 477 85");
        c.run(retype(147, 133, "wall"));
        out += c.run("click 167 285", "click 577 85");
        c.run(retype(147, 127, "swift"));
        c.run(retype(232, 127, "Swift"));
        c.run(retype(147, 211, "cheap"));
        out += c.run("click 167 335", "click 677 85");
        c.run(retype(232, 133, "Ace"));
        out += c.run("click 167 340");
        // None of the five forms sent anything, and every list keeps its earlier size.
        assertFalse(out.contains("[net -> server]"), out);
        assertEquals(List.of(zones, upgrades, perks, cosmetics), List.of(s.getBuyZones().size(),
                s.getBaseUpgrades().size(), s.getPerks().size(), s.getCosmetics().size()));
        // The client's categories still equal the server's, so the blank name was added on neither
        // side.
        assertEquals(s.getCategories(), ClientScoreboardState.getCategories());
    }

    @Test
    void aSyncReachesTheClientStateAndRefreshesTheOpenPanel() {
        Console c = openPanel();
        c.run("click 259 119", "type 5");     // typed but not sent: "10005"
        ScoreboardState s = Admin.state(c);
        // The state is changed directly on the server, which sends nothing by itself; the join
        // below is what carries it to the client.
        s.setStartingBalance(1750);
        s.setMaxBlueTickets(300);
        c.run("join Bob");                   // a join syncs everyone
        assertEquals(1750, ClientScoreboardState.getStartingBalance());
        assertEquals(300, ClientScoreboardState.getMaxBlueTickets());
        assertEquals(2, ClientScoreboardState.getPlayers().size());
        String shown = c.run("screen");
        // The synced 1750 replaces the unsent 10005 in the focused box, which keeps its cursor
        // mark. The max blue tickets box at 491,119 now reads 300.
        assertTrue(shown.contains("text \"1750_\" 261,119"), shown);
        assertTrue(shown.contains("text \"300\" 491,119"), shown);
    }
}
