/*
 * Covers how the server applies each AdminActionPacket sent by the local client, Alice. The
 * actions place bases and capture points at her position; add, edit and remove buy zones, shop
 * items, categories, upgrades, perks and cosmetics; save the match rules; and reset. Bob is a
 * second, remote client, so any change pushed to clients shows up in the output as a
 * SyncScoreboardPacket to him. A test checks up to three places: Alice's chat confirmation, the
 * server's ScoreboardState, and the mirrored ClientScoreboardState. Actions only take effect when
 * the sender is an op.
 */
package com.quaderia.codmod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.codmod.Console;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.network.AdminActionPacket.Action;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.Perk;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.ShopItem;
import com.quaderia.codmod.world.SpawnPoint;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class AdminActionPacketTest {
    /**
     * Printed whenever the server pushes the scoreboard to Bob. Its absence shows that an action
     * changed nothing worth syncing.
     */
    private static final String SYNCED = "[net -> Bob] SyncScoreboardPacket";

    /** Alice (op, local client) and Bob, who sees every sync as a printed packet. */
    private static Console aliceAndBob() {
        Console c = new Console();
        c.run("join Alice op", "join Bob");
        return c;
    }

    private static ScoreboardState state(Console c) {
        // Looks up the scoreboard saved on the level that the server returns from m_129783_, so
        // assertions read the server's copy rather than the client mirror.
        return ScoreboardState.get(c.launcher.server().m_129783_());
    }

    private static AdminActionPacket rules(int startingBalance, boolean matchStarted, int blueTickets, int minRally) {
        // Only the starting balance, started flag, blue tickets and minimum rally distance vary
        // between calls. The rest are fixed so the tests can check them by value: kill reward 150,
        // max red tickets 800, bleed rate 1.5, attacking team RED, tickets per death 2, schematic
        // "fob" and care-package kills 11. The 0 before 8, 9, 11 is the default buy-zone radius.
        return AdminActionPacket.updateRules(startingBalance, 150, true, blueTickets, 800, matchStarted, 20, 12, 1.5,
                40, 15, 90, 310, 260, true, 60, TeamType.RED, false, 2, minRally, false, 55, 320, 110, 160,
                "fob", 10, 3, 7, true, 0, 8, 9, 11);
    }

    @Test
    void anAdminsBuyZoneIsHonouredByTheBuyRules() {
        Console c = aliceAndBob();
        c.send(rules(1000, false, 1000, 65));   // default zones around bases off (radius 0)
        // The new zone is centred on Alice, who has not moved since joining, with a radius of 10.
        // Alice gets a named confirmation and Bob a sync.
        String out = c.send(AdminActionPacket.addBuyZone(10.0));
        assertTrue(out.contains("[chat Alice] [Админ] Зона закупки Zone-1 добавлена (радиус 10.0)"), out);
        assertTrue(out.contains(SYNCED), out);
        assertEquals(1, ClientScoreboardState.getBuyZones().size());
        var alice = c.launcher.server().getPlayerByName("Alice");
        assertTrue(state(c).isPlayerInBuyZone(alice));
        // Taking the centre as (0.5, 64, 0.5), the horizontal distance here is sqrt(6² + 8²) = 10,
        // exactly the radius. That counts as inside, and being 6 blocks higher does not exclude
        // her.
        c.run("tp Alice 6.5 70 8.5");   // on the edge, 6 above
        assertTrue(state(c).isPlayerInBuyZone(alice));
        // Here the distance is sqrt(8² + 8²), about 11.3, which is more than 10, so she is
        // outside.
        c.run("tp Alice 8.5 64 8.5");
        assertFalse(state(c).isPlayerInBuyZone(alice));
        // a new zone takes a name that no zone has, also after an earlier one was removed
        c.send(AdminActionPacket.addBuyZone(5.0));
        c.send(AdminActionPacket.removeBuyZone("Zone-1"));
        out = c.send(AdminActionPacket.addBuyZone(5.0));
        assertTrue(out.contains("Зона закупки Zone-3 добавлена"), out);
    }

    @Test
    void aRemovalOfWhatIsNotThereChangesNothingAndSyncsNothing() {
        Console c = aliceAndBob();
        c.send(AdminActionPacket.addBuyZone(5.0));
        // Removal matches the name ignoring case: lowercase zone-1 removes Zone-1, and the chat
        // echoes the name as it was typed.
        String out = c.send(AdminActionPacket.removeBuyZone("zone-1"));
        assertTrue(out.contains("Зона закупки zone-1 удалена") && out.contains(SYNCED), out);
        // Each packet misses something. Zone-1 is already gone, no point A exists, shop indices
        // 999 and -1 are out of range, and the upgrade and perk ids are unknown. The edits have no
        // target, and the add is sent while Alice's hand is empty.
        for (AdminActionPacket p : new AdminActionPacket[] {AdminActionPacket.removeBuyZone("Zone-1"),
                AdminActionPacket.removeCapturePoint("A"), AdminActionPacket.removeShopItem(999),
                AdminActionPacket.removeShopItem(-1), AdminActionPacket.removeBaseUpgrade("nope"),
                AdminActionPacket.removePerk("nope"),
                AdminActionPacket.editCapturePoint("A", 5, TeamType.RED, "", "", false, false, 1),
                AdminActionPacket.editShopItem(999, "X", 1, TeamType.NONE, "", "", 0, false, false, false, false, null, "", 1),
                AdminActionPacket.addShopItem("X", 1, TeamType.NONE, "", "", 0, 0, false, false, false, false, null, "", 1)}) {
            out = c.send(p);
            assertFalse(out.contains(SYNCED), out);
        }
        // out holds only the last packet's reply. Adding a shop item with an empty hand asks Alice
        // to hold an item instead of adding one.
        assertTrue(out.contains("[chat Alice] [Админ] Возьмите предмет в руку"), out);
    }

    @Test
    void onlyAnOpsActionsAreApplied() {
        Console c = new Console();
        // Neither player joins as op.
        c.run("join Alice", "join Bob");
        String out = c.send(AdminActionPacket.setBase(TeamType.BLUE));
        out += c.send(AdminActionPacket.addBuyZone(5.0));
        // Non-op actions are dropped silently, with neither a chat reply nor a sync.
        assertFalse(out.contains("[chat Alice]") || out.contains(SYNCED), out);
        assertTrue(state(c).getSpawnPoints().isEmpty());
        assertTrue(state(c).getBuyZones().isEmpty());
    }

    @Test
    void rulesAreSetAndAStartedMatchKeepsItsTickets() {
        Console c = aliceAndBob();
        // The match has not started, so the ticket value 900 is written straight into the current
        // blue tickets.
        String out = c.send(rules(500, false, 900, 40));
        assertTrue(out.contains("[chat Alice] [Админ] Настройки сохранены") && out.contains(SYNCED), out);
        ScoreboardState s = state(c);
        assertEquals(500, s.getStartingBalance());
        assertEquals(150, s.getKillReward());
        assertTrue(s.isFriendlyFire());
        assertEquals(900, s.getBlueTickets());
        assertEquals(800, s.getMaxRedTickets());
        assertEquals(1.5, s.getTicketBleedRate());
        assertEquals(TeamType.RED, s.getAttackingTeam());
        assertEquals(40, s.getBaseMinRallyDistance());
        assertEquals("fob", s.getDefaultBaseSchematic());
        assertEquals(11, s.getCarePackageKills());
        // every rule reaches the client under its own name
        assertEquals(java.util.List.of(s.getStartingBalance(), s.getKillReward(), s.isFriendlyFire(), s.getBlueTickets(),
                s.getRedTickets(), s.getMaxBlueTickets(), s.getMaxRedTickets(), s.getMatchDuration(), s.getCaptureSpeed(),
                s.getTicketBleedRate(), s.getRallyCost(), s.getMaterialsPerMinute(), s.getDeathCompensation(),
                s.getCaptureReward(), s.getShutdownReward(), s.isLinearCapture(), s.getCaptureTicketsReward(),
                s.getAttackingTeam(), s.isTimeLimitEndsMatch(), s.getTicketsPerDeath(), s.getBaseMinRallyDistance(),
                s.isCanSpawnOnCapturePoints(), s.getXpPerKill(), s.getXpPerCapture(), s.getXpPerShutdown(),
                s.getXpPerFobDestroy(), s.getDefaultBaseSchematic(), s.getPreMatchCountdownDuration(),
                s.getSpawnProtectionDuration(), s.getRespawnCooldownDuration(), s.isDisableThirdPerson(),
                s.getDefaultBuyZoneRadius(), s.getUavKills(), s.getAirstrikeKills(), s.getCarePackageKills()),
            java.util.List.of(ClientScoreboardState.getStartingBalance(), ClientScoreboardState.getKillReward(),
                ClientScoreboardState.isFriendlyFire(), ClientScoreboardState.getBlueTickets(),
                ClientScoreboardState.getRedTickets(), ClientScoreboardState.getMaxBlueTickets(),
                ClientScoreboardState.getMaxRedTickets(), ClientScoreboardState.getMatchDuration(),
                ClientScoreboardState.getCaptureSpeed(), ClientScoreboardState.getTicketBleedRate(),
                ClientScoreboardState.getRallyCost(), ClientScoreboardState.getMaterialsPerMinute(),
                ClientScoreboardState.getDeathCompensation(), ClientScoreboardState.getCaptureReward(),
                ClientScoreboardState.getShutdownReward(), ClientScoreboardState.isLinearCapture(),
                ClientScoreboardState.getCaptureTicketsReward(), ClientScoreboardState.getAttackingTeam(),
                ClientScoreboardState.isTimeLimitEndsMatch(), ClientScoreboardState.getTicketsPerDeath(),
                ClientScoreboardState.getBaseMinRallyDistance(), ClientScoreboardState.isCanSpawnOnCapturePoints(),
                ClientScoreboardState.getXpPerKill(), ClientScoreboardState.getXpPerCapture(),
                ClientScoreboardState.getXpPerShutdown(), ClientScoreboardState.getXpPerFobDestroy(),
                ClientScoreboardState.getDefaultBaseSchematic(), ClientScoreboardState.getPreMatchCountdownDuration(),
                ClientScoreboardState.getSpawnProtectionDuration(), ClientScoreboardState.getRespawnCooldownDuration(),
                ClientScoreboardState.isDisableThirdPerson(), ClientScoreboardState.getDefaultBuyZoneRadius(),
                ClientScoreboardState.getUavKills(), ClientScoreboardState.getAirstrikeKills(),
                ClientScoreboardState.getCarePackageKills()));

        s.setMatchStarted(true);   // a running match (past its countdown)
        s.setBlueTickets(300);
        // With a match running, the ticket value only sets the maximum: blue keeps its current 300
        // and its cap becomes 700.
        out = c.send(rules(500, true, 700, 40));
        assertTrue(out.contains("[Админ] Настройки сохранены"), out);
        assertEquals(300, s.getBlueTickets());
        assertEquals(700, s.getMaxBlueTickets());
    }

    @Test
    void basesAndCapturePointsArePlacedWhereTheAdminStands() {
        Console c = aliceAndBob();
        // The .5 coordinates are block centres, and the base keeps the exact x of 30.5.
        c.run("tp Alice 10.5 64 -4.5");
        c.send(AdminActionPacket.setBase(TeamType.RED));
        c.run("tp Alice 30.5 64 -4.5");
        String out = c.send(AdminActionPacket.setBase(TeamType.RED));
        assertTrue(out.contains("[Админ] База команды Red установлена") && out.contains(SYNCED), out);
        assertEquals(1, state(c).getSpawnPoints().size(), "a team's new base replaces its old one");
        SpawnPoint base = state(c).getSpawnPoints().get(0);
        assertEquals("Red Base", base.getName());
        assertEquals(30.5, base.getX());

        // A point created with an owner starts at full progress (100), and an unowned one starts
        // at 0. Both take Alice's current position.
        c.send(AdminActionPacket.addCapturePoint("A", 8, TeamType.BLUE, "", "B", true, false, 2));
        c.send(AdminActionPacket.addCapturePoint("B", 6, TeamType.NONE, "A", "", false, false, 1));
        CapturePoint a = state(c).getCapturePointByName("A");
        assertEquals(30.5, a.getX());
        assertEquals(100.0, a.getProgress());
        assertEquals(0.0, state(c).getCapturePointByName("B").getProgress());
        assertTrue(a.isVictoryPoint());

        // The lookup of "a" ignores case. The edit changes the initial owner to RED but leaves the
        // current owner BLUE, so editing a point does not hand it over.
        out = c.send(AdminActionPacket.editCapturePoint("a", 12, TeamType.RED, "", "", false, true, 3));
        assertTrue(out.contains("Точка a изменена"), out);
        assertEquals(12.0, a.getRadius());
        assertEquals(TeamType.RED, a.getInitialOwner());
        assertEquals(TeamType.BLUE, a.getOwner());
        assertTrue(a.isPreventDefenseRecapture());
        assertEquals(3, a.getPhase());

        // Removal also ignores case, and the client copy shrinks with the server copy.
        c.send(AdminActionPacket.removeCapturePoint("b"));
        assertEquals(1, state(c).getCapturePoints().size());
        assertEquals(1, ClientScoreboardState.getCapturePoints().size());
    }

    @Test
    void shopItemsAndCategoriesAreEdited() {
        Console c = aliceAndBob();
        int before = state(c).getShopItems().size();
        // addShopItem takes its stack from Alice's main hand, so she holds the helmet before
        // sending.
        c.run("hold Alice minecraft:iron_helmet");
        // The category name is trimmed and upper-cased, its type is upper-cased too, and
        // getCategoryType finds it from lowercase input.
        String out = c.send(AdminActionPacket.addCategory("  Шлемы ", "armor"));
        assertTrue(out.contains(SYNCED), out);
        assertTrue(state(c).getCategories().contains("ШЛЕМЫ"));
        assertEquals("ARMOR", state(c).getCategoryType("шлемы"));

        // The item is appended, so it lands at index before. Its tree numbers are 2 and 5.
        c.send(AdminActionPacket.addShopItem("ШЛЕМЫ", 300, TeamType.BLUE, "helm", "", 2, 5, false, false, false, true,
                null, "Helmet", 1));
        assertEquals(before + 1, state(c).getShopItems().size());
        ShopItem item = state(c).getShopItems().get(before);
        assertEquals(300, item.getPrice());
        assertEquals("minecraft:iron_helmet", item.getItemStack().m_41720_().toString());
        assertEquals(5, item.getTreeY());
        assertEquals(before + 1, ClientScoreboardState.getShopItems().size());

        // With the hand empty and f_41583_ passed as the stack, the edit keeps the stored iron
        // helmet. The single tree number 3 sets treeX, and treeY reads 0 afterwards.
        c.run("hold Alice minecraft:air");
        out = c.send(AdminActionPacket.editShopItem(before, "ШЛЕМЫ", 350, TeamType.RED, "helm2", "", 3, false, false,
                false, true, ItemStack.f_41583_, "Helmet II", 2));
        assertTrue(out.contains("Предмет №" + before + " изменён"), out);
        assertEquals(350, item.getPrice());
        assertEquals(TeamType.RED, item.getAllowedTeam());
        assertEquals(3, item.getTreeX());
        assertEquals(0, item.getTreeY());
        assertEquals("minecraft:iron_helmet", item.getItemStack().m_41720_().toString());

        // Removal by index shrinks the list back to its old size. The category is then removed by
        // a lowercase name.
        c.send(AdminActionPacket.removeShopItem(before));
        assertEquals(before, state(c).getShopItems().size());
        c.send(AdminActionPacket.removeCategory("шлемы"));
        assertFalse(state(c).getCategories().contains("ШЛЕМЫ"));
        assertFalse(ClientScoreboardState.getCategories().contains("ШЛЕМЫ"));
    }

    @Test
    void upgradesPerksAndCosmeticsAreAddedEditedAndRemoved() {
        Console c = aliceAndBob();
        // The chat confirms the upgrade by display name with the id in brackets, and the cost,
        // schematic and allowed team are stored as sent.
        String out = c.send(AdminActionPacket.addBaseUpgrade("walls", "Walls", 500, "", "walls_v1", 1, 2, "Stone", TeamType.BLUE));
        assertTrue(out.contains("Улучшение Walls (walls) сохранено") && out.contains(SYNCED), out);
        var up = state(c).getBaseUpgrades().stream().filter(u -> u.getId().equals("walls")).findFirst().orElseThrow();
        assertEquals(500, up.getCost());
        assertEquals("walls_v1", up.getSchematicName());
        assertEquals(TeamType.BLUE, up.getAllowedTeam());

        int perks = state(c).getPerks().size();
        c.send(AdminActionPacket.addPerk("tough", "Tough", "d", 30, "icon", "MAX_HEALTH_BOOST", 4.0, null));
        // editPerk finds "TOUGH" ignoring case. The unknown effect name "bogus" leaves the perk
        // with DAMAGE_REDUCTION, not the MAX_HEALTH_BOOST it was created with.
        c.send(AdminActionPacket.editPerk("TOUGH", "Tougher", "d", 40, "icon", "bogus", 6.0, "root"));
        Perk perk = state(c).getPerkById("tough");
        assertEquals(perks + 1, state(c).getPerks().size());
        assertEquals(40, perk.getCost());
        assertEquals(Perk.EffectType.DAMAGE_REDUCTION, perk.getEffectType());
        assertEquals("root", perk.getDependencyId());
        assertEquals(perks + 1, ClientScoreboardState.getPerks().size());

        int cosmetics = state(c).getCosmetics().size();
        c.send(AdminActionPacket.addCosmetic("star", "Star", "d", 100, "BADGE", null));
        // The category is given as display text and is stored as BANNER. The edit changes the
        // existing cosmetic without adding another.
        c.send(AdminActionPacket.editCosmetic("star", "Star", "d", 120, "ФОНЫ ПРОФИЛЯ", "tex"));
        CosmeticItem star = state(c).getCosmeticById("star");
        assertEquals(cosmetics + 1, state(c).getCosmetics().size());
        assertEquals(120, star.getCost());
        assertEquals(CosmeticItem.Category.BANNER, star.getCategory());

        c.send(AdminActionPacket.removeBaseUpgrade("walls"));
        c.send(AdminActionPacket.removePerk("tough"));
        c.send(AdminActionPacket.removeCosmetic("star"));
        assertTrue(state(c).getBaseUpgrades().stream().noneMatch(u -> u.getId().equals("walls")));
        assertEquals(perks, state(c).getPerks().size());
        assertEquals(cosmetics, state(c).getCosmetics().size());
        assertEquals(cosmetics, ClientScoreboardState.getCosmetics().size());
    }

    @Test
    void resetClearsTheMapAndPlayersButKeepsTheShop() {
        Console c = aliceAndBob();
        c.run("Alice /cod team join blue");
        c.send(AdminActionPacket.setBase(TeamType.BLUE));
        c.send(AdminActionPacket.addBuyZone(5));
        c.send(AdminActionPacket.addCapturePoint("A", 8, TeamType.NONE, "", "", false, false, 1));
        // Alice creates a squad so that the reset has one to clear.
        c.send(new CreateSquadPacket("Alpha"));
        // The shop size is recorded because reset is expected to leave the shop items untouched.
        int shop = state(c).getShopItems().size();

        String out = c.send(new AdminActionPacket(Action.RESET));
        assertTrue(out.contains("[chat Alice] [Админ] Данные матча сброшены") && out.contains(SYNCED), out);
        ScoreboardState s = state(c);
        // The player records are cleared as well, even though Alice and Bob are still connected.
        // The client mirror is emptied to match.
        assertTrue(s.getSquads().isEmpty() && s.getPlayers().isEmpty() && s.getBuyZones().isEmpty()
                && s.getCapturePoints().isEmpty() && s.getSpawnPoints().isEmpty());
        assertEquals(shop, s.getShopItems().size());
        assertTrue(ClientScoreboardState.getPlayers().isEmpty());
    }
}
