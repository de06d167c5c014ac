/*
 * Round-trips the world model types through toNBT and fromNBT and checks how fromNBT treats
 * missing, out-of-range or unknown values. Most checks compare the original's tag with the
 * reloaded object's tag, so every written field is covered without per-field assertions. A second
 * pass per type edits or removes keys in a written tag to pin down the fallback values fromNBT
 * applies.
 */
package com.quaderia.codmod.world;

import static org.junit.jupiter.api.Assertions.*;

import com.quaderia.codmod.TeamType;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class ModelNbtTest {
    @Test
    void squadKeepsItsStoredMembersEvenWithoutTheLeader() {
        UUID leader = UUID.randomUUID(), member = UUID.randomUUID();
        Squad squad = new Squad("s1", "Alpha", leader, TeamType.BLUE);
        squad.addMember(member);
        // After removing the leader from the members, the leader id is still kept on load, and
        // only the stored members come back.
        squad.removeMember(leader);
        Squad back = Squad.fromNBT(squad.toNBT());
        assertEquals(leader, back.getLeaderUuid());
        assertEquals(Set.of(member), back.getMembers());
        assertEquals(List.of("s1", "Alpha", TeamType.BLUE), List.of(back.getSquadId(), back.getName(), back.getTeam()));
    }

    @Test
    void upgradeAndMarkerRoundTrip() {
        BaseUpgrade up = new BaseUpgrade("u2", "Walls", 250);
        // The padded dependency comes back as "u1", trimmed of its spaces.
        up.setDependencyId(" u1 ");
        up.setSchematicName("codmod:walls");
        up.setTreeX(2);
        up.setTreeY(3);
        up.setDescription("Stone walls");
        up.setAllowedTeam(TeamType.RED);
        BaseUpgrade b = BaseUpgrade.fromNBT(up.toNBT());
        assertEquals(up.toNBT(), b.toNBT());
        assertEquals("u1", b.getDependencyId());

        // The expiration tick is larger than an int can hold, so a long is needed to store it.
        TacticalMarker m = new TacticalMarker("Enemy", 1.25, 64, -7.5, TeamType.BLUE, "Alice", 987654321012L);
        TacticalMarker mb = TacticalMarker.fromNBT(m.toNBT());
        assertEquals(m.toNBT(), mb.toNBT());
        assertEquals(987654321012L, mb.getExpirationTick());
        assertEquals(-7.5, mb.getZ());
    }

    @Test
    void shopItemKeepsStackTagIconBundleAndFlags() {
        // A tagged gun stack whose GunId must survive inside the shop item's tag.
        ItemStack gun = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("tacz", "modern_kinetic_gun")));
        gun.m_41784_().m_128359_("GunId", "tacz:ak47");
        ShopItem item = new ShopItem("guns", 1000, gun, TeamType.RED);
        item.setId("ak47");
        item.setDependencyId("mp5");
        item.setTreeX(1);
        item.setTier(2);
        item.setPhase(3);
        item.setAmmo(true);
        item.setIconStack(new ItemStack(Items.f_42469_));
        item.addBundleItem(new ItemStack(Items.f_42468_));
        item.addBundleItem(new ItemStack(Items.f_42471_, 2));

        ShopItem back = ShopItem.fromNBT(item.toNBT());
        assertEquals(item.toNBT(), back.toNBT());
        // The category was given in lower case and comes back in upper case.
        assertEquals("GUNS", back.getCategory());
        assertEquals("tacz:ak47", back.getItemStack().m_41783_().m_128461_("GunId"));
        assertSame(Items.f_42469_, back.getIconStack().m_41720_());
        assertSame(Items.f_42471_, back.getBundleItems().get(1).m_41720_());
        assertTrue(back.isAmmo());
        assertFalse(back.isVehicle());
    }

    @Test
    void shopItemFromOldTagGetsDefaults() {
        CompoundTag tag = new ShopItem("armor", 300, new ItemStack(Items.f_42408_)).toNBT();
        // Deletes these keys to mimic a tag written without them; the loader then falls back to
        // phase 1, team NONE, an empty icon and an empty bundle.
        for (String k : new String[] {"Phase", "AllowedTeam", "IsArmor", "BundleItems"}) tag.m_128473_(k);
        ShopItem back = ShopItem.fromNBT(tag);
        assertEquals(1, back.getPhase());
        assertEquals(TeamType.NONE, back.getAllowedTeam());
        assertTrue(back.getIconStack().m_41619_());
        assertTrue(back.getBundleItems().isEmpty());
    }

    @Test
    void perkAndCosmeticLoadThroughTheirConstructorRules() {
        Perk perk = new Perk("perk_x", "X", "desc", 150, "x.png", Perk.EffectType.HEALTH_REGEN, 2.5f, "perk_w");
        Perk back = Perk.fromNBT(perk.toNBT());
        assertEquals(perk.toNBT(), back.toNBT());
        assertEquals(2.5f, back.getEffectValue());

        CompoundTag odd = perk.toNBT();
        // A negative cost loads as 0, a blank icon path becomes the default icon, an unknown
        // effect type becomes DAMAGE_REDUCTION, and a missing dependency becomes "".
        odd.m_128405_("Cost", -10);
        odd.m_128359_("IconPath", "");
        odd.m_128359_("EffectType", "bogus");
        odd.m_128473_("DependencyId");
        Perk fixed = Perk.fromNBT(odd);
        assertEquals(0, fixed.getCost());
        assertEquals("perk_legendary_star.png", fixed.getIconPath());
        assertEquals(Perk.EffectType.DAMAGE_REDUCTION, fixed.getEffectType());
        assertEquals("", fixed.getDependencyId());

        CosmeticItem c = new CosmeticItem("bg_x", "X", "d", 300, CosmeticItem.Category.BANNER, "bg_x.png");
        assertEquals(c.toNBT(), CosmeticItem.fromNBT(c.toNBT()).toNBT());
        CompoundTag cTag = c.toNBT();
        // An unknown category name loads as TITLE.
        cTag.m_128359_("Category", "nope");
        assertEquals(CosmeticItem.Category.TITLE, CosmeticItem.fromNBT(cTag).getCategory());
    }

    @Test
    void spawnPointKeepsRallyCountAndRejectsBadType() {
        SpawnPoint sp = new SpawnPoint("R1", SpawnPoint.Type.RALLY, 10.5, 65, -3, TeamType.BLUE);
        sp.setSquadId("s1");
        // Two uses leave 8, so a rally point starts with 10 spawns, and the reduced count is
        // saved.
        sp.useSpawn();
        sp.useSpawn();
        SpawnPoint back = SpawnPoint.fromNBT(sp.toNBT());
        assertEquals(sp.toNBT(), back.toNBT());
        assertEquals(8, back.getRemainingSpawns());

        CompoundTag bad = sp.toNBT();
        // An empty type name makes fromNBT throw IllegalArgumentException instead of falling back
        // to a default.
        bad.m_128359_("Type", "");
        assertThrows(IllegalArgumentException.class, () -> SpawnPoint.fromNBT(bad));
    }

    @Test
    void capturePointRoundTripClampsProgressAndFillsMissingKeys() {
        CapturePoint cp = new CapturePoint("A", 1, 64, 2, 12.5);
        cp.setOwner(TeamType.RED);
        cp.setInitialOwner(TeamType.RED);
        cp.setCapturingTeam(TeamType.BLUE);
        cp.setProgress(42.5);
        cp.setBluePredecessor(" B ");
        cp.setVictoryPoint(true);
        cp.setPhase(2);
        CapturePoint back = CapturePoint.fromNBT(cp.toNBT());
        assertEquals(cp.toNBT(), back.toNBT());
        assertEquals("B", back.getBluePredecessor());

        CompoundTag tag = cp.toNBT();
        // A stored progress of 250 is clamped to 100 on load, and the removed keys default to
        // NONE, "" and phase 1.
        tag.m_128347_("Progress", 250);
        for (String k : new String[] {"InitialOwner", "BluePredecessor", "Phase"}) tag.m_128473_(k);
        CapturePoint old = CapturePoint.fromNBT(tag);
        assertEquals(100.0, old.getProgress());
        assertEquals(TeamType.NONE, old.getInitialOwner());
        assertEquals("", old.getBluePredecessor());
        assertEquals(1, old.getPhase());
    }
}
