/*
 * Keeps the client's copy of the match state: rosters, buy zones, shop items, squads, capture and
 * spawn points, economy and ticket values, base upgrades, perks, cosmetics and tactical markers.
 * Bulk update methods each replace one group of fields in a single step, and list getters hand out
 * fresh copies. Every method is static and synchronized on the class, so a reader never sees a
 * group half replaced by a concurrent update. Until the first update arrives, each field keeps the
 * default written beside it. isPlayerInBuyZone combines the buy zones, players, spawn points and
 * capture points to decide whether a position may shop.
 */
package com.quaderia.codmod.client;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.BaseUpgrade;
import com.quaderia.codmod.world.BuyZone;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.Perk;
import com.quaderia.codmod.world.ShopItem;
import com.quaderia.codmod.world.SpawnPoint;
import com.quaderia.codmod.world.Squad;
import com.quaderia.codmod.world.TacticalMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All state is static, so there is exactly one shared snapshot per client JVM, and the class lock
 * guards all of it.
 */
public class ClientScoreboardState {
    /**
     * Each list field is only ever swapped for a new ArrayList, never edited in place, so a copy
     * handed to a caller is not changed by later updates.
     */
    private static List<PlayerData> players = new ArrayList<>();
    private static List<BuyZone> buyZones = new ArrayList<>();
    private static List<ShopItem> shopItems = new ArrayList<>();
    private static List<Perk> perks = new ArrayList<>();
    private static List<CosmeticItem> cosmetics = new ArrayList<>();
    private static List<Squad> squads = new ArrayList<>();
    private static List<CapturePoint> capturePoints = new ArrayList<>();
    private static List<SpawnPoint> spawnPoints = new ArrayList<>();
    /**
     * Default category names used until updateSuperAdvanced supplies the server's list; wrapped in
     * an ArrayList because List.of alone is immutable.
     */
    private static List<String> categories = new ArrayList<>(List.of(
            "ПИСТОЛЕТЫ", "ПП", "АВТОМАТЫ", "СНАЙПЕРСКИЕ", "БОЕПРИПАСЫ"));
    private static List<TacticalMarker> tacticalMarkers = new ArrayList<>();

    /**
     * Copies each argument into a new list, so later changes to the caller's lists do not leak in;
     * the copy is shallow, so the element objects are shared. A null argument makes the ArrayList
     * constructor throw, and any lists already assigned stay replaced.
     */
    public static synchronized void update(List<PlayerData> p, List<BuyZone> z, List<ShopItem> s) {
        players = new ArrayList<>(p);
        buyZones = new ArrayList<>(z);
        shopItems = new ArrayList<>(s);
    }

    /**
     * Replaces the squad, capture point and spawn point lists together with the economy and ticket
     * values in one locked step. The scalar fields it writes are declared below; Java allows a
     * method to refer to them there.
     */
    public static synchronized void updateAdvanced(List<Squad> sq, List<CapturePoint> cp, List<SpawnPoint> sp,
                                                    int sb, int kr, boolean ff, int bt, int rt, boolean ms) {
        squads = new ArrayList<>(sq);
        capturePoints = new ArrayList<>(cp);
        spawnPoints = new ArrayList<>(sp);
        startingBalance = sb;
        killReward = kr;
        friendlyFire = ff;
        blueTickets = bt;
        redTickets = rt;
        matchStarted = ms;
    }

    /**
     * Defaults reported before the first updateAdvanced call, such as 1000 tickets per team and no
     * match started.
     */
    private static int startingBalance = 1000;
    private static int killReward = 200;
    private static boolean friendlyFire = false;
    private static int blueTickets = 1000;
    private static int redTickets = 1000;
    private static boolean matchStarted = false;

    /**
     * Defaults in effect until updateSuperAdvanced first runs; each is overwritten as a whole by
     * that call.
     */
    private static int matchDuration = 15;
    private static int captureSpeed = 10;
    private static double ticketBleedRate = 1.0;
    private static int matchTimeSeconds = 0;
    private static int rallyCost = 50;
    private static int materialsPerMinute = 10;
    private static int blueBaseMaterials = 0;
    private static int redBaseMaterials = 0;
    private static int deathCompensation = 100;
    private static int captureReward = 300;
    private static int shutdownReward = 250;
    private static boolean linearCapture = false;
    private static int maxBlueTickets = 1000;
    private static int maxRedTickets = 1000;
    private static int captureTicketsReward = 50;

    /**
     * Sets sixteen values in one call, matched by position, so the argument order here must match
     * the order the caller sends them in. The categories list is copied the same way as the other
     * lists.
     */
    public static synchronized void updateSuperAdvanced(int duration, int speed, double bleed, int timeSec, List<String> cats,
                                                        int cost, int rate, int blueMats, int redMats, int deathComp,
                                                        int capRew, int shutRew, boolean linCap, int maxBt, int maxRt,
                                                        int capTickRew) {
        matchDuration = duration;
        captureSpeed = speed;
        ticketBleedRate = bleed;
        matchTimeSeconds = timeSec;
        categories = new ArrayList<>(cats);
        rallyCost = cost;
        materialsPerMinute = rate;
        blueBaseMaterials = blueMats;
        redBaseMaterials = redMats;
        deathCompensation = deathComp;
        captureReward = capRew;
        shutdownReward = shutRew;
        linearCapture = linCap;
        maxBlueTickets = maxBt;
        maxRedTickets = maxRt;
        captureTicketsReward = capTickRew;
    }

    /**
     * Replaces the whole marker list; a marker missing from the new list disappears from the next
     * getTacticalMarkers result.
     */
    public static synchronized void updateMarkers(List<TacticalMarker> markers) {
        tacticalMarkers = new ArrayList<>(markers);
    }

    /**
     * Returns a copy, so callers may sort or filter it without touching the stored list.
     */
    public static synchronized List<TacticalMarker> getTacticalMarkers() { return new ArrayList<>(tacticalMarkers); }

    // Additional / Advanced fields
    private static TeamType attackingTeam = TeamType.NONE;
    /**
     * Defaults for the rules that updateBaseUpgradeRules sets; the empty schematic name stays as
     * is until replaced.
     */
    private static boolean timeLimitEndsMatch = true;
    private static int ticketsPerDeath = 1;
    private static int baseMinRallyDistance = 65;
    private static boolean canSpawnOnCapturePoints = true;
    private static int blueBaseXP = 0;
    private static int redBaseXP = 0;
    private static int xpPerKill = 50;
    private static int xpPerCapture = 300;
    private static int xpPerShutdown = 100;
    private static int xpPerFobDestroy = 150;
    private static String defaultBaseSchematic = "";

    /**
     * Upgrade definitions and each team's purchased entries are replaced together by
     * updateBaseUpgradesTree, so the three lists always come from the same update.
     */
    private static List<BaseUpgrade> baseUpgrades = new ArrayList<>();
    private static List<String> bluePurchasedUpgrades = new ArrayList<>();
    private static List<String> redPurchasedUpgrades = new ArrayList<>();

    // Match & timing states
    private static int preMatchCountdownDuration = 15;
    /**
     * Unlike the bulk-updated groups, these timing values and the server controls, category types
     * and killstreak thresholds below are changed by single setters.
     */
    private static int preMatchCountdown = 0;
    private static int spawnProtectionDuration = 5;
    private static int respawnCooldownDuration = 5;
    private static int currentCombatPhase = 1;

    // Server controls
    private static boolean disableThirdPerson = false;
    private static int defaultBuyZoneRadius = 15;

    // Category configurations
    private static Map<String, String> categoryTypes = new HashMap<>();

    // Killstreak thresholds
    private static int uavKills = 3;
    private static int airstrikeKills = 5;
    private static int carePackageKills = 7;

    /**
     * Twelve positional arguments are assigned directly; a null attTeam or defBaseSchem is stored
     * as given.
     */
    public static synchronized void updateBaseUpgradeRules(TeamType attTeam, boolean tLimit, int tPerDeath, int minRally,
                                                                boolean spawnOnPoints, int blueXp, int redXp, int xpKill, int xpCapture,
                                                                int xpShutdown, int xpFob, String defBaseSchem) {
        attackingTeam = attTeam;
        timeLimitEndsMatch = tLimit;
        ticketsPerDeath = tPerDeath;
        baseMinRallyDistance = minRally;
        canSpawnOnCapturePoints = spawnOnPoints;
        blueBaseXP = blueXp;
        redBaseXP = redXp;
        xpPerKill = xpKill;
        xpPerCapture = xpCapture;
        xpPerShutdown = xpShutdown;
        xpPerFobDestroy = xpFob;
        defaultBaseSchematic = defBaseSchem;
    }

    /**
     * All three lists are copied together under the lock, so a reader never pairs new upgrade
     * definitions with old purchase lists.
     */
    public static synchronized void updateBaseUpgradesTree(List<BaseUpgrade> upgrades, List<String> bluePurchased, List<String> redPurchased) {
        baseUpgrades = new ArrayList<>(upgrades);
        bluePurchasedUpgrades = new ArrayList<>(bluePurchased);
        redPurchasedUpgrades = new ArrayList<>(redPurchased);
    }

    public static synchronized TeamType getAttackingTeam() { return attackingTeam; }
    public static synchronized boolean isTimeLimitEndsMatch() { return timeLimitEndsMatch; }
    public static synchronized int getTicketsPerDeath() { return ticketsPerDeath; }
    public static synchronized int getBaseMinRallyDistance() { return baseMinRallyDistance; }
    public static synchronized boolean isCanSpawnOnCapturePoints() { return canSpawnOnCapturePoints; }
    public static synchronized int getBlueBaseXP() { return blueBaseXP; }
    public static synchronized int getRedBaseXP() { return redBaseXP; }
    public static synchronized int getXpPerKill() { return xpPerKill; }
    public static synchronized int getXpPerCapture() { return xpPerCapture; }
    public static synchronized int getXpPerShutdown() { return xpPerShutdown; }
    public static synchronized int getXpPerFobDestroy() { return xpPerFobDestroy; }
    public static synchronized String getDefaultBaseSchematic() { return defaultBaseSchematic; }

    /**
     * Each of these three getters returns a new copy of its list.
     */
    public static synchronized List<BaseUpgrade> getBaseUpgrades() { return new ArrayList<>(baseUpgrades); }
    public static synchronized List<String> getBluePurchasedUpgrades() { return new ArrayList<>(bluePurchasedUpgrades); }
    public static synchronized List<String> getRedPurchasedUpgrades() { return new ArrayList<>(redPurchasedUpgrades); }

    public static synchronized int getPreMatchCountdownDuration() { return preMatchCountdownDuration; }
    /**
     * Plain setters with no range checks; zero or negative values are stored unchanged.
     */
    public static synchronized void setPreMatchCountdownDuration(int duration) { preMatchCountdownDuration = duration; }
    public static synchronized int getPreMatchCountdown() { return preMatchCountdown; }
    public static synchronized void setPreMatchCountdown(int countdown) { preMatchCountdown = countdown; }
    public static synchronized int getSpawnProtectionDuration() { return spawnProtectionDuration; }
    public static synchronized void setSpawnProtectionDuration(int duration) { spawnProtectionDuration = duration; }
    public static synchronized int getRespawnCooldownDuration() { return respawnCooldownDuration; }
    public static synchronized void setRespawnCooldownDuration(int duration) { respawnCooldownDuration = duration; }
    public static synchronized int getCurrentCombatPhase() { return currentCombatPhase; }
    public static synchronized void setCurrentCombatPhase(int phase) { currentCombatPhase = phase; }

    public static synchronized boolean isDisableThirdPerson() { return disableThirdPerson; }
    public static synchronized void setDisableThirdPerson(boolean val) { disableThirdPerson = val; }
    public static synchronized int getDefaultBuyZoneRadius() { return defaultBuyZoneRadius; }
    /**
     * A value of 0 or less turns off the spawn-point and capture-point fallback in
     * isPlayerInBuyZone, leaving only the explicit buy zones.
     */
    public static synchronized void setDefaultBuyZoneRadius(int val) { defaultBuyZoneRadius = val; }

    public static synchronized void updateCategoryTypes(Map<String, String> types) {
        // Keys are stored exactly as given, while getCategoryType looks them up upper-cased, so
        // only upper-case keys can ever match.
        categoryTypes = new HashMap<>(types);
    }
    public static synchronized String getCategoryType(String cat) {
        // Upper-cases the query with the default locale before the lookup, so "smg" finds the key
        // "SMG". An unknown category yields "OTHER", and a null cat throws.
        return categoryTypes.getOrDefault(cat.toUpperCase(), "OTHER");
    }
    /**
     * Returns the stored map itself rather than a copy, so writes through it change this state
     * without holding the lock.
     */
    public static synchronized Map<String, String> getCategoryTypes() { return categoryTypes; }

    public static synchronized int getUavKills() { return uavKills; }
    public static synchronized void setUavKills(int val) { uavKills = val; }
    public static synchronized int getAirstrikeKills() { return airstrikeKills; }
    public static synchronized void setAirstrikeKills(int val) { airstrikeKills = val; }
    public static synchronized int getCarePackageKills() { return carePackageKills; }
    /**
     * Killstreak thresholds are set one at a time and start at 3, 5 and 7 kills.
     */
    public static synchronized void setCarePackageKills(int val) { carePackageKills = val; }

    public static synchronized void updatePerks(List<Perk> perkList) {
        perks = new ArrayList<>(perkList);
    }
    public static synchronized List<Perk> getPerks() { return new ArrayList<>(perks); }
    /**
     * Linear, case-insensitive scan by id; a null or empty id returns null at once, and if two
     * perks share an id the first in list order wins.
     */
    public static synchronized Perk getPerkById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (Perk p : perks) {
            if (p.getId().equalsIgnoreCase(id)) return p;
        }
        return null;
    }
    public static synchronized void updateCosmetics(List<CosmeticItem> cosmeticList) {
        cosmetics = new ArrayList<>(cosmeticList);
    }
    public static synchronized List<CosmeticItem> getCosmetics() { return new ArrayList<>(cosmetics); }
    /**
     * Same lookup rules as getPerkById, applied to the cosmetics list.
     */
    public static synchronized CosmeticItem getCosmeticById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (CosmeticItem c : cosmetics) {
            if (c.getId().equalsIgnoreCase(id)) return c;
        }
        return null;
    }

    public static synchronized List<PlayerData> getPlayers() { return new ArrayList<>(players); }
    /**
     * Calls equals on the argument, so a player entry with a null UUID is skipped rather than
     * causing an exception; a null argument returns null.
     */
    public static synchronized PlayerData getPlayer(UUID uuid) {
        if (uuid == null) return null;
        for (PlayerData p : players) {
            if (uuid.equals(p.getUuid())) return p;
        }
        return null;
    }

    public static synchronized List<BuyZone> getBuyZones() { return new ArrayList<>(buyZones); }
    public static synchronized List<ShopItem> getShopItems() { return new ArrayList<>(shopItems); }
    public static synchronized List<Squad> getSquads() { return new ArrayList<>(squads); }
    public static synchronized List<CapturePoint> getCapturePoints() { return new ArrayList<>(capturePoints); }
    public static synchronized List<SpawnPoint> getSpawnPoints() { return new ArrayList<>(spawnPoints); }
    /**
     * Returns a copy of either the default categories or the last list sent in
     * updateSuperAdvanced.
     */
    public static synchronized List<String> getCategories() { return new ArrayList<>(categories); }
    public static synchronized int getStartingBalance() { return startingBalance; }
    public static synchronized int getKillReward() { return killReward; }
    public static synchronized boolean isFriendlyFire() { return friendlyFire; }
    public static synchronized int getBlueTickets() { return blueTickets; }
    public static synchronized int getRedTickets() { return redTickets; }
    public static synchronized boolean isMatchStarted() { return matchStarted; }

    public static synchronized int getMatchDuration() { return matchDuration; }
    public static synchronized int getCaptureSpeed() { return captureSpeed; }
    public static synchronized double getTicketBleedRate() { return ticketBleedRate; }
    public static synchronized int getMatchTimeSeconds() { return matchTimeSeconds; }
    public static synchronized int getRallyCost() { return rallyCost; }
    public static synchronized int getMaterialsPerMinute() { return materialsPerMinute; }
    public static synchronized int getBlueBaseMaterials() { return blueBaseMaterials; }
    public static synchronized int getRedBaseMaterials() { return redBaseMaterials; }
    public static synchronized int getDeathCompensation() { return deathCompensation; }
    public static synchronized int getCaptureReward() { return captureReward; }
    public static synchronized int getShutdownReward() { return shutdownReward; }
    public static synchronized boolean isLinearCapture() { return linearCapture; }
    public static synchronized int getMaxBlueTickets() { return maxBlueTickets; }
    public static synchronized int getMaxRedTickets() { return maxRedTickets; }
    public static synchronized int getCaptureTicketsReward() { return captureTicketsReward; }

    /**
     * Checks explicit buy zones first, then falls back to an area around friendly base spawns and
     * owned capture points. Returns true on the first hit, so order affects only speed, not the
     * result.
     */
    public static synchronized boolean isPlayerInBuyZone(double px, double py, double pz, String dim, UUID playerUUID) {
        for (BuyZone zone : buyZones) {
            // Explicit zones take the dimension into account through isInside and apply to every
            // player, whatever their team.
            if (zone.isInside(dim, px, py, pz)) return true;
        }

        if (defaultBuyZoneRadius > 0) {
            // Calls another synchronized method while already holding the class lock; Java locks
            // are reentrant, so this cannot deadlock.
            PlayerData stats = getPlayerStats(playerUUID);
            // An unknown player or one with team NONE gets only the explicit zones.
            if (stats != null && stats.getTeam() != TeamType.NONE) {
                TeamType playerTeam = stats.getTeam();

                for (SpawnPoint sp : spawnPoints) {
                    // Only BASE-type spawn points of the player's own team count; other types and
                    // enemy bases are skipped.
                    if (sp.getType() == SpawnPoint.Type.BASE && sp.getTeam() == playerTeam) {
                        double dx = sp.getX() - px;
                        double dy = sp.getY() - py;
                        double dz = sp.getZ() - pz;
                        // Compares squared horizontal distance with the squared radius, avoiding a
                        // square root, and allows a vertical gap of up to 15. With radius 15, dx 9
                        // and dz 12 give 81 + 144 = 225, which is within 225, so the player is
                        // inside; a dy of 16 would still reject them.
                        if ((dx * dx + dz * dz) <= defaultBuyZoneRadius * defaultBuyZoneRadius && Math.abs(dy) <= 15) {
                            return true;
                        }
                    }
                }

                for (CapturePoint cp : capturePoints) {
                    // Only points whose owner equals the player's team count, so neutral or
                    // enemy-held points never extend the buy area.
                    if (cp.getOwner() == playerTeam) {
                        double dx = cp.getX() - px;
                        double dy = cp.getY() - py;
                        double dz = cp.getZ() - pz;
                        // Same cylinder test as for base spawns: a horizontal circle of radius
                        // defaultBuyZoneRadius and a height tolerance of 15.
                        if ((dx * dx + dz * dz) <= defaultBuyZoneRadius * defaultBuyZoneRadius && Math.abs(dy) <= 15) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached when no explicit zone, friendly base spawn or owned capture point is close
        // enough.
        return false;
    }

    /**
     * Calls equals on each player's UUID, so a null argument matches nothing and returns null.
     * Unlike getPlayer, a player entry with a null UUID here throws.
     */
    public static synchronized PlayerData getPlayerStats(UUID uuid) {
        for (PlayerData p : players) {
            if (p.getUuid().equals(uuid)) return p;
        }
        return null;
    }
}
