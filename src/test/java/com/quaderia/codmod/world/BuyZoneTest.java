/*
 * Tests BuyZone's containment rule and checks that zones persist when a ScoreboardState is written
 * to a tag and loaded back.
 */
package com.quaderia.codmod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class BuyZoneTest {
    @Test
    void isInsideIsAVerticalCylinderInItsDimension() {
        // Centre (0, 64, 0) with radius 10.
        BuyZone zone = new BuyZone("Zone-1", "minecraft:overworld", 0.0, 64.0, 0.0, 10.0);
        // (6, 8) lies at distance sqrt(36 + 64) = 10, so the radius bound is inclusive.
        assertTrue(zone.isInside("minecraft:overworld", 6.0, 64.0, 8.0));   // exactly on the edge
        assertTrue(zone.isInside("minecraft:overworld", 0.0, 79.0, 0.0));   // 15 above
        // The zone's vertical extent ends between 15 and 16 blocks above its centre.
        assertFalse(zone.isInside("minecraft:overworld", 0.0, 80.0, 0.0));
        // (7, 8) lies at sqrt(113), about 10.63, beyond the radius.
        assertFalse(zone.isInside("minecraft:overworld", 7.0, 64.0, 8.0));
        // Identical coordinates in another dimension are never inside.
        assertFalse(zone.isInside("minecraft:the_nether", 0.0, 64.0, 0.0));
    }

    @Test
    void zonesSurviveScoreboardStateSaveAndLoad() {
        ScoreboardState state = new ScoreboardState();
        state.addBuyZone(new BuyZone("Zone-1", "minecraft:overworld", 1.5, 64.0, -3.25, 12.0));

        // Writes the state into a fresh tag and builds a new state from it, so the fields below
        // are read back from the tag.
        ScoreboardState loaded = ScoreboardState.load(state.m_7176_(new CompoundTag()));

        assertEquals(1, loaded.getBuyZones().size());
        BuyZone zone = loaded.getBuyZones().get(0);
        assertEquals("Zone-1", zone.getName());
        assertEquals("minecraft:overworld", zone.getDimension());
        assertEquals(1.5, zone.getX());
        assertEquals(64.0, zone.getY());
        assertEquals(-3.25, zone.getZ());
        assertEquals(12.0, zone.getRadius());
        // Removal matches names without regard to case: "zone-1" removes "Zone-1".
        assertTrue(loaded.removeBuyZone("zone-1"));
        assertTrue(loaded.getBuyZones().isEmpty());
    }
}
