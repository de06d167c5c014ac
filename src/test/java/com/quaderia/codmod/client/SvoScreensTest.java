/*
 * Checks the Svo replacements for the title menu, the options screen, the pause menu's options
 * entry and the player inventory, all on an 854 x 480 window. Tests click fixed pixel positions
 * through a Console and read the screen held in mc.f_91080_. assertSame proves that back and Done
 * buttons restore the very screen instance that opened the child, not a new one. The inventory
 * test also reads the InventoryMenu slots directly to see which are hidden or moved.
 */
package com.quaderia.codmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Console;
import com.quaderia.codmod.client.gui.SvoInventoryScreen;
import com.quaderia.codmod.client.gui.SvoJoinMultiplayerScreen;
import com.quaderia.codmod.client.gui.SvoMainMenuScreen;
import com.quaderia.codmod.client.gui.SvoOptionsScreen;
import com.quaderia.codmod.client.gui.SvoPauseScreen;
import com.quaderia.codmod.client.gui.SvoSelectWorldScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.ModListScreen;
import org.junit.jupiter.api.Test;

class SvoScreensTest {
    /**
     * Builds a stack of the registry entry tacz:ammo, so a drawn item can be found by name in the
     * transcript.
     */
    private static ItemStack ammo() {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("tacz:ammo")));
    }

    /** Menu rows sit at y 160, 190, 220, 250, 280 on the 480 px high window; the stand-ins' back buttons at y 452-472. */
    @Test
    void mainMenuEntriesOpenTheSvoScreensAndComeBack() {
        Console c = new Console();
        Minecraft mc = c.launcher.minecraft();
        SvoMainMenuScreen menu = assertInstanceOf(SvoMainMenuScreen.class, mc.f_91080_);
        // The first row's label sits at 40,167 inside the row starting at 160. Clicks at x 100, 5
        // px below each row start, hit the rows.
        assertTrue(c.run("screen").contains("text \"ОДИНОЧНАЯ ИГРА\" 40,167"));

        c.run("click 100 165");
        assertInstanceOf(SvoSelectWorldScreen.class, mc.f_91080_);
        c.run("click 427 460");
        assertSame(menu, mc.f_91080_);
        c.run("click 100 195");
        assertInstanceOf(SvoJoinMultiplayerScreen.class, mc.f_91080_);
        c.run("click 427 460");
        assertSame(menu, mc.f_91080_);
        c.run("click 100 225");
        // The third row opens Forge's ModListScreen rather than an Svo screen, yet its back button
        // lies at the same 427,460.
        assertInstanceOf(ModListScreen.class, mc.f_91080_);
        c.run("click 427 460");
        assertSame(menu, mc.f_91080_);
        c.run("click 100 255");
        assertInstanceOf(SvoOptionsScreen.class, mc.f_91080_);
        // The options screen's Done button is drawn at 415,254, so the click at 427,255 lands on
        // it and returns to the menu.
        String options = c.run("screen", "click 427 255");
        assertTrue(options.contains("[render] SvoOptionsScreen") && options.contains("text \"Done\" 415,254 #FFDDDDDD"), options);
        assertSame(menu, mc.f_91080_);

        // Rows are shorter than 25 px: 165 and 195 hit their rows, while 185 between them hits
        // nothing.
        c.run("click 100 185");  // the gap between two rows: nothing
        assertSame(menu, mc.f_91080_);
        // The fifth row, hit at 285, quits the client.
        assertTrue(c.run("click 100 285").contains("[client] closed"));
    }

    /** The panel is 176 x 166 centred in 854 x 480, at 339,157. */
    @Test
    void inventoryHidesTheCraftingSlotsAndMovesTheOffhand() {
        Console c = new Console();
        c.run("join Alice op", "click 287 245");
        ServerPlayer alice = c.launcher.server().getPlayerByName("Alice");
        alice.m_8061_(EquipmentSlot.OFFHAND, ammo());
        InventoryMenu menu = c.launcher.minecraft().f_91074_.inventoryMenu;
        // Puts an ammo stack into the container behind slot 1, a crafting slot, so the render
        // shows whether hidden slots still draw their items.
        menu.m_38853_(1).f_40218_.m_6836_(1, ammo());

        String out = c.run("key e", "screen");
        assertInstanceOf(SvoInventoryScreen.class, c.launcher.minecraft().f_91080_);
        // Slots 0 to 4 are the crafting result and grid. Each must report false from m_6659_ while
        // the Svo inventory is open.
        for (int i = 0; i <= 4; i++) {
            assertFalse(menu.m_38853_(i).m_6659_(), "crafting slot " + i);
        }
        // Slot 45, the offhand, is moved to 150,62 inside the panel. That gives 339 + 150 = 489
        // and 157 + 62 = 219, the screen position checked below.
        assertEquals(150, menu.m_38853_(45).f_40220_);
        assertEquals(62, menu.m_38853_(45).f_40221_);
        assertTrue(out.contains("item tacz:ammo 489,219"), out);   // offhand at its new place
        // 437,175 is 98,18 inside the panel, where slot 1's item would be drawn if the slot were
        // still shown.
        assertFalse(out.contains("item tacz:ammo 437,175"), out);   // crafting grid item not drawn
        assertFalse(out.contains("blit"), out);                    // no recipe-book button, no vanilla texture
    }

    @Test
    void pauseOptionsOpenTheSvoOptionsAndDoneReturnsToThePause() {
        Console c = new Console();
        Minecraft mc = c.launcher.minecraft();
        c.run("join Alice op", "click 287 245", "key escape");
        SvoPauseScreen pause = assertInstanceOf(SvoPauseScreen.class, mc.f_91080_);
        // The options label is at 45,132, so the click at 100 140 lands on that row.
        assertTrue(c.run("screen").contains("text \"Настройки\" 45,132"));

        c.run("click 100 140");
        assertInstanceOf(SvoOptionsScreen.class, mc.f_91080_);
        // Done at 427,255 here returns to the same pause instance, while from the title menu it
        // returns to the menu.
        c.run("click 427 255");
        assertSame(pause, mc.f_91080_);
    }
}
