/*
 * Tests rules driven by world and player events. A bought or equipped title is shown before the
 * player's name. Breaking the block at an FOB spawn point removes it and pays XP only to an enemy
 * breaker. Stacks flagged BoundOnDeath survive death and cannot be tossed. A grenade throw sound
 * has a cooldown. Each test starts a fresh Console and drives it with commands, or with a Forge
 * event posted directly. The data and player helpers read state back the same way as in the combat
 * tests.
 */
package com.quaderia.codmod.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Admin;
import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.AdminActionPacket;
import com.quaderia.codmod.network.BuyCustomizationPacket;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.SpawnPoint;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.Test;

class WorldRulesTest {
    /**
     * An entity type built from the id tacz:grenade, used to fake a thrown projectile without any
     * item or real throw.
     */
    static final EntityType<Projectile> GRENADE = new EntityType<>("tacz:grenade");

    static PlayerData data(Console c, String name) {
        return Admin.state(c).getPlayers().values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    static ServerPlayer player(Console c, String name) {
        return c.launcher.server().getPlayerByName(name);
    }

    /** A stack bound to its owner, as the shop hands them out. */
    static ItemStack bound(ItemStack stack) {
        // This changes the given stack in place, setting the BoundOnDeath flag to true. It returns
        // the same instance so it can be passed straight into an inventory call.
        stack.m_41784_().m_128379_("BoundOnDeath", true);
        return stack;
    }

    @Test
    void aBoughtTitleStandsBeforeTheNameAndInTheTabList() {
        Console c = new Console();
        c.run("join Alice op", "join Bob");
        // Alice's tokens are set to exactly the price sent with the purchase, so she can afford
        // the title.
        data(c, "Alice").setMilitaryTokens(300);
        Console.send(new BuyCustomizationPacket("title_svo_veteran", 300));
        // The title text is placed before the name, with a formatting reset code so the name
        // itself is unstyled.
        assertEquals("§e[Ветеран SVO]§r Alice", player(c, "Alice").m_5446_().getString());
        // The title is unlocked and equipped directly rather than bought. It shows up on the next
        // login, which prints both the shown name and the tab-list name.
        data(c, "Bob").unlockItem("title_stormtrooper");
        data(c, "Bob").setEquippedTitleId("title_stormtrooper");
        String out = c.run("leave Bob", "join Bob");
        assertTrue(out.contains("[server] Bob is shown as \"§e[Штурмовик]§r Bob\", listed as \"§e[Штурмовик]§r Bob\""), out);
        // An empty title id means no title, so rejoining prints no name change at all.
        data(c, "Bob").setEquippedTitleId("");
        assertFalse(c.run("leave Bob", "join Bob").contains("shown as"));
    }

    @Test
    void breakingAnEnemyFobRemovesItAndPaysTeamXpWhileOwnBreaksPayNothing() {
        Console c = new Console();
        c.run("join Alice op", "join Bob", "Alice /cod team join red", "Bob /cod team join blue");
        ScoreboardState s = Admin.state(c);
        // The FOB centres sit at x and z 10.5 and 30.5, which are the middles of blocks 10 and 30
        // at y=64.
        s.addSpawnPoint(new SpawnPoint("FOB-1", SpawnPoint.Type.FOB, 10.5, 64, 10.5, TeamType.BLUE));
        s.addSpawnPoint(new SpawnPoint("FOB-2", SpawnPoint.Type.FOB, 30.5, 64, 30.5, TeamType.BLUE));
        // Block (12, 64, 10) is two blocks off FOB-1's block, so both spawn points remain.
        String out = c.run("break Alice 12 64 10");
        assertEquals(2, s.getSpawnPoints().size()); // a block beside it is just a block
        // Breaking the block one above the FOB's y of 64 still counts as hitting FOB-1. The
        // breaker's team, red, gets 150 XP, and the owning team is told by name.
        out = c.run("break Alice 10 65 10");
        assertTrue(out.contains("[chat Alice] Передовая база врага уничтожена: +150 XP базе"), out);
        assertTrue(out.contains("[chat Bob] Передовая база FOB-1 уничтожена!"), out);
        assertEquals(150, s.getRedBaseXP());
        // Bob breaks his own team's FOB from one block below. It is still removed and announced to
        // the other team, but blue gets no XP.
        out = c.run("break Bob 30 63 30");
        assertTrue(out.contains("[chat Alice] Передовая база FOB-2 уничтожена!"), out);
        assertTrue(s.getSpawnPoints().isEmpty());
        assertEquals(0, s.getBlueBaseXP());
    }

    @Test
    void breakingTheBlockUnderABaseRemovesNothing() {
        Console c = new Console();
        c.run("join Alice op", "join Bob", "Alice /cod team join blue", "Bob /cod team join red", "tp Alice 0.5 64 0.5");
        Admin.send(AdminActionPacket.setBase(TeamType.BLUE));
        // This is the same one-block-below position that removed FOB-2, but a team base is not an
        // FOB, so the break prints no chat line and removes no spawn point.
        String out = c.run("break Bob 0 63 0");
        assertFalse(out.contains("[chat"), out);
        assertEquals(1, Admin.state(c).getSpawnPoints().size());
        assertEquals(0, Admin.state(c).getRedBaseXP());
    }

    @Test
    void boundItemsAreNeitherDroppedOnDeathNorTossed() {
        Console c = new Console();
        c.run("join Alice op", "key escape");
        ServerPlayer alice = player(c, "Alice");
        // One stack is flagged bound and one is not. Only the unflagged iron chestplate is
        // expected among the drops.
        alice.m_150109_().m_36054_(bound(new ItemStack(Items.f_42408_)));
        alice.m_150109_().m_36054_(new ItemStack(Items.f_42469_));
        // A fall hit has no attacker, and 30 damage is more than a full health bar, so Alice dies.
        String out = c.run("hurt fall Alice 30");
        assertTrue(out.contains("[server] dropped 1 minecraft:iron_chestplate"), out);
        assertFalse(out.contains("leather_chestplate"), out);

        c.run("respawn Alice");
        // The bound stack is put in the main hand so the toss command targets it.
        alice.m_8061_(EquipmentSlot.MAINHAND, bound(new ItemStack(Items.f_42408_)));
        out = c.run("toss Alice");
        assertTrue(out.contains("[chat Alice] Нельзя выбрасывать предметы!"), out);
        assertFalse(alice.m_150109_().m_8020_(0).m_41619_()); // put back
        // An unflagged stack in hand is tossed normally, so the refusal depends on the flag and
        // not on tossing in general.
        out = c.run("hold Alice minecraft:iron_chestplate", "toss Alice");
        assertTrue(out.contains("[server] Alice tossed"), out);
    }

    @Test
    void aThrownGrenadeIsHeardAtMostOnceInFourSeconds() {
        Console c = new Console();
        c.run("join Alice op", "join Bob");
        ServerPlayer bob = player(c, "Bob");
        // Posts the join event the server would raise for a new projectile owned by Bob, without
        // spawning anything into the world.
        Runnable thrown = () -> {
            Projectile grenade = new Projectile(GRENADE, bob.m_284548_()) {};
            grenade.setOwner(bob);
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(grenade, bob.m_284548_()));
        };
        // Console.capture returns what the runnable printed. The first throw plays the sound, and
        // a second throw straight after falls inside the four-second window, so it is silent.
        assertTrue(Console.capture(thrown).contains("[sound] codmod:grenade_throw"));
        assertFalse(Console.capture(thrown).contains("grenade_throw"));
    }
}
