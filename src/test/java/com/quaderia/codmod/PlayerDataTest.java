/*
 * Unit tests of PlayerData alone, with no server. They cover the money and token floors, the
 * three-perk cap, materials clamping, unlocks and case-insensitive loadout slots, and the NBT
 * round trip. They also check which fields survive saving and how a tag with missing or
 * out-of-range values loads.
 */
package com.quaderia.codmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import org.junit.jupiter.api.Test;

class PlayerDataTest {
    /**
     * JUnit creates a new test object for each test method, so every test starts from a fresh
     * player with the default balance.
     */
    private final PlayerData data = new PlayerData(UUID.randomUUID(), "Alice");

    @Test
    void moneyStartsAt1000AndNeverGoesNegative() {
        assertEquals(1000, data.getBalance());
        // Overdrawing clamps at 0 instead of going negative: 1000 - 1500 ends at 0.
        data.addMoney(-1500);
        assertEquals(0, data.getBalance());
        data.addMoney(300);
        // deductMoney refuses and leaves the balance alone when it is short: 300 < 500 returns
        // false and 300 remains.
        assertFalse(data.deductMoney(500));
        assertEquals(300, data.getBalance());
        assertTrue(data.deductMoney(300));
        assertEquals(0, data.getBalance());
    }

    @Test
    void tokensIgnoreNegativeAmounts() {
        // A negative set gives 0, while a negative add is ignored, so after adding 10 then -5 the
        // count stays 10.
        data.setMilitaryTokens(-5);
        assertEquals(0, data.getMilitaryTokens());
        data.addMilitaryTokens(10);
        data.addMilitaryTokens(-5);
        assertEquals(10, data.getMilitaryTokens());
        // Deducting more than held fails without change; deducting exactly the held amount
        // succeeds and leaves 0.
        assertFalse(data.deductMilitaryTokens(11));
        assertTrue(data.deductMilitaryTokens(10));
        assertEquals(0, data.getMilitaryTokens());
    }

    @Test
    void atMostThreePerksWithoutDuplicates() {
        // Null and empty ids are refused before the cap is checked.
        assertFalse(data.equipPerk(null));
        assertFalse(data.equipPerk(""));
        assertTrue(data.equipPerk("a"));
        assertTrue(data.equipPerk("b"));
        assertTrue(data.equipPerk("c"));
        assertFalse(data.equipPerk("d"));
        // Equipping an id already held returns true without adding a duplicate, even when all
        // three slots are full.
        assertTrue(data.equipPerk("a"), "re-equipping is allowed at the cap");
        assertEquals(List.of("a", "b", "c"), data.getEquippedPerkIds());
        // Unequipping frees a slot, and the new perk goes to the end, so the order becomes a, c,
        // d.
        data.unequipPerk("b");
        assertTrue(data.equipPerk("d"));
        assertEquals(List.of("a", "c", "d"), data.getEquippedPerkIds());
    }

    @Test
    void materialsUnlocksAndLoadoutFollowTheirRules() {
        // Materials clamp to the range 0 to 100 on set: 150 becomes 100 and -5 becomes 0.
        data.setMaterialsCount(150);
        assertEquals(100, data.getMaterialsCount());
        data.setMaterialsCount(-5);
        assertEquals(0, data.getMaterialsCount());
        // An empty id reads as unlocked, yet unlocking it adds nothing to the stored list.
        assertTrue(data.isItemUnlocked(""));
        data.unlockItem("");
        assertTrue(data.getUnlockedItemIds().isEmpty());
        data.unlockItem("ak47");
        assertTrue(data.isItemUnlocked("ak47"));
        assertFalse(data.isItemUnlocked("m4a1"));
        data.setEquippedItem("primary", "ak47");
        // Slot names match regardless of case: set as primary, read back as PRIMARY.
        assertEquals("ak47", data.getEquippedItem("PRIMARY"));
    }

    @Test
    void nbtRoundTripKeepsSavedStateOnly() {
        data.setTeam(TeamType.RED);
        data.setKills(7);
        data.setDeaths(2);
        data.setBalance(450);
        data.setSquadId("sq1");
        data.setSquadLeader(true);
        data.setMaterialsCount(40);
        data.setKillStreak(3);
        data.setRespawnAvailableTime(123456789L);
        data.setMilitaryTokens(25);
        data.setEquippedTitleId("title_a");
        data.setEquippedBadgeId("badge_b");
        data.unlockItem("ak47");
        data.setEquippedItem("primary", "ak47");
        data.equipAttachment("scope");
        data.equipPerk("p1");
        data.equipPerk("p2");
        // Deploying, the death position and damage dealt are set only to show they are not saved;
        // after loading they come back as false and 0.
        data.setDeploying(true);
        data.setDeathX(5.5);
        data.addDamageDealt(12f);

        PlayerData back = PlayerData.fromNBT(data.toNBT());
        assertEquals(data.getUuid(), back.getUuid());
        assertEquals("Alice", back.getName());
        assertEquals(TeamType.RED, back.getTeam());
        assertEquals(List.of(7, 2, 450, 40, 3, 25), List.of(back.getKills(), back.getDeaths(), back.getBalance(),
                back.getMaterialsCount(), back.getKillStreak(), back.getMilitaryTokens()));
        assertEquals("sq1", back.getSquadId());
        assertTrue(back.isSquadLeader());
        assertEquals(123456789L, back.getRespawnAvailableTime());
        assertEquals("title_a", back.getEquippedTitleId());
        assertEquals("badge_b", back.getEquippedBadgeId());
        assertEquals("", back.getEquippedBannerId());
        assertEquals(data.getUnlockedItemIds(), back.getUnlockedItemIds());
        assertEquals("ak47", back.getEquippedItem("primary"));
        assertTrue(back.isAttachmentEquipped("scope"));
        assertEquals(List.of("p1", "p2"), back.getEquippedPerkIds());
        assertFalse(back.isDeploying());
        assertEquals(0.0, back.getDeathX());
        assertEquals(0f, back.getDamageDealtThisLife());
    }

    @Test
    void loadingOldOrOddTagsUsesDefaultsAndRules() {
        // A hand-built tag with only some keys set, to check how loading fills the gaps.
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("UUID", data.getUuid());
        tag.m_128359_("Name", "Bob");
        // The EquippedTitle key is what getEquippedTitleId returns after loading.
        tag.m_128359_("EquippedTitle", "old_title");
        tag.m_128405_("Materials", 500);
        ListTag perks = new ListTag();
        // Five perk ids including a duplicate. Loading drops the second a and everything past
        // three, which leaves a, b, c.
        for (String p : new String[] {"a", "a", "b", "c", "d"}) perks.add(StringTag.m_129297_(p));
        tag.m_128365_("EquippedPerkIds", perks);

        PlayerData back = PlayerData.fromNBT(tag);
        // The missing Balance and Team keys fall back to 1000 and NONE, and Materials 500 is
        // clamped to 100 on load.
        assertEquals(1000, back.getBalance());
        assertEquals(TeamType.NONE, back.getTeam());
        assertEquals("old_title", back.getEquippedTitleId());
        assertEquals(100, back.getMaterialsCount());
        assertEquals(List.of("a", "b", "c"), back.getEquippedPerkIds());
    }
}
