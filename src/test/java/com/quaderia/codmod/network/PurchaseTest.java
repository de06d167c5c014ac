/*
 * Tests the server's purchase handlers end to end through the Console harness: each test builds a
 * fresh world with setUp, sends a client packet with Console.send, and checks the chat text
 * returned along with the resulting PlayerData, scoreboard state and server player. Weapons and
 * attachments spend the player's balance, base upgrades spend the team's base XP, and perks and
 * cosmetics spend military tokens. The tests pin down each currency, its refusal messages, the
 * rule that a refusal changes nothing, and which purchases survive a match start. The helpers
 * always re-read state, so assertions see the values stored after the last packet.
 */
package com.quaderia.codmod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.ShopItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class PurchaseTest {
    /** Default shop: 1 m1911 (300, pistols), 4 ak47 (1000), 5 m4a1, 6 scar_l (needs m4a1), 13 light armor kit. */
    static final int M1911 = 1, AK47 = 4, SCAR = 6, LIGHT_ARMOR = 13;

    /** Alice (red, local) stands at the red base at x=20, which is her buy zone. */
    static Console setUp() {
        // Order matters here: Alice must be on red and standing at x=20 before setBase runs,
        // because the base is taken from where the admin stands and the buy-zone checks depend on
        // it.
        Console c = new Console();
        c.run("join Alice op", "key escape", "Alice /cod team join red", "tp Alice 20 64 0");
        Admin.send(AdminActionPacket.setBase(TeamType.RED));
        return c;
    }

    static PlayerData alice(Console c) {
        // Finds Alice by name in the state's player map on every call rather than caching her, and
        // orElseThrow fails the test if she never joined.
        return Admin.state(c).getPlayers().values().stream().filter(p -> p.getName().equals("Alice")).findFirst().orElseThrow();
    }

    static ServerPlayer player(Console c) {
        return c.launcher.server().getPlayerByName("Alice");
    }

    static String gunIdIn(ServerPlayer p, int slot) {
        ItemStack stack = p.m_150109_().m_8020_(slot);
        // Yields an empty string instead of reading a tag when the guard fails, so a slot with no
        // gun compares as "" rather than throwing.
        return stack.m_41782_() ? stack.m_41783_().m_128461_("GunId") : "";
    }

    @Test
    void aWeaponIsBoughtInTheBuyZoneEquippedAndHandedOver() {
        Console c = setUp();
        // The balance starts at 1000, so the 300 price leaves 700. The pistol is unlocked,
        // equipped as SECONDARY, placed in slot 0 and flagged BoundOnDeath.
        String out = Console.send(new BuyWeaponPacket(M1911));
        assertTrue(out.contains("[chat Alice] Куплено: item.tacz.modern_kinetic_gun за 300 ₽"), out);
        PlayerData a = alice(c);
        assertEquals(700, a.getBalance());
        assertTrue(a.isItemUnlocked("m1911"));
        assertEquals("m1911", a.getEquippedItem("SECONDARY"));
        assertEquals("tacz:m1911", gunIdIn(player(c), 0));
        assertTrue(player(c).m_150109_().m_8020_(0).m_41783_().m_128471_("BoundOnDeath"));
    }

    @Test
    void aWeaponIsRefusedOutsideTheZoneWithoutFundsBeforeItsPhaseOrWithoutItsPrerequisite() {
        Console c = setUp();
        ScoreboardState s = Admin.state(c);
        // The buy-zone check comes first: at (100, 64, 100) Alice is far outside the red base, so
        // even a valid, affordable item is refused.
        c.run("tp Alice 100 64 100");
        assertTrue(Console.send(new BuyWeaponPacket(M1911)).contains("Вы не в зоне закупки!"));
        c.run("tp Alice 20 64 0");
        assertTrue(Console.send(new BuyWeaponPacket(99)).contains("Предмет не найден"));
        alice(c).setBalance(500);
        // With 500 on hand, the 1000-price ak47 is refused and the message quotes the full price.
        assertTrue(Console.send(new BuyWeaponPacket(AK47)).contains("Недостаточно денег! Нужно 1000 ₽"));
        // The prerequisite refusal names the required gun's item key, not its shop id, which is
        // why the text shows the generic gun key.
        assertTrue(Console.send(new BuyWeaponPacket(SCAR)).contains("Сначала откройте item.tacz.modern_kinetic_gun"));
        // Changes the phase directly on the stored shop item; the match is still in phase 1, so
        // the item becomes unavailable.
        s.getShopItems().get(M1911).setPhase(2);
        assertTrue(Console.send(new BuyWeaponPacket(M1911)).contains("Сейчас фаза 1, предмет доступен с фазы 2"));
        // None of the refusals above had side effects: the balance is still 500, nothing is
        // unlocked and slot 0 stays empty.
        assertEquals(500, alice(c).getBalance());
        assertTrue(alice(c).getUnlockedItemIds().isEmpty());
        assertTrue(player(c).m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void anOwnedWeaponIsReequippedFreeAndSwapsOutTheOtherOfItsCategory() {
        Console c = setUp();
        Console.send(new BuyWeaponPacket(M1911));
        // Both guns are pistols, so buying the glock for 200 (1000 - 300 - 200 = 500) replaces the
        // m1911 in the SECONDARY slot.
        Console.send(new BuyWeaponPacket(0)); // glock17, 200, also a pistol
        assertEquals("glock17", alice(c).getEquippedItem("SECONDARY"));
        assertEquals("tacz:glock17", gunIdIn(player(c), 0));
        // Buying an owned weapon costs nothing and only re-selects it, which is why the balance
        // stays at 500.
        String out = Console.send(new BuyWeaponPacket(M1911));
        assertTrue(out.contains("Выбрано: item.tacz.modern_kinetic_gun"), out);
        assertEquals(500, alice(c).getBalance());
        assertEquals("m1911", alice(c).getEquippedItem("SECONDARY"));
        assertEquals("tacz:m1911", gunIdIn(player(c), 0)); // the glock is taken back first
        // Because the old gun is removed first, the m1911 goes back to slot 0 and slot 1 stays
        // empty.
        assertTrue(player(c).m_150109_().m_8020_(1).m_41619_());
    }

    @Test
    void anAttachmentIsBoughtOnceThenTakenOffAndPutBackOn() {
        Console c = setUp();
        // A 100-price equipment item flagged as an attachment; added last, so its shop index is
        // size - 1.
        ShopItem scope = new ShopItem("СНАРЯЖЕНИЕ", 100, new ItemStack(Items.f_42408_));
        scope.setId("scope");
        scope.setAttachment(true);
        Admin.state(c).addShopItem(scope);
        int index = Admin.state(c).getShopItems().size() - 1;
        Console.send(new BuyWeaponPacket(index));
        assertTrue(alice(c).isAttachmentEquipped("scope"));
        assertFalse(player(c).m_150109_().m_8020_(0).m_41619_());
        // A second purchase of an owned attachment takes it off and removes its stack from slot 0.
        assertTrue(Console.send(new BuyWeaponPacket(index)).contains("Снято: "));
        assertFalse(alice(c).isAttachmentEquipped("scope"));
        assertTrue(player(c).m_150109_().m_8020_(0).m_41619_());
        Console.send(new BuyWeaponPacket(index));
        assertTrue(alice(c).isAttachmentEquipped("scope"));
        // Only the first purchase charged: 1000 - 100 = 900, even though the attachment was
        // equipped twice.
        assertEquals(900, alice(c).getBalance());
    }

    @Test
    void onlyAnUnlockedItemCanBeChosenForTheLoadout() {
        Console c = setUp();
        // A locked item is ignored by SelectLoadoutPacket, so PRIMARY stays null.
        Console.send(new SelectLoadoutPacket("PRIMARY", "ak47"));
        assertEquals(null, alice(c).getEquippedItem("PRIMARY"));
        alice(c).unlockItem("ak47");
        // The id is matched without regard to case and stored in lower case. The choice is also
        // recorded under the item's shop category key.
        Console.send(new SelectLoadoutPacket("PRIMARY", "AK47"));
        assertEquals("ak47", alice(c).getEquippedItem("PRIMARY"));
        assertEquals("ak47", alice(c).getEquippedItem("АВТОМАТЫ"));
    }

    @Test
    void aBaseUpgradeCostsTeamXpAndPlacesItsStructureAtTheBase() {
        Console c = setUp();
        ScoreboardState s = Admin.state(c);
        // Builds a 3 x 2 x 3 template named codmod:bunker, which both upgrades below place.
        c.run("structure codmod:bunker 3 2 3");
        Admin.send(AdminActionPacket.addBaseUpgrade("bunker", "Бункер", 200, "", "codmod:bunker", 0, 0, "", TeamType.NONE));
        // The tower costs 100 and depends on the bunker, which costs 200.
        Admin.send(AdminActionPacket.addBaseUpgrade("tower", "Вышка", 100, "bunker", "codmod:bunker", 1, 0, "", TeamType.NONE));
        s.setRedBaseXP(250);
        // 250 XP would cover the tower, but its missing dependency blocks it, so nothing is
        // recorded.
        Console.send(new BuyBaseUpgradePacket("tower"));
        assertTrue(s.getRedPurchasedUpgrades().isEmpty()); // needs the bunker first
        String out = Console.send(new BuyBaseUpgradePacket("bunker"));
        assertTrue(out.contains("[chat Alice] Постройка codmod:bunker возведена"), out);
        // 250 - 200 = 50 XP left after the bunker.
        assertEquals(50, s.getRedBaseXP());
        assertEquals(java.util.List.of("bunker"), s.getRedPurchasedUpgrades());
        net.minecraft.server.level.ServerLevel level = c.launcher.server().m_129783_();
        // a 3 x 2 x 3 box centred on the base at (20, 64, 0)
        assertEquals("Block{minecraft:stone_bricks}", level.m_8055_(new BlockPos(19, 65, -1)).toString());
        assertEquals("Block{minecraft:stone_bricks}", level.m_8055_(new BlockPos(21, 64, 1)).toString());
        assertEquals(Blocks.AIR.m_49966_(), level.m_8055_(new BlockPos(22, 64, 0)));
        Console.send(new BuyBaseUpgradePacket("tower"));
        assertTrue(s.getRedPurchasedUpgrades().size() == 1, "50 XP is not enough for the tower");
    }

    @Test
    void aPlayerWithNoTeamCannotBuyUpgrades() {
        // setUp is skipped, so Alice never joins a team and the team check refuses before any
        // upgrade lookup.
        Console c = new Console();
        c.run("join Alice op");
        assertTrue(Console.send(new BuyBaseUpgradePacket("bunker")).contains("Сначала выберите команду!"));
    }

    @Test
    void perksAreBoughtWithTokensAndOnlyOneOfAKindIsWorn() {
        Console c = setUp();
        // Alice starts with no tokens and the marathon perk costs 150.
        assertTrue(Console.send(new BuyPerkPacket("perk_marathon")).contains("Недостаточно жетонов! Нужно 150"));
        alice(c).setMilitaryTokens(500);
        assertTrue(Console.send(new BuyPerkPacket("perk_marathon")).contains("Перк куплен и надет: "));
        // The sprinter perk is the same kind as the worn marathon, so it is bought but not worn.
        // 500 - 150 - 280 = 70 implies its price is 280.
        assertTrue(Console.send(new BuyPerkPacket("perk_sprinter")).contains("Перк куплен: "));
        assertEquals(70, alice(c).getMilitaryTokens());
        assertEquals(java.util.List.of("perk_marathon"), alice(c).getEquippedPerkIds());
        assertTrue(Console.send(new BuyPerkPacket("perk_sprinter")).contains("Перк этого типа уже надет: "));
        // Buying the owned, worn marathon again takes it off; buying the owned sprinter then puts
        // it on.
        Console.send(new BuyPerkPacket("perk_marathon"));
        Console.send(new BuyPerkPacket("perk_sprinter"));
        assertEquals(java.util.List.of("perk_sprinter"), alice(c).getEquippedPerkIds());
        c.run("tick 10");
        // The sprinter effect shows only after ticks have run, scaling the checked attribute's
        // value of 0.1 by 1.3.
        assertEquals(0.13, player(c).m_21051_(Attributes.f_22279_).m_22115_(), 1e-6); // 0.1 x 1.3
    }

    @Test
    void aMatchStartClearsShopPurchasesButKeepsPerksAndCosmeticsBoughtWithTokens() {
        Console c = setUp();
        alice(c).setMilitaryTokens(500);
        Console.send(new BuyWeaponPacket(M1911));
        Console.send(new BuyPerkPacket("perk_marathon"));
        Console.send(new BuyCustomizationPacket("title_svo_veteran", 300));
        // Admin.rules with true starts a match, which clears balance-bought unlocks but keeps
        // anything bought with tokens.
        Admin.send(Admin.rules(Admin.state(c), true));
        assertFalse(alice(c).isItemUnlocked("m1911"));
        assertTrue(alice(c).isItemUnlocked("perk_marathon"));
        assertTrue(alice(c).isItemUnlocked("title_svo_veteran"));
    }

    @Test
    void aCosmeticIsBoughtWithTokensAndWornByToggling() {
        Console c = setUp();
        assertTrue(Console.send(new BuyCustomizationPacket("title_svo_veteran", 300)).contains("Недостаточно жетонов! Нужно 300"));
        alice(c).setMilitaryTokens(300);
        // The 300 price takes all 300 tokens, and the purchase also equips the title.
        Console.send(new BuyCustomizationPacket("title_svo_veteran", 300));
        assertEquals(0, alice(c).getMilitaryTokens());
        assertEquals("title_svo_veteran", alice(c).getEquippedTitleId());
        // Buying an owned, equipped title again removes it, leaving an empty title id.
        assertTrue(Console.send(new BuyCustomizationPacket("title_svo_veteran", 300)).contains("Титул снят"));
        assertEquals("", alice(c).getEquippedTitleId());
        alice(c).setMilitaryTokens(200);
        // A badge has its own equipped slot, separate from the title.
        Console.send(new BuyCustomizationPacket("badge_apex_eagle", 200));
        assertEquals(0, alice(c).getMilitaryTokens());
        assertEquals("badge_apex_eagle", alice(c).getEquippedBadgeId());
    }
}
