/*
 * Holds the whole saved state of a team match mode in one SavedData object: players, shop items,
 * squads, capture points, spawns, perks, cosmetics, base upgrades and every tuning value. It also
 * runs the match lifecycle over that state. get loads or creates the single shared instance.
 * startMatch resets the round and arms a pre-match countdown, serverTick then advances the
 * countdown, capture progress, ticket bleed, the timer and combat phases, and endMatch scores the
 * round and pays out tokens. Mutators call m_77762_ after changing saved fields, and changes
 * players must see are pushed through syncStateToAll, while load and m_7176_ map every saved field
 * to and from NBT keys.
 */
package com.quaderia.codmod.world;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.MatchEndPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.network.SyncScoreboardPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ScoreboardState extends SavedData {
    /**
     * Key under which get asks the level's DimensionDataStorage for this state, so every caller of
     * get works on the same instance.
     */
    private static final String DATA_NAME = "codmod_state";

    /**
     * Keyed by player UUID. Entries are created on demand by getOrCreatePlayer and nothing in this
     * class removes them, so stats and tokens stay across matches and reloads.
     */
    private final Map<UUID, PlayerData> players = new HashMap<>();
    private final List<BuyZone> buyZones = new ArrayList<>();
    private final List<ShopItem> shopItems = new ArrayList<>();
    private final List<Squad> squads = new ArrayList<>();
    private final List<CapturePoint> capturePoints = new ArrayList<>();
    private final List<SpawnPoint> spawnPoints = new ArrayList<>();
    private final List<Perk> perks = new ArrayList<>();
    private final List<CosmeticItem> cosmetics = new ArrayList<>();

    /**
     * Ordered category names used by the shop. addCategory stores names trimmed and upper-cased,
     * so any lookup must normalise its input the same way, as getCategoryType does.
     */
    private final List<String> categories = new ArrayList<>(List.of("ПИСТОЛЕТЫ", "ПП", "АВТОМАТЫ", "СНАЙПЕРСКИЕ", "БОЕПРИПАСЫ", "СНАРЯЖЕНИЕ"));
    /**
     * Maps each category name to a slot type of SECONDARY, PRIMARY or OTHER. The field starts with
     * these defaults, but load clears it and refills it from the save or from the same six
     * defaults.
     */
    private final Map<String, String> categoryTypes = new HashMap<>(Map.of(
            "ПИСТОЛЕТЫ", "SECONDARY",
            "ПП", "PRIMARY",
            "АВТОМАТЫ", "PRIMARY",
            "СНАЙПЕРСКИЕ", "PRIMARY",
            "БОЕПРИПАСЫ", "OTHER",
            "СНАРЯЖЕНИЕ", "OTHER"
    ));

    /**
     * Short-lived markers that carry an expiration tick. serverTick drops expired ones once a
     * second and only resyncs clients for that, without calling m_77762_.
     */
    private final List<TacticalMarker> tacticalMarkers = new ArrayList<>();

    private int startingBalance = 1000;
    private int killReward = 200;
    private boolean friendlyFire = false;

    /**
     * Current tickets per team. startMatch refills them from the max values, bleed and the setters
     * never take them below zero, and zero on either side ends the match in serverTick.
     */
    private int blueTickets = 1000;
    private int redTickets = 1000;
    private int maxBlueTickets = 1000;
    private int maxRedTickets = 1000;
    private boolean matchStarted = false;

    /**
     * Match length in minutes. startMatch multiplies it by 60, so the default 15 gives a
     * 900-second timer.
     */
    private int matchDuration = 15;
    private int captureSpeed = 10; // 10 = 100% in 10 seconds
    /**
     * Tickets lost per second for each capture point of ownership lead. Fractions work through the
     * accumulators, so 0.25 with a lead of one point costs one ticket every four seconds.
     */
    private double ticketBleedRate = 1.0;
    /**
     * Fractional ticket loss carried from one second to the next. m_7176_ does not write them, so
     * they start at zero after a reload.
     */
    private transient double blueAccumulator = 0;
    private transient double redAccumulator = 0;

    private int rallyCost = 50;
    private int materialsPerMinute = 10;
    /**
     * Grows by materialsPerMinute on every 1200th serverTick call while a match runs. The setters
     * clamp it at zero and startMatch resets it to zero.
     */
    private int blueBaseMaterials = 0;
    private int redBaseMaterials = 0;
    private int deathCompensation = 100;

    private int captureReward = 300;
    private int shutdownReward = 250;
    private boolean linearCapture = false;
    private int captureTicketsReward = 50;

    /**
     * Saved flag that makes ensureDefaults seed the default shop items, perks and cosmetics only
     * once per world.
     */
    private boolean defaultsLoaded = false;
    /**
     * Seconds left when timeLimitEndsMatch is true, counting down to an automatic end. Otherwise
     * it holds seconds elapsed, counting up.
     */
    private int matchTimeSeconds = 0;
    /**
     * Counts serverTick calls since the last startMatch. The modulo checks on it pace the
     * once-a-second and once-a-minute work. It is not saved.
     */
    private int tickCounter = 0;

    /**
     * When BLUE or RED, only this team's ownership counts toward phase completion. On points with
     * preventDefenseRecapture, only this team can make progress. NONE turns both rules off.
     */
    private TeamType attackingTeam = TeamType.NONE;
    private boolean timeLimitEndsMatch = true;
    private int ticketsPerDeath = 1;

    private int baseMinRallyDistance = 65;
    private boolean canSpawnOnCapturePoints = true;
    private int blueBaseXP = 0;
    private int redBaseXP = 0;
    private int xpPerKill = 50;
    private int xpPerCapture = 300;
    private int xpPerShutdown = 100;
    private int xpPerFobDestroy = 150;
    private String defaultBaseSchematic = "";
    private final List<BaseUpgrade> baseUpgrades = new ArrayList<>();
    private final List<String> bluePurchasedUpgrades = new ArrayList<>();
    private final List<String> redPurchasedUpgrades = new ArrayList<>();

    private int preMatchCountdownDuration = 15;
    /**
     * Seconds left before the match goes live. It is saved, so a reload during the countdown
     * resumes from the stored value.
     */
    private int preMatchCountdown = 0;
    private int spawnProtectionDuration = 5;
    private int respawnCooldownDuration = 5;

    /**
     * Highest unlocked phase. serverTick recomputes it each second from capture-point ownership
     * while a match runs.
     */
    private int currentCombatPhase = 1;

    private boolean disableThirdPerson = false;
    /**
     * Radius of the implicit buy zones around a team's base spawn and its owned capture points.
     * Zero or less turns these zones off.
     */
    private int defaultBuyZoneRadius = 15;

    private int uavKills = 3;
    private int airstrikeKills = 5;
    private int carePackageKills = 7;

    /**
     * Passes load and the no-arg constructor to storage.m_164861_ together with DATA_NAME.
     * ensureDefaults runs on every call, but after the first seeding it returns at once because
     * defaultsLoaded is set and saved.
     */
    public static ScoreboardState get(ServerLevel level) {
        DimensionDataStorage storage = level.m_7654_().m_129783_().m_8895_();
        ScoreboardState state = storage.m_164861_(ScoreboardState::load, ScoreboardState::new, DATA_NAME);
        state.ensureDefaults();
        return state;
    }

    /**
     * Creates data on first sight of a UUID, starting at startingBalance, and refreshes the stored
     * name when the player's name has changed. Either change calls m_77762_, while an unchanged
     * player costs nothing. Several tick paths call this for every player in the level, so players
     * who never joined a team also get entries.
     */
    public PlayerData getOrCreatePlayer(UUID uuid, String name) {
        PlayerData data = players.get(uuid);
        if (data == null) {
            data = new PlayerData(uuid, name);
            data.setBalance(startingBalance);
            players.put(uuid, data);
            m_77762_();
        } else if (!data.getName().equals(name)) {
            data.setName(name);
            m_77762_();
        }
        return data;
    }

    /**
     * These getters return the live collections, not copies. Anything a caller changes through
     * them is not followed by m_77762_ from this class.
     */
    public Map<UUID, PlayerData> getPlayers() { return players; }
    public List<BuyZone> getBuyZones() { return buyZones; }
    public List<ShopItem> getShopItems() { return shopItems; }
    public List<Squad> getSquads() { return squads; }
    public List<CapturePoint> getCapturePoints() { return capturePoints; }
    public List<SpawnPoint> getSpawnPoints() { return spawnPoints; }
    public List<String> getCategories() { return categories; }
    public void addCategory(String cat) { addCategory(cat, "OTHER"); }

    /**
     * Names that are blank after trimming are ignored. Re-adding an existing name keeps its place
     * in categories but overwrites its type, and a null type stores OTHER. Example: " smg " with
     * "primary" is stored as SMG mapped to PRIMARY.
     */
    public void addCategory(String cat, String type) {
        String clean = cat.trim().toUpperCase();
        if (!clean.isEmpty()) {
            if (!categories.contains(clean)) {
                categories.add(clean);
            }
            categoryTypes.put(clean, type != null ? type.toUpperCase() : "OTHER");
            m_77762_();
        }
    }

    /**
     * Uses the same trim and upper-case as addCategory, so mixed-case input finds the entry.
     * m_77762_ is called even when nothing was removed.
     */
    public void removeCategory(String cat) {
        String clean = cat.trim().toUpperCase();
        categories.remove(clean);
        categoryTypes.remove(clean);
        m_77762_();
    }

    /**
     * Unknown names give OTHER, so callers never receive null.
     */
    public String getCategoryType(String cat) {
        return categoryTypes.getOrDefault(cat.trim().toUpperCase(), "OTHER");
    }

    public Map<String, String> getCategoryTypes() { return categoryTypes; }

    public int getStartingBalance() { return startingBalance; }
    public void setStartingBalance(int balance) { this.startingBalance = balance; m_77762_(); }

    public int getKillReward() { return killReward; }
    public void setKillReward(int reward) { this.killReward = reward; m_77762_(); }

    public boolean isFriendlyFire() { return friendlyFire; }
    public void setFriendlyFire(boolean ff) { this.friendlyFire = ff; m_77762_(); }

    public int getBlueTickets() { return blueTickets; }
    /**
     * Ticket setters clamp at zero. The max setters below clamp at one, so a maximum can never be
     * zero.
     */
    public void setBlueTickets(int tickets) { this.blueTickets = Math.max(0, tickets); m_77762_(); }

    public int getRedTickets() { return redTickets; }
    public void setRedTickets(int tickets) { this.redTickets = Math.max(0, tickets); m_77762_(); }

    public int getMaxBlueTickets() { return maxBlueTickets; }
    public void setMaxBlueTickets(int tickets) { this.maxBlueTickets = Math.max(1, tickets); m_77762_(); }

    public int getMaxRedTickets() { return maxRedTickets; }
    public void setMaxRedTickets(int tickets) { this.maxRedTickets = Math.max(1, tickets); m_77762_(); }

    public boolean isMatchStarted() { return matchStarted; }
    public void setMatchStarted(boolean started) { this.matchStarted = started; m_77762_(); }

    public int getMatchDuration() { return matchDuration; }
    /**
     * Only the stored minutes change. A running timer keeps its current matchTimeSeconds until the
     * next startMatch.
     */
    public void setMatchDuration(int matchDuration) { this.matchDuration = matchDuration; m_77762_(); }

    public int getCaptureSpeed() { return captureSpeed; }
    /**
     * captureSpeed is the progress added or drained per second, out of 100. At 10 a neutral point
     * takes ten seconds; at 25 it goes 0, 25, 50, 75, 100 in four seconds. Empty neutral points
     * decay at half this value.
     */
    public void setCaptureSpeed(int captureSpeed) { this.captureSpeed = captureSpeed; m_77762_(); }

    public double getTicketBleedRate() { return ticketBleedRate; }

    public void setTicketBleedRate(double ticketBleedRate) { this.ticketBleedRate = ticketBleedRate; m_77762_(); }

    public int getMatchTimeSeconds() { return matchTimeSeconds; }
    /**
     * Overwrites the live timer directly. With timeLimitEndsMatch on, serverTick ends the match
     * once this counts down from a positive value to 0. A value already at 0 is left alone and
     * never ends the match.
     */
    public void setMatchTimeSeconds(int sec) { this.matchTimeSeconds = sec; m_77762_(); }

    public int getRallyCost() { return rallyCost; }

    public void setRallyCost(int cost) { this.rallyCost = cost; m_77762_(); }

    public int getMaterialsPerMinute() { return materialsPerMinute; }

    public void setMaterialsPerMinute(int amt) { this.materialsPerMinute = amt; m_77762_(); }

    public int getBlueBaseMaterials() { return blueBaseMaterials; }

    public void setBlueBaseMaterials(int amt) { this.blueBaseMaterials = Math.max(0, amt); m_77762_(); }

    public int getRedBaseMaterials() { return redBaseMaterials; }

    public void setRedBaseMaterials(int amt) { this.redBaseMaterials = Math.max(0, amt); m_77762_(); }

    public int getDeathCompensation() { return deathCompensation; }

    public void setDeathCompensation(int comp) { this.deathCompensation = comp; m_77762_(); }

    public int getCaptureReward() { return captureReward; }

    public void setCaptureReward(int rew) { this.captureReward = rew; m_77762_(); }

    public int getShutdownReward() { return shutdownReward; }

    public void setShutdownReward(int rew) { this.shutdownReward = rew; m_77762_(); }

    public boolean isLinearCapture() { return linearCapture; }

    public void setLinearCapture(boolean linear) { this.linearCapture = linear; m_77762_(); }

    public int getCaptureTicketsReward() { return captureTicketsReward; }

    public void setCaptureTicketsReward(int reward) { this.captureTicketsReward = reward; m_77762_(); }

    /**
     * Looks a squad up by id only. If one exists, the name, leader and team passed in are ignored
     * and the existing squad is returned unchanged.
     */
    public Squad getOrCreateSquad(String id, String name, UUID leader, TeamType team) {
        for (Squad s : squads) {
            if (s.getSquadId().equals(id)) return s;
        }
        Squad squad = new Squad(id, name, leader, team);
        squads.add(squad);
        m_77762_();
        return squad;
    }

    /**
     * Only the first squad holding the player is changed. The break right after the change also
     * keeps the loop from continuing over a list that squads.remove may just have altered. An
     * emptied squad is deleted together with its RALLY spawn points.
     */
    public void removePlayerFromSquad(UUID playerUuid) {
        for (Squad s : squads) {
            if (s.getMembers().contains(playerUuid)) {
                s.removeMember(playerUuid);
                if (s.getMembers().isEmpty()) {
                    squads.remove(s);
                    spawnPoints.removeIf(sp -> sp.getType() == SpawnPoint.Type.RALLY && sp.getSquadId().equals(s.getSquadId()));
                } else if (s.getLeaderUuid().equals(playerUuid)) {
                    // Leadership passes to the first member in the members collection's iteration
                    // order, and that member's PlayerData, if any, gets the leader flag.
                    UUID nextLeader = s.getMembers().iterator().next();
                    s.setLeaderUuid(nextLeader);

                    PlayerData nextLeaderData = players.get(nextLeader);
                    if (nextLeaderData != null) {
                        nextLeaderData.setSquadLeader(true);
                    }
                }
                m_77762_();
                break;
            }
        }
    }

    public void addBuyZone(BuyZone zone) {
        buyZones.add(zone);
        m_77762_();
    }

    public boolean removeBuyZone(String name) {
        // The name match ignores case, so every zone with that name goes. m_77762_ runs only when
        // something was removed.
        boolean removed = buyZones.removeIf(z -> z.getName().equalsIgnoreCase(name));
        if (removed) m_77762_();
        return removed;
    }

    public void addCapturePoint(CapturePoint point) {
        capturePoints.add(point);
        m_77762_();
    }

    public boolean removeCapturePoint(String name) {
        boolean removed = capturePoints.removeIf(p -> p.getName().equalsIgnoreCase(name));
        if (removed) m_77762_();
        return removed;
    }

    /**
     * Keeps one BASE spawn per team and one RALLY spawn per squad: a new one replaces any earlier
     * match before it is appended. Other spawn types are appended without replacement.
     */
    public void addSpawnPoint(SpawnPoint point) {
        if (point.getType() == SpawnPoint.Type.BASE) {
            spawnPoints.removeIf(sp -> sp.getType() == SpawnPoint.Type.BASE && sp.getTeam() == point.getTeam());
        }
        if (point.getType() == SpawnPoint.Type.RALLY) {
            spawnPoints.removeIf(sp -> sp.getType() == SpawnPoint.Type.RALLY && sp.getSquadId().equals(point.getSquadId()));
        }
        spawnPoints.add(point);
        m_77762_();
    }

    public boolean removeSpawnPoint(String name) {
        boolean removed = spawnPoints.removeIf(sp -> sp.getName().equalsIgnoreCase(name));
        if (removed) m_77762_();
        return removed;
    }

    public void addShopItem(ShopItem item) {
        shopItems.add(item);
        m_77762_();
    }

    /**
     * The index refers to the current shopItems order. An out-of-range index returns false and
     * changes nothing.
     */
    public boolean removeShopItem(int index) {
        if (index >= 0 && index < shopItems.size()) {
            shopItems.remove(index);
            m_77762_();
            return true;
        }
        return false;
    }

    /**
     * Returns at once unless a match is running, and clears matchStarted before anything else, so
     * a second call in the same tick does nothing. resetAllPlayerShopProgress runs before scoring
     * but leaves kills, deaths and damage alone, so the MVP scan still sees the round's stats.
     */
    public void endMatch(ServerLevel level, TeamType winningTeam, String reason) {
        if (!matchStarted) return;
        this.matchStarted = false;

        // Reset player shop progress and base upgrades upon round completion
        resetAllPlayerShopProgress();

        // Calculate MVP (highest score in current round: kills * 100 + damage dealt - deaths * 20)
        PlayerData mvp = null;
        // Starting at -1 with a strict comparison means ties go to the first player in HashMap
        // iteration order, and only a score of 0 or more can win. Example: a player with no kills,
        // no damage and one death scores -20; if everyone is that low, mvp stays null and the
        // packet carries an empty name.
        int highestScore = -1;
        PlayerData topKiller = null;
        int highestKills = -1;

        for (PlayerData pd : players.values()) {
            // Example: 5 kills, 37.6 damage and 2 deaths give 500 + 38 - 40 = 498, since the
            // damage is rounded with Math.round.
            int score = (pd.getKills() * 100) + Math.round(pd.getDamageDealtThisLife()) - (pd.getDeaths() * 20);
            if (score > highestScore) {
                highestScore = score;
                mvp = pd;
            }
            // Any player with zero kills beats the initial -1, so topKiller is set whenever
            // players is non-empty.
            if (pd.getKills() > highestKills) {
                highestKills = pd.getKills();
                topKiller = pd;
            }
        }

        final String mvpName = mvp != null ? mvp.getName() : "";
        final int mvpKills = mvp != null ? mvp.getKills() : 0;
        // Clamps so the packet shows 0 rather than -1 when nobody reached a score.
        final int mvpScore = Math.max(0, highestScore);
        final String topKillerName = topKiller != null ? topKiller.getName() : "";
        final int topKills = Math.max(0, highestKills);

        // Grant military tokens and send MatchEndPacket
        for (ServerPlayer player : level.m_6907_()) {
            // Resolved per player in the level, so a player without saved data still gets an
            // entry, tokens and a packet.
            PlayerData pd = getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
            // A draw passed as NONE gives nobody the winner bonus.
            boolean isWinner = (winningTeam != TeamType.NONE && pd.getTeam() == winningTeam);
            boolean isMvp = (mvp != null && pd.getUuid().equals(mvp.getUuid()));

            // Military token reward formula
            int baseTokens = 50 + (isWinner ? 100 : 0) + (isMvp ? 75 : 0);
            
            // Check if player has token bounty multiplier perk equipped
            float tokenMultiplier = 1.0f;
            // Boosts add to the multiplier: perks of 0.25 and 0.60 give 1.85, so 225 base tokens
            // become round(416.25) = 416. Ids that match no perk resolve to null and are skipped.
            for (String perkId : pd.getEquippedPerkIds()) {
                Perk perk = getPerkById(perkId);
                if (perk != null && perk.getEffectType() == Perk.EffectType.MILITARY_TOKENS_BOOST) {
                    tokenMultiplier += perk.getEffectValue();
                }
            }
            int tokensEarned = Math.round(baseTokens * tokenMultiplier);

            pd.addMilitaryTokens(tokensEarned);

            // The packet carries both the tokens earned this round and the player's total after
            // addMilitaryTokens.
            NetworkHandler.sendToPlayer(new MatchEndPacket(
                    winningTeam.name(),
                    reason,
                    this.blueTickets,
                    this.redTickets,
                    mvpName,
                    mvpKills,
                    mvpScore,
                    topKillerName,
                    topKills,
                    tokensEarned,
                    pd.getMilitaryTokens()
            ), player);

            // Force everyone to Survival mode
            player.m_143403_(GameType.SURVIVAL);
        }

        // Saves and then syncs, so clients see matchStarted false and the cleared upgrades and XP.
        m_77762_();
        syncStateToAll(level);
    }

    public void startMatch(ServerLevel level) {
        // The match is not live yet. serverTick sets matchStarted when preMatchCountdown reaches
        // 0, so capture, bleed, materials and the timer all wait for the countdown. A countdown of
        // 0 starts the match at the end of this method.
        this.matchStarted = false;
        this.preMatchCountdown = preMatchCountdownDuration;
        // Tickets refill to the configured maximums for the new round, and base materials restart
        // at zero.
        this.blueTickets = this.maxBlueTickets;
        this.redTickets = this.maxRedTickets;
        this.blueBaseMaterials = 0;
        this.redBaseMaterials = 0;

        // Reset all capture points
        for (CapturePoint cp : capturePoints) {
            // Points return to their initial owner with full progress if owned and empty if
            // neutral, so an initially owned point must be drained completely before it can be
            // taken. Clearing firstCaptureDone lets first-capture rewards pay again this round.
            cp.setOwner(cp.getInitialOwner());
            cp.setProgress(cp.getInitialOwner() == TeamType.NONE ? 0.0 : 100.0);
            cp.setCapturingTeam(TeamType.NONE);
            cp.setFirstCaptureDone(false);
        }

        // Reset spawn points (keep only Bases)
        spawnPoints.removeIf(sp -> sp.getType() != SpawnPoint.Type.BASE);

        // Reset all player shop progress and base upgrades before start
        resetAllPlayerShopProgress();

        // Reset player stats and balance for this round
        for (PlayerData pd : players.values()) {
            // Round stats and balance restart, while military tokens and unlocked perks and
            // cosmetics carry over.
            pd.setKills(0);
            pd.setDeaths(0);
            pd.setMaterialsCount(0);
            pd.setKillStreak(0);
            pd.setDamageDealtThisLife(0f);
            pd.setBalance(startingBalance);
        }

        // Find Base spawns
        SpawnPoint blueBase = null;
        SpawnPoint redBase = null;
        // If a team had several BASE spawns the last one found wins, though addSpawnPoint keeps at
        // most one per team.
        for (SpawnPoint sp : spawnPoints) {
            if (sp.getType() == SpawnPoint.Type.BASE) {
                if (sp.getTeam() == TeamType.BLUE) blueBase = sp;
                else if (sp.getTeam() == TeamType.RED) redBase = sp;
            }
        }

        // Teleport players
        for (ServerPlayer player : level.m_6907_()) {
            PlayerData pData = getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
            SpawnPoint targetBase = (pData.getTeam() == TeamType.BLUE ? blueBase :
                                     pData.getTeam() == TeamType.RED ? redBase : null);

            // Players whose team has no BASE spawn, unassigned players included, are not cleared,
            // teleported, set to SURVIVAL or refilled.
            if (targetBase != null) {
                // Force clear inventory and containers
                player.m_150109_().m_6211_();
                player.f_36096_.m_38946_();

                // Teleport to Base
                player.m_8999_(level, targetBase.getX(), targetBase.getY() + 0.5, targetBase.getZ(), player.m_146908_(), player.m_146909_());
                player.m_143403_(GameType.SURVIVAL);
                player.m_21153_(player.m_21233_());
                player.m_36324_().m_38705_(20);
            }
        }

        // Spawn structures at default base positions if configured
        if (defaultBaseSchematic != null && !defaultBaseSchematic.isEmpty()) {
            if (blueBase != null) {
                BlockPos bluePos = new BlockPos((int) blueBase.getX(), (int) blueBase.getY(), (int) blueBase.getZ());
                placeStructure(level, defaultBaseSchematic, bluePos);
            }
            if (redBase != null) {
                BlockPos redPos = new BlockPos((int) redBase.getX(), (int) redBase.getY(), (int) redBase.getZ());
                placeStructure(level, defaultBaseSchematic, redPos);
            }
        }

        // Initialize Match Timer
        if (timeLimitEndsMatch) {
            this.matchTimeSeconds = this.matchDuration * 60;
        } else {
            this.matchTimeSeconds = 0;
        }
        // The phase goes back to 1 and tickCounter to zero, so serverTick's per-second and
        // per-minute checks count from this call.
        this.currentCombatPhase = 1;
        this.tickCounter = 0;

        // Play start sound to all players
        for (ServerPlayer player : level.m_6907_()) {
            player.m_6330_(ModSounds.START_MATCH.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        // With no countdown configured, the match goes live immediately, before the save and sync
        // below.
        if (preMatchCountdown == 0) {
            beginMatch(level);
        }

        m_77762_();
        syncStateToAll(level);
    }

    /**
     * Only sets matchStarted and notifies the players in the level; saving and syncing are left to
     * the caller, which is startMatch or serverTick.
     */
    private void beginMatch(ServerLevel level) {
        this.matchStarted = true;

        // Notify players that match has officially started
        for (ServerPlayer player : level.m_6907_()) {
            player.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 0.8f, 1.0f);
            player.m_213846_(Component.m_237113_("§6========================================"));
            player.m_213846_(Component.m_237115_("chat.codmod.match_started_go"));
            player.m_213846_(Component.m_237113_("§6========================================"));
        }
    }

    /**
     * Each call counts as one tick. Material income runs on every 1200th call and everything else
     * on every 20th, which is once a second at the rate the material comment assumes. stateChanged
     * triggers a client sync and persistentChanged also calls m_77762_; paths that end the match
     * return early because endMatch has already saved and synced.
     */
    public void serverTick(ServerLevel level) {
        tickCounter++;
        boolean stateChanged = false;
        boolean persistentChanged = false;

        // Material Generator every 1200 server ticks (exactly 60 seconds)
        if (matchStarted && tickCounter % 1200 == 0) {
            blueBaseMaterials += materialsPerMinute;
            redBaseMaterials += materialsPerMinute;
            stateChanged = true;
        }

        // On calls that are not a multiple of 20, only material income can have changed, so the
        // method syncs if needed and returns before the per-second logic.
        if (tickCounter % 20 != 0) {
            if (stateChanged) {
                if (persistentChanged) m_77762_();
                syncStateToAll(level);
            }
            return;
        }

        // Clean up expired tactical markers
        long currentTick = level.m_46467_();
        // Markers whose expiration tick is below the level's m_46467_ value are removed. This only
        // sets stateChanged, so removal is synced but not followed by m_77762_ unless something
        // else also changed.
        if (tacticalMarkers.removeIf(m -> currentTick > m.getExpirationTick())) {
            stateChanged = true;
        }

        // Pre-match countdown logic
        if (preMatchCountdown > 0) {
            preMatchCountdown--;
            stateChanged = true;
            persistentChanged = true;

            if (preMatchCountdown == 0) {
                beginMatch(level);
            }
        }

        // 1. Check if anyone is inside capture points to change progress (only if matchStarted)
        if (matchStarted) {
            // Counts, per point and per team, the players who pass m_6084_ and fail m_5833_ and
            // are inside the point. Players on team NONE are not counted.
            for (CapturePoint point : capturePoints) {
                int blueCount = 0;
                int redCount = 0;

                for (ServerPlayer player : level.m_6907_()) {
                    if (player.m_6084_() && !player.m_5833_()) {
                        PlayerData data = getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                        if (point.isInside(player.m_20185_(), player.m_20186_(), player.m_20189_())) {
                            if (data.getTeam() == TeamType.BLUE) {
                                blueCount++;
                            } else if (data.getTeam() == TeamType.RED) {
                                redCount++;
                            }
                        }
                    }
                }

                // If preventing defense recapture is active, only the attacking team can capture the point
                if (point.isPreventDefenseRecapture() && attackingTeam != TeamType.NONE) {
                    if (attackingTeam == TeamType.BLUE) redCount = 0;
                    else if (attackingTeam == TeamType.RED) blueCount = 0;
                }

                // If Linear Capture is enabled, check predecessor requirements
                if (linearCapture) {
                    if (blueCount > 0) {
                        String bluePred = point.getBluePredecessor();
                        // An empty predecessor name means no requirement. A name that matches no
                        // point disqualifies the team just like an unowned predecessor. Example:
                        // point B with blue predecessor A only counts blue players while A is
                        // owned by BLUE.
                        if (!bluePred.isEmpty()) {
                            CapturePoint predPoint = getCapturePointByName(bluePred);
                            if (predPoint == null || predPoint.getOwner() != TeamType.BLUE) {
                                blueCount = 0; // Disqualify blue capture progress
                            }
                        }
                    }
                    if (redCount > 0) {
                        String redPred = point.getRedPredecessor();
                        if (!redPred.isEmpty()) {
                            CapturePoint predPoint = getCapturePointByName(redPred);
                            if (predPoint == null || predPoint.getOwner() != TeamType.RED) {
                                redCount = 0; // Disqualify red capture progress
                            }
                        }
                    }
                }

                // Only one team is present. If that team owns the point, it refills to 100. If the
                // enemy owns it, it drains to 0 and turns neutral. If it is neutral, it drains what
                // the other team filled, then fills toward that team. With captureSpeed 10, a
                // neutral point takes 10 seconds to take, and an enemy point takes 10 more seconds
                // to drain first.
                if (blueCount > 0 && redCount == 0) {
                    // Refilling an owned point only sets stateChanged, so that progress is synced
                    // to clients but not by itself followed by m_77762_.
                    if (point.getOwner() == TeamType.BLUE) {
                        if (point.getProgress() < 100.0) {
                            point.setProgress(point.getProgress() + captureSpeed);
                            stateChanged = true;
                        }
                    } else {
                        if (point.getOwner() == TeamType.RED) {
                            // Example: a RED-owned point at 100 with captureSpeed 10 reaches 0
                            // after ten seconds. Ownership then clears and BLUE becomes the
                            // capturing team, so the next second falls to the fill branch.
                            point.setProgress(point.getProgress() - captureSpeed);
                            if (point.getProgress() <= 0.0) {
                                point.setOwner(TeamType.NONE);
                                point.setCapturingTeam(TeamType.BLUE);
                                persistentChanged = true;
                            }
                        } else if (point.getCapturingTeam() == TeamType.RED && point.getProgress() > 0.0) {
                            // The other team's progress on a neutral point drains first.
                            point.setProgress(point.getProgress() - captureSpeed);
                            if (point.getProgress() <= 0.0) {
                                point.setCapturingTeam(TeamType.BLUE);
                            }
                        } else {
                            point.setCapturingTeam(TeamType.BLUE);
                            point.setProgress(point.getProgress() + captureSpeed);
                            // Example at captureSpeed 10: from 0 the progress reads 10, 20 and so
                            // on, and on the tenth second it reaches 100 and BLUE takes ownership.
                            if (point.getProgress() >= 100.0) {
                                point.setOwner(TeamType.BLUE);
                                point.setCapturingTeam(TeamType.NONE);   
                                persistentChanged = true;

                                // Grant XP for capturing
                                addBaseXP(TeamType.BLUE, getXpPerCapture());

                                // A victory point only ends the match when it is taken by a team
                                // other than its initial owner, so defenders retaking their own
                                // point do not win. endMatch has already saved and synced, and the
                                // return skips the rest of this second.
                                if (point.isVictoryPoint() && TeamType.BLUE != point.getInitialOwner()) {
                                    endMatch(level, TeamType.BLUE, "Захвачена победная точка " + point.getName());
                                    return;
                                }

                                // firstCaptureDone is per point, not per team, so only the first
                                // capture of a point in a round pays tickets and money; later
                                // captures by either team only post the recapture message.
                                // Example: blue at 980 of 1000 with a reward of 50 ends at 1000.
                                boolean firstTime = !point.isFirstCaptureDone();
                                if (firstTime) {
                                    point.setFirstCaptureDone(true);
                                    // Award initial capture tickets
                                    setBlueTickets(Math.min(maxBlueTickets, blueTickets + captureTicketsReward)); 
                                }

                                Component message = firstTime
                                    ? Component.m_237110_("chat.codmod.blue_captured_first", point.getName(), String.valueOf(captureTicketsReward), String.valueOf(captureReward))
                                    : Component.m_237110_("chat.codmod.blue_captured_re", point.getName());

                                level.m_6907_().forEach(p -> 
                                    p.m_213846_(message)
                                );

                                if (firstTime) {
                                    // Reward the capturing players in the area
                                    for (ServerPlayer player : level.m_6907_()) {
                                        // Pays every BLUE player inside the point, without the
                                        // alive and spectator checks that the head count used.
                                        PlayerData pd = getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                                        if (pd.getTeam() == TeamType.BLUE) {
                                            if (point.isInside(player.m_20185_(), player.m_20186_(), player.m_20189_())) {
                                                pd.addMoney(captureReward);
                                                player.m_213846_(Component.m_237110_("chat.codmod.capture_reward", String.valueOf(captureReward)));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Any drain or fill step on a point blue does not own marks the state for
                        // syncing.
                        stateChanged = true;
                    }
                } else if (redCount > 0 && blueCount == 0) {
                    // Mirrors the blue branch with the colours swapped. The red victory reason is
                    // resolved from a translation key with getString, while the blue one is a
                    // fixed string.
                    if (point.getOwner() == TeamType.RED) {
                        if (point.getProgress() < 100.0) {
                            point.setProgress(point.getProgress() + captureSpeed);
                            stateChanged = true;
                        }
                    } else {
                        if (point.getOwner() == TeamType.BLUE) {
                            point.setProgress(point.getProgress() - captureSpeed);
                            if (point.getProgress() <= 0.0) {
                                point.setOwner(TeamType.NONE);
                                point.setCapturingTeam(TeamType.RED);
                                persistentChanged = true;
                            }
                        } else if (point.getCapturingTeam() == TeamType.BLUE && point.getProgress() > 0.0) {
                            // The other team's progress on a neutral point drains first.
                            point.setProgress(point.getProgress() - captureSpeed);
                            if (point.getProgress() <= 0.0) {
                                point.setCapturingTeam(TeamType.RED);
                            }
                        } else {
                            point.setCapturingTeam(TeamType.RED);
                            point.setProgress(point.getProgress() + captureSpeed);
                            if (point.getProgress() >= 100.0) {
                                point.setOwner(TeamType.RED);
                                point.setCapturingTeam(TeamType.NONE);
                                persistentChanged = true;

                                // Grant XP for capturing
                                addBaseXP(TeamType.RED, getXpPerCapture());

                                if (point.isVictoryPoint() && TeamType.RED != point.getInitialOwner()) {
                                    endMatch(level, TeamType.RED, Component.m_237110_("chat.codmod.victory_point_captured", point.getName()).getString());
                                    return;
                                }

                                boolean firstTime = !point.isFirstCaptureDone();
                                if (firstTime) {
                                    point.setFirstCaptureDone(true);
                                    // Award initial capture tickets
                                    setRedTickets(Math.min(maxRedTickets, redTickets + captureTicketsReward)); 
                                }

                                Component message = firstTime
                                    ? Component.m_237110_("chat.codmod.red_captured_first", point.getName(), String.valueOf(captureTicketsReward), String.valueOf(captureReward))
                                    : Component.m_237110_("chat.codmod.red_captured_re", point.getName());

                                level.m_6907_().forEach(p -> 
                                    p.m_213846_(message)
                                );

                                if (firstTime) {
                                    // Reward the capturing players in the area
                                    for (ServerPlayer player : level.m_6907_()) {
                                        PlayerData pd = getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                                        if (pd.getTeam() == TeamType.RED) {
                                            if (point.isInside(player.m_20185_(), player.m_20186_(), player.m_20189_())) {
                                                pd.addMoney(captureReward);
                                                player.m_213846_(Component.m_237110_("chat.codmod.capture_reward", String.valueOf(captureReward)));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        stateChanged = true;
                    }
                } else if (blueCount > 0 && redCount > 0) {
                    // A contested point keeps its progress and owner; only capturingTeam is
                    // cleared.
                    if (point.getCapturingTeam() != TeamType.NONE) {
                        point.setCapturingTeam(TeamType.NONE);
                        stateChanged = true;
                    }
                } else {
                    // Empty neutral points decay at half captureSpeed, 5 per second at the default
                    // 10, so 30 progress empties in six seconds. Owned points never decay here.
                    if (point.getOwner() == TeamType.NONE && point.getProgress() > 0.0) {
                        point.setProgress(point.getProgress() - (captureSpeed / 2.0));
                        if (point.getProgress() <= 0.0) {
                            point.setCapturingTeam(TeamType.NONE);
                        }
                        stateChanged = true;
                    }
                }
            }
        }

        // 2. Linear ticket decrease based on configured rate
        if (matchStarted && !capturePoints.isEmpty()) {
            // Bleed scales with the ownership lead. Example: blue owns 3 and red owns 1 at rate
            // 0.3, so 0.6 per second goes into redAccumulator; after two seconds it holds 1.2, one
            // ticket is removed and 0.2 stays. Equal counts bleed nobody.
            long blueOwned = capturePoints.stream().filter(p -> p.getOwner() == TeamType.BLUE).count();
            long redOwned = capturePoints.stream().filter(p -> p.getOwner() == TeamType.RED).count();

            if (blueOwned > redOwned) {
                redAccumulator += (blueOwned - redOwned) * ticketBleedRate;
                if (redAccumulator >= 1.0) {
                    // The cast truncates, so only whole tickets are removed and the fraction stays
                    // for later seconds.
                    int toSubtract = (int) redAccumulator;
                    redTickets = Math.max(0, redTickets - toSubtract);
                    redAccumulator -= toSubtract;
                    stateChanged = true;
                }
            } else if (redOwned > blueOwned) {
                blueAccumulator += (redOwned - blueOwned) * ticketBleedRate;
                if (blueAccumulator >= 1.0) {
                    int toSubtract = (int) blueAccumulator;
                    blueTickets = Math.max(0, blueTickets - toSubtract);
                    blueAccumulator -= toSubtract;
                    stateChanged = true;
                }
            }
        }

        // Update Time Left under 'Time Limit Ends Match' option
        if (matchStarted) {
            if (timeLimitEndsMatch) {
                if (matchTimeSeconds > 0) {
                    matchTimeSeconds--;
                    stateChanged = true;

                    if (matchTimeSeconds == 0) {
                        // The team with more tickets wins. Equal tickets give NONE, which pays
                        // nobody the winner bonus. The reason text includes the configured
                        // minutes.
                        TeamType winner = blueTickets > redTickets ? TeamType.BLUE :
                                          redTickets > blueTickets ? TeamType.RED :
                                          TeamType.NONE;
                        String reason = "Время матча истекло (" + matchDuration + " мин)";
                        endMatch(level, winner, reason);
                        return;
                    }
                }
            } else {
                // Without a time limit the counter only counts up and never ends the match.
                matchTimeSeconds++;
                stateChanged = true;
            }
        }

        // 3. Check ticket deficit losing match (Only if matchStarted)
        if (matchStarted && (blueTickets <= 0 || redTickets <= 0)) {
            TeamType winner = blueTickets <= 0 ? TeamType.RED : TeamType.BLUE;
            String reason = blueTickets <= 0 ? "Билеты Синих исчерпаны" : "Билеты Красных исчерпаны";
            endMatch(level, winner, reason);
            return;
        }

        // 4. Check wave/phase completion condition (Only if matchStarted)
        if (matchStarted) {
            // highestPhase starts at 1 and moves one past each fully captured phase, stopping at
            // the first incomplete one. The result can therefore reach maxCpPhase + 1 when every
            // phase is done.
            int highestPhase = 1;

            // Points with a phase below 1 are never scanned, and phases run from 1 up to the
            // highest one found.
            int maxCpPhase = 1;
            for (CapturePoint cp : capturePoints) {
                if (cp.getPhase() > maxCpPhase) {
                    maxCpPhase = cp.getPhase();
                }
            }

            // Example: phase 1 has two points, both captured, and phase 2 has one point that is
            // not captured, so the result is 2. If phase 2 had no points at all, it would count as
            // done and the scan would continue with phase 3.
            for (int phaseToCheck = 1; phaseToCheck <= maxCpPhase; phaseToCheck++) {
                final int currentCheck = phaseToCheck;
                long totalInPhase = capturePoints.stream().filter(p -> p.getPhase() == currentCheck).count();
                if (totalInPhase > 0) {
                    long capturedInPhase = capturePoints.stream().filter(p -> {
                        if (p.getPhase() != currentCheck) return false;
                        if (attackingTeam != TeamType.NONE) {
                            return p.getOwner() == attackingTeam;
                        }
                        // Without an attacking team, an initially neutral point counts once anyone
                        // owns it, and an initially owned point counts once its owner differs from
                        // the initial one, including when it has gone neutral.
                        if (p.getInitialOwner() == TeamType.NONE) {
                            return p.getOwner() != TeamType.NONE;
                        }
                        return p.getOwner() != p.getInitialOwner();
                    }).count();

                    if (capturedInPhase == totalInPhase) {
                        highestPhase = Math.max(highestPhase, currentCheck + 1);
                    } else {
                        break; // Phases must be sequential
                    }
                } else {
                    // Skip empty phases
                    highestPhase = Math.max(highestPhase, phaseToCheck + 1);
                }
            }

            // The comparison is !=, so a phase that drops back after points are lost is also
            // announced, with the lower number.
            if (highestPhase != currentCombatPhase) {
                this.currentCombatPhase = highestPhase;
                stateChanged = true;
                persistentChanged = true;

                // Notify players of new phase unlocked
                for (ServerPlayer player : level.m_6907_()) {
                    player.m_6330_(SoundEvents.f_12496_, SoundSource.PLAYERS, 0.8f, 1.0f);
                    player.m_213846_(Component.m_237113_("§6========================================"));
                    player.m_213846_(Component.m_237110_("chat.codmod.match.new_phase", String.valueOf(currentCombatPhase)));
                    player.m_213846_(Component.m_237113_("§6========================================"));
                }
            }
        }

        if (stateChanged) {
            if (persistentChanged) m_77762_();
            syncStateToAll(level);
        }
    }

    /**
     * Explicit zones get the dimension id. The implicit zones below ignore dimension and use a
     * vertical cylinder: within defaultBuyZoneRadius horizontally and within 15 blocks vertically
     * of a friendly base spawn or of a capture point owned by the player's team.
     */
    public boolean isPlayerInBuyZone(ServerPlayer player) {
        String dim = player.m_9236_().m_46472_().m_135782_().toString();
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();

        for (BuyZone zone : buyZones) {
            if (zone.isInside(dim, px, py, pz)) return true;
        }

        // Default buy zone check around friendly Base or captured points
        if (defaultBuyZoneRadius > 0) {
            // Goes through getOrCreatePlayer, so this check can create PlayerData for an unknown
            // player.
            PlayerData data = getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
            TeamType playerTeam = data.getTeam();
            if (playerTeam != TeamType.NONE) {
                // Check Base spawns
                for (SpawnPoint sp : spawnPoints) {
                    if (sp.getType() == SpawnPoint.Type.BASE && sp.getTeam() == playerTeam) {
                        double dx = sp.getX() - px;
                        double dy = sp.getY() - py;
                        double dz = sp.getZ() - pz;
                        // Example with radius 15: dx 9 and dz 12 give 81 + 144 = 225, which is not
                        // above 225, so the player is inside; a dy of 16 would still fail.
                        if (dx * dx + dz * dz <= defaultBuyZoneRadius * defaultBuyZoneRadius && Math.abs(dy) <= 15.0) {
                            return true;
                        }
                    }
                }
                // Check Captured Points
                for (CapturePoint cp : capturePoints) {
                    if (cp.getOwner() == playerTeam) {
                        double dx = cp.getX() - px;
                        double dy = cp.getY() - py;
                        double dz = cp.getZ() - pz;
                        if (dx * dx + dz * dz <= defaultBuyZoneRadius * defaultBuyZoneRadius && Math.abs(dy) <= 15.0) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Matches names ignoring case and returns the first match or null. Linear capture relies on
     * the null result to disqualify unknown predecessors.
     */
    public CapturePoint getCapturePointByName(String name) {
        for (CapturePoint cp : capturePoints) {
            if (cp.getName().equalsIgnoreCase(name)) {
                return cp;
            }
        }
        return null;
    }

    public List<TacticalMarker> getTacticalMarkers() {
        return tacticalMarkers;
    }

    public void addTacticalMarker(TacticalMarker marker) {
        tacticalMarkers.add(marker);
        m_77762_();
    }

    /**
     * Sends the full snapshot built by SyncScoreboardPacket.sync through NetworkHandler.sendToAll
     * for this level.
     */
    private void syncStateToAll(ServerLevel level) {
        NetworkHandler.sendToAll(SyncScoreboardPacket.sync(this), level);
    }

    /**
     * Seeds only once per world, through defaultsLoaded. Shop items are appended to whatever was
     * loaded, while perks and cosmetics are only seeded into empty lists. Gun and ammo entries
     * need their registry lookups to return something other than Items.f_41852_, so they are
     * skipped when those items are not registered.
     */
    private void ensureDefaults() {
        if (defaultsLoaded) return;
        defaultsLoaded = true;

        // Look up TACZ items by registry name
        Item gunItem = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("tacz", "modern_kinetic_gun"));
        Item ammoItem = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("tacz", "ammo"));

        if (gunItem != null && gunItem != Items.f_41852_) {
            // The arguments after the team are shop id, dependency id and tree coordinates. For
            // example, scar_l depends on m4a1 and sits at tree position 1,1, next to m4a1 at 0,1.
            shopItems.add(createTaczGun(gunItem, "tacz:glock17", "ПИСТОЛЕТЫ", 200, TeamType.BLUE, "glock17", "", 0, 0));
            shopItems.add(createTaczGun(gunItem, "tacz:m1911", "ПИСТОЛЕТЫ", 300, TeamType.RED, "m1911", "", 0, 1));
            shopItems.add(createTaczGun(gunItem, "tacz:mp5_a5", "ПП", 500, TeamType.RED, "mp5", "", 0, 0));
            shopItems.add(createTaczGun(gunItem, "tacz:vector", "ПП", 600, TeamType.BLUE, "vector", "", 0, 1));
            shopItems.add(createTaczGun(gunItem, "tacz:ak47", "АВТОМАТЫ", 1000, TeamType.RED, "ak47", "", 0, 0));
            shopItems.add(createTaczGun(gunItem, "tacz:m4a1", "АВТОМАТЫ", 1100, TeamType.BLUE, "m4a1", "", 0, 1));
            shopItems.add(createTaczGun(gunItem, "tacz:scar_l", "АВТОМАТЫ", 1200, TeamType.BLUE, "scar_l", "m4a1", 1, 1));
            shopItems.add(createTaczGun(gunItem, "tacz:ai_awp", "СНАЙПЕРСКИЕ", 1500, TeamType.NONE, "awp", "", 0, 0));
        }

        if (ammoItem != null && ammoItem != Items.f_41852_) {
            // Ammo entries have no team restriction and carry a stack count, for example 30 rounds
            // for 9mm and 10 for 338_lapua.
            shopItems.add(createTaczAmmo(ammoItem, "tacz:9mm", "БОЕПРИПАСЫ", 50, 30, "9mm", "", 0, 0));
            shopItems.add(createTaczAmmo(ammoItem, "tacz:45acp", "БОЕПРИПАСЫ", 60, 20, "45acp", "", 0, 1));
            shopItems.add(createTaczAmmo(ammoItem, "tacz:556x45", "БОЕПРИПАСЫ", 100, 30, "556x45", "", 1, 0));
            shopItems.add(createTaczAmmo(ammoItem, "tacz:762x39", "БОЕПРИПАСЫ", 100, 30, "762x39", "", 1, 1));
            shopItems.add(createTaczAmmo(ammoItem, "tacz:338_lapua", "БОЕПРИПАСЫ", 150, 10, "338_lapua", "", 2, 0));
        }

        // The first item after the ids is the main stack shown in the shop, renamed with the
        // translation key. The following items become bundle stacks of one each.
        shopItems.add(createArmorKit("СНАРЯЖЕНИЕ", "gui.codmod.item.light_armor", 300, "light_armor", "", 0, 0,
                Items.f_42408_, Items.f_42407_, Items.f_42408_, Items.f_42462_, Items.f_42463_));
        shopItems.add(createArmorKit("СНАРЯЖЕНИЕ", "gui.codmod.item.heavy_armor", 800, "heavy_armor", "light_armor", 1, 0,
                Items.f_42469_, Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_));

        if (perks.isEmpty()) {
            perks.add(new Perk("perk_marathon", "Легкие шаги", "Увеличение скорости бега на 15%", 150, "perk_speed_1.png", Perk.EffectType.MOVEMENT_SPEED_BOOST, 0.15f));
            perks.add(new Perk("perk_sprinter", "Спринтер", "Увеличение скорости бега на 30%", 280, "perk_speed_2.png", Perk.EffectType.MOVEMENT_SPEED_BOOST, 0.30f));
            perks.add(new Perk("perk_body_armor", "Бронежилет", "Увеличение максимального здоровья (+10 HP)", 180, "perk_health_1.png", Perk.EffectType.MAX_HEALTH_BOOST, 10.0f));
            perks.add(new Perk("perk_juggernaut", "Джаггернаут", "Значительное увеличение здоровья (+25 HP)", 350, "perk_health_2.png", Perk.EffectType.MAX_HEALTH_BOOST, 25.0f));
            perks.add(new Perk("perk_tactical_shield", "Защитное поле", "Снижение любого получаемого урона на 15%", 200, "perk_shield_1.png", Perk.EffectType.DAMAGE_REDUCTION, 0.15f));
            perks.add(new Perk("perk_heavy_armor", "Тяжелая броня", "Снижение любого получаемого урона на 30%", 400, "perk_shield_2.png", Perk.EffectType.DAMAGE_REDUCTION, 0.30f));
            perks.add(new Perk("perk_mercenary", "Наемник", "Бонус +25% к получаемым военным жетонам", 200, "perk_bounty_1.png", Perk.EffectType.MILITARY_TOKENS_BOOST, 0.25f));
            perks.add(new Perk("perk_bounty_hunter", "Охотник за жетонами", "Бонус +60% к получаемым военным жетонам", 450, "perk_bounty_2.png", Perk.EffectType.MILITARY_TOKENS_BOOST, 0.60f));
            perks.add(new Perk("perk_first_aid", "Аптечка", "Дополнительная регенерация здоровья (+1 HP/сек)", 150, "perk_regen_1.png", Perk.EffectType.HEALTH_REGEN, 1.0f));
            perks.add(new Perk("perk_field_medic", "Полевой медик", "Ускоренная регенерация здоровья (+2.5 HP/сек)", 300, "perk_regen_2.png", Perk.EffectType.HEALTH_REGEN, 2.5f));
            perks.add(new Perk("perk_legendary_star", "Звезда Элиты", "Легендарный перк: Снижение урона на 20%", 600, "perk_legendary_star.png", Perk.EffectType.DAMAGE_REDUCTION, 0.20f));
        }

        if (cosmetics.isEmpty()) {
            cosmetics.add(new CosmeticItem("title_svo_veteran", "Ветеран SVO", "Элитный статус ветерана спецоперации", 300, CosmeticItem.Category.TITLE, ""));
            cosmetics.add(new CosmeticItem("title_stormtrooper", "Штурмовик", "Мастер передовых штурмовых атак", 250, CosmeticItem.Category.TITLE, ""));
            cosmetics.add(new CosmeticItem("title_sniper_elite", "Элитный Снайпер", "Мастер точечной стрельбы на дальние дистанции", 400, CosmeticItem.Category.TITLE, ""));
            cosmetics.add(new CosmeticItem("badge_apex_eagle", "Значок Беркут", "Тактическая эмблема военного орла", 200, CosmeticItem.Category.BADGE, "badge_apex_eagle.png"));
            cosmetics.add(new CosmeticItem("badge_apex_skull", "Значок Череп", "Символ штурмовых спецподразделений", 250, CosmeticItem.Category.BADGE, "badge_apex_skull.png"));
            cosmetics.add(new CosmeticItem("badge_apex_star", "Звезда Победителя", "Золотой знак воинского отличия", 300, CosmeticItem.Category.BADGE, "badge_apex_star.png"));
            cosmetics.add(new CosmeticItem("badge_apex_shield", "Значок Щит", "Эмблема неуязвимой обороны", 200, CosmeticItem.Category.BADGE, "badge_apex_shield.png"));
            
            // Banners keyed by their background texture IDs
            cosmetics.add(new CosmeticItem("bg_apex_crimson", "Баннер Багровый Шторм", "Агрессивный тактический баннер Apex", 300, CosmeticItem.Category.BANNER, "bg_apex_crimson.png"));
            cosmetics.add(new CosmeticItem("bg_apex_cyber", "Баннер Кибер Неон", "Высокотехнологичный профиль оператора", 300, CosmeticItem.Category.BANNER, "bg_apex_cyber.png"));
            cosmetics.add(new CosmeticItem("bg_apex_gold", "Баннер Золотая Заря", "Элитный баннер высшего командного состава", 450, CosmeticItem.Category.BANNER, "bg_apex_gold.png"));
            cosmetics.add(new CosmeticItem("bg_apex_veteran", "Баннер Военный Ветеран", "Камуфляжный профиль ветерана", 400, CosmeticItem.Category.BANNER, "bg_apex_veteran.png"));
            cosmetics.add(new CosmeticItem("bg_apex_neon_viper", "Баннер Неоновая Гадюка", "Тактический неоновый узор ядовитого спецназа", 350, CosmeticItem.Category.BANNER, "bg_apex_neon_viper.png"));
            cosmetics.add(new CosmeticItem("bg_apex_titan_steel", "Баннер Титановая Сталь", "Карбоновое броневое профилирование", 350, CosmeticItem.Category.BANNER, "bg_apex_titan_steel.png"));
            cosmetics.add(new CosmeticItem("bg_apex_arctic_camoflage", "Баннер Арктический Камуфляж", "Морозный камуфляжный профиль арктических войск", 350, CosmeticItem.Category.BANNER, "bg_apex_arctic_camoflage.png"));
            cosmetics.add(new CosmeticItem("bg_apex_tactical_redline", "Баннер Красная Линия", "Снайперская лазерная сетка целеуказания", 400, CosmeticItem.Category.BANNER, "bg_apex_tactical_redline.png"));
            cosmetics.add(new CosmeticItem("bg_apex_spectral_ghost", "Баннер Призрак Невидимости", "Мистическая аура фиолетового камуфляжа", 400, CosmeticItem.Category.BANNER, "bg_apex_spectral_ghost.png"));
            cosmetics.add(new CosmeticItem("bg_apex_desert_strike", "Баннер Пустынный Удар", "Тактический песчаный профиль с золотым шевроном", 350, CosmeticItem.Category.BANNER, "bg_apex_desert_strike.png"));
            cosmetics.add(new CosmeticItem("bg_apex_plasma_core", "Баннер Плазменное Ядро", "Энергетический реактор спецопераций", 450, CosmeticItem.Category.BANNER, "bg_apex_plasma_core.png"));
            cosmetics.add(new CosmeticItem("bg_apex_blackout_ops", "Баннер Спецоперация Блэкаут", "Сверхскрытный матовый профиль с золотой окантовкой", 500, CosmeticItem.Category.BANNER, "bg_apex_blackout_ops.png"));
            cosmetics.add(new CosmeticItem("bg_apex_overdrive", "Баннер Форсажный Овердрайв", "Огненный импульсный профиль форсажных реакторов", 450, CosmeticItem.Category.BANNER, "bg_apex_overdrive.png"));
            cosmetics.add(new CosmeticItem("bg_apex_valor_shield", "Баннер Щит Доблести", "Геральдический элитный профиль командира", 500, CosmeticItem.Category.BANNER, "bg_apex_valor_shield.png"));
        }

        // Called even when nothing was seeded, so the defaultsLoaded flag itself is marked for
        // saving.
        m_77762_();
    }

    /**
     * Builds a one-item stack and attaches, through m_41751_, a CompoundTag holding GunId. It then
     * wraps the stack as a ShopItem with category, price and team restriction, plus its id,
     * dependency and tree position.
     */
    private ShopItem createTaczGun(Item gunItem, String gunId, String category, int price, TeamType team, String id, String depId, int tx, int ty) {
        ItemStack stack = new ItemStack(gunItem);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("GunId", gunId);
        stack.m_41751_(tag);
        ShopItem item = new ShopItem(category, price, stack, team);
        item.setId(id);
        item.setDependencyId(depId);
        item.setTreeX(tx);
        item.setTreeY(ty);
        return item;
    }

    /**
     * Works like createTaczGun, but stores AmmoId, uses count for the stack size and sets no team
     * restriction.
     */
    private ShopItem createTaczAmmo(Item ammoItem, String ammoId, String category, int price, int count, String id, String depId, int tx, int ty) {
        ItemStack stack = new ItemStack(ammoItem, count);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("AmmoId", ammoId);
        stack.m_41751_(tag);
        ShopItem item = new ShopItem(category, price, stack, TeamType.NONE);
        item.setId(id);
        item.setDependencyId(depId);
        item.setTreeX(tx);
        item.setTreeY(ty);
        return item;
    }

    /**
     * The main stack is renamed through m_41714_ with a translatable component. Each of kitItems
     * becomes its own one-count stack in the bundle.
     */
    private ShopItem createArmorKit(String category, String name, int price, String id, String depId, int tx, int ty, Item mainItem, Item... kitItems) {
        ItemStack mainStack = new ItemStack(mainItem);
        mainStack.m_41714_(Component.m_237115_(name));
        ShopItem item = new ShopItem(category, price, mainStack, TeamType.NONE);
        item.setId(id);
        item.setDependencyId(depId);
        item.setTreeX(tx);
        item.setTreeY(ty);
        for (Item kItem : kitItems) item.addBundleItem(new ItemStack(kItem));
        return item;
    }

    public TeamType getAttackingTeam() { return attackingTeam; }
    /**
     * Takes effect at the next per-second pass of serverTick, for both recapture prevention and
     * phase scoring.
     */
    public void setAttackingTeam(TeamType team) { this.attackingTeam = team; m_77762_(); }

    public boolean isTimeLimitEndsMatch() { return timeLimitEndsMatch; }
    /**
     * Switching modes does not recompute matchTimeSeconds. A counted-up value becomes the time
     * left, and a value of 0 then never ends the match.
     */
    public void setTimeLimitEndsMatch(boolean value) { this.timeLimitEndsMatch = value; m_77762_(); }

    public int getTicketsPerDeath() { return ticketsPerDeath; }
    /**
     * ticketsPerDeath, the rally and spawn settings below, and the kill-streak thresholds are only
     * stored, saved and synced here; nothing in this class reads them.
     */
    public void setTicketsPerDeath(int value) { this.ticketsPerDeath = value; m_77762_(); }

    public int getBaseMinRallyDistance() { return baseMinRallyDistance; }
    public void setBaseMinRallyDistance(int val) { this.baseMinRallyDistance = val; m_77762_(); }

    public boolean isCanSpawnOnCapturePoints() { return canSpawnOnCapturePoints; }
    public void setCanSpawnOnCapturePoints(boolean val) { this.canSpawnOnCapturePoints = val; m_77762_(); }

    public List<BaseUpgrade> getBaseUpgrades() { return baseUpgrades; }
    public List<String> getBluePurchasedUpgrades() { return bluePurchasedUpgrades; }
    public List<String> getRedPurchasedUpgrades() { return redPurchasedUpgrades; }

    public int getBlueBaseXP() { return blueBaseXP; }
    public void setBlueBaseXP(int xp) { this.blueBaseXP = Math.max(0, xp); m_77762_(); }
    public int getRedBaseXP() { return redBaseXP; }
    public void setRedBaseXP(int xp) { this.redBaseXP = Math.max(0, xp); m_77762_(); }

    public int getXpPerKill() { return xpPerKill; }
    public void setXpPerKill(int val) { this.xpPerKill = val; m_77762_(); }
    public int getXpPerCapture() { return xpPerCapture; }
    public void setXpPerCapture(int val) { this.xpPerCapture = val; m_77762_(); }
    public int getXpPerShutdown() { return xpPerShutdown; }
    public void setXpPerShutdown(int val) { this.xpPerShutdown = val; m_77762_(); }
    public int getXpPerFobDestroy() { return xpPerFobDestroy; }
    public void setXpPerFobDestroy(int val) { this.xpPerFobDestroy = val; m_77762_(); }
    public String getDefaultBaseSchematic() { return defaultBaseSchematic; }
    /**
     * Trimmed, so startMatch's emptiness check treats a whitespace-only name as unset.
     */
    public void setDefaultBaseSchematic(String val) { this.defaultBaseSchematic = val.trim(); m_77762_(); }

    /**
     * Goes through the setters, so the total clamps at zero: 100 plus -300 stores 0. Teams other
     * than BLUE and RED are ignored.
     */
    public void addBaseXP(TeamType team, int amount) {
        if (team == TeamType.BLUE) {
            setBlueBaseXP(this.blueBaseXP + amount);
        } else if (team == TeamType.RED) {
            setRedBaseXP(this.redBaseXP + amount);
        }
    }

    public int getPreMatchCountdownDuration() { return preMatchCountdownDuration; }
    public void setPreMatchCountdownDuration(int duration) { this.preMatchCountdownDuration = duration; m_77762_(); }
    public int getPreMatchCountdown() { return preMatchCountdown; }
    /**
     * Setting this above 0 starts a countdown that serverTick finishes with beginMatch, even
     * without startMatch.
     */
    public void setPreMatchCountdown(int countdown) { this.preMatchCountdown = countdown; m_77762_(); }

    public int getSpawnProtectionDuration() { return spawnProtectionDuration; }
    public void setSpawnProtectionDuration(int duration) { this.spawnProtectionDuration = duration; m_77762_(); }
    public int getRespawnCooldownDuration() { return respawnCooldownDuration; }
    public void setRespawnCooldownDuration(int duration) { this.respawnCooldownDuration = duration; m_77762_(); }
    public int getCurrentCombatPhase() { return currentCombatPhase; }
    /**
     * While a match runs, the phase scan in serverTick overwrites this value within a second
     * whenever it differs from the computed phase.
     */
    public void setCurrentCombatPhase(int phase) { this.currentCombatPhase = phase; m_77762_(); }

    public boolean isDisableThirdPerson() { return disableThirdPerson; }
    public void setDisableThirdPerson(boolean val) { this.disableThirdPerson = val; m_77762_(); }
    public int getDefaultBuyZoneRadius() { return defaultBuyZoneRadius; }
    public void setDefaultBuyZoneRadius(int val) { this.defaultBuyZoneRadius = val; m_77762_(); }

    public int getUavKills() { return uavKills; }
    public void setUavKills(int val) { this.uavKills = val; m_77762_(); }
    public int getAirstrikeKills() { return airstrikeKills; }
    public void setAirstrikeKills(int val) { this.airstrikeKills = val; m_77762_(); }
    public int getCarePackageKills() { return carePackageKills; }
    public void setCarePackageKills(int val) { this.carePackageKills = val; m_77762_(); }

    /**
     * Replaces any upgrade with the same exact id, so each id appears once. Perks and cosmetics
     * below do the same, but compare ids ignoring case.
     */
    public void addBaseUpgrade(BaseUpgrade bu) {
        baseUpgrades.removeIf(u -> u.getId().equals(bu.getId()));
        baseUpgrades.add(bu);
        m_77762_();
    }
    public boolean removeBaseUpgrade(String id) {
        boolean removed = baseUpgrades.removeIf(u -> u.getId().equals(id));
        if (removed) m_77762_();
        return removed;
    }

    public List<Perk> getPerks() { return perks; }
    /**
     * Null or empty ids return null without scanning. endMatch and resetAllPlayerShopProgress rely
     * on this lookup to recognise perk ids.
     */
    public Perk getPerkById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (Perk p : perks) {
            if (p.getId().equalsIgnoreCase(id)) return p;
        }
        return null;
    }
    public void addPerk(Perk perk) {
        perks.removeIf(p -> p.getId().equalsIgnoreCase(perk.getId()));
        perks.add(perk);
        m_77762_();
    }
    public boolean removePerk(String id) {
        boolean removed = perks.removeIf(p -> p.getId().equalsIgnoreCase(id));
        if (removed) m_77762_();
        return removed;
    }

    public List<CosmeticItem> getCosmetics() { return cosmetics; }
    public CosmeticItem getCosmeticById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (CosmeticItem c : cosmetics) {
            if (c.getId().equalsIgnoreCase(id)) return c;
        }
        return null;
    }
    public void addCosmetic(CosmeticItem item) {
        cosmetics.removeIf(c -> c.getId().equalsIgnoreCase(item.getId()));
        cosmetics.add(item);
        m_77762_();
    }
    public boolean removeCosmetic(String id) {
        boolean removed = cosmetics.removeIf(c -> c.getId().equalsIgnoreCase(id));
        if (removed) m_77762_();
        return removed;
    }

    /**
     * The checks run in order: the upgrade must exist, must not be bought yet, the team's XP must
     * cover its cost, and its dependency, if any, must already be bought by the same team. Any
     * failed check returns silently with nothing changed.
     */
    public void buyBaseUpgrade(TeamType team, String upgradeId, ServerLevel level) {
        BaseUpgrade bu = null;
        for (BaseUpgrade u : baseUpgrades) {
            if (u.getId().equals(upgradeId)) {
                bu = u;
                break;
            }
        }
        if (bu == null) return;

        // These ternaries pick the red list and red XP for any team other than BLUE.
        List<String> purchased = team == TeamType.BLUE ? bluePurchasedUpgrades : redPurchasedUpgrades;
        int xp = team == TeamType.BLUE ? blueBaseXP : redBaseXP;

        if (purchased.contains(upgradeId)) return; // Already purchased
        if (xp < bu.getCost()) return; // Not enough XP
        if (!bu.getDependencyId().isEmpty() && !purchased.contains(bu.getDependencyId())) return; // Missing dependency

        // Apply purchase
        if (team == TeamType.BLUE) {
            // Since xp covers the cost, the setter's zero clamp never trims here. Example: 500 XP
            // and a 300 cost leave 200.
            setBlueBaseXP(this.blueBaseXP - bu.getCost());
            bluePurchasedUpgrades.add(upgradeId);
        } else {
            setRedBaseXP(this.redBaseXP - bu.getCost());
            redPurchasedUpgrades.add(upgradeId);
        }
        m_77762_();

        // Find Base Spawn position to place structure schematic
        SpawnPoint baseSpawn = null;
        // The structure goes at the first BASE spawn of that team. Without one, the purchase still
        // stands but nothing is placed.
        for (SpawnPoint sp : spawnPoints) {
            if (sp.getType() == SpawnPoint.Type.BASE && sp.getTeam() == team) {
                baseSpawn = sp;
                break;
            }
        }

        if (baseSpawn != null) {
            BlockPos basePos = new BlockPos((int) baseSpawn.getX(), (int) baseSpawn.getY(), (int) baseSpawn.getZ());
            placeStructure(level, bu.getSchematicName(), basePos);
        }
    }

    /**
     * Null or empty names are ignored. Any exception, including one from an invalid resource name,
     * is printed and announced as a failed upgrade, so callers never see it thrown.
     */
    public static void placeStructure(ServerLevel level, String schematicName, BlockPos basePos) {
        if (schematicName == null || schematicName.isEmpty()) {
            return;
        }
        try {
            ResourceLocation loc = new ResourceLocation(schematicName);
            StructureTemplateManager manager = level.m_215082_();
            Optional<StructureTemplate> templateOpt = manager.m_230407_(loc);
            if (templateOpt.isPresent()) {
                StructureTemplate template = templateOpt.get();
                StructurePlaceSettings settings = new StructurePlaceSettings()
                        .m_74377_(Mirror.NONE)
                        .m_74379_(Rotation.NONE)
                        .m_74392_(false);
                
                // Shift base position so the structure is roughly centered on it
                BlockPos placementPos = basePos.m_7918_(-template.m_163801_().m_123341_() / 2, 0, -template.m_163801_().m_123343_() / 2);

                // placementPos comes from negating the x and z values of m_163801_ and halving
                // them with integer division, so 21 becomes -10. It is passed as both positions to
                // m_230328_.
                template.m_230328_(level, placementPos, placementPos, settings, level.m_213780_(), 2);

                level.m_6907_().forEach(p -> 
                    p.m_213846_(Component.m_237110_("chat.codmod.upgrade.success", schematicName)));
            } else {
                level.m_6907_().forEach(p -> 
                    p.m_213846_(Component.m_237110_("chat.codmod.upgrade.failed", schematicName)));
            }
        } catch (Exception e) {
            // Exceptions are printed, and every player gets the same failure message as for a
            // missing template.
            e.printStackTrace();
            level.m_6907_().forEach(p -> 
                p.m_213846_(Component.m_237110_("chat.codmod.upgrade.failed", schematicName)));
        }
    }

    /**
     * This clears shop unlocks, equipment, attachments, both teams' purchased upgrades and their XP.
     * Balances, military tokens and the perks and cosmetics bought with them are left alone. Both
     * startMatch and endMatch call it.
     */
    public void resetAllPlayerShopProgress() {
        for (PlayerData pd : players.values()) {
            // Perk and cosmetic ids survive because they resolve through getPerkById or
            // getCosmeticById. Every other unlock, such as shop item ids, is dropped. An unlocked
            // perk whose definition was since removed from perks is dropped as well.
            pd.getUnlockedItemIds().removeIf(id -> getPerkById(id) == null && getCosmeticById(id) == null);
            pd.getEquippedItems().clear();
            pd.getEquippedAttachmentIds().clear();
        }
        bluePurchasedUpgrades.clear();
        redPurchasedUpgrades.clear();
        this.blueBaseXP = 0;
        this.redBaseXP = 0;
        m_77762_();
    }

    /**
     * Starts from a fresh instance whose fields hold the initialiser defaults, then clears the
     * pre-filled lists so saved content replaces them instead of adding to them. Missing int keys
     * fall back to the same defaults as the field initialisers. The method ends with
     * ensureDefaults, which returns at once when DefaultsLoaded was saved as true.
     */
    public static ScoreboardState load(CompoundTag tag) {
        ScoreboardState state = new ScoreboardState();
        state.players.clear();
        state.buyZones.clear();
        state.shopItems.clear();
        state.squads.clear();
        state.capturePoints.clear();
        state.spawnPoints.clear();
        // Categories are emptied here and get the six defaults again further down only if the save
        // held none.
        state.categories.clear();
        state.tacticalMarkers.clear();

        ListTag playersList = tag.m_128437_("Players", 10);
        for (int i = 0; i < playersList.size(); i++) {
            PlayerData data = PlayerData.fromNBT(playersList.m_128728_(i));
            state.players.put(data.getUuid(), data);
        }

        ListTag zonesList = tag.m_128437_("BuyZones", 10);
        for (int i = 0; i < zonesList.size(); i++) {
            state.buyZones.add(BuyZone.fromNBT(zonesList.m_128728_(i)));
        }

        ListTag shopList = tag.m_128437_("ShopItems", 10);
        for (int i = 0; i < shopList.size(); i++) {
            state.shopItems.add(ShopItem.fromNBT(shopList.m_128728_(i)));
        }

        ListTag squadsList = tag.m_128437_("Squads", 10);
        for (int i = 0; i < squadsList.size(); i++) {
            state.squads.add(Squad.fromNBT(squadsList.m_128728_(i)));
        }

        ListTag pointsList = tag.m_128437_("CapturePoints", 10);
        for (int i = 0; i < pointsList.size(); i++) {
            state.capturePoints.add(CapturePoint.fromNBT(pointsList.m_128728_(i)));
        }

        ListTag spawnsList = tag.m_128437_("SpawnPoints", 10);
        for (int i = 0; i < spawnsList.size(); i++) {
            state.spawnPoints.add(SpawnPoint.fromNBT(spawnsList.m_128728_(i)));
        }

        ListTag catsList = tag.m_128437_("Categories", 8);
        for (int i = 0; i < catsList.size(); i++) {
            state.categories.add(catsList.m_128778_(i));
        }

        // Without a CategoryTypes compound, the six default types are restored. Saved types for
        // categories missing from the list are kept as they are.
        state.categoryTypes.clear();
        if (tag.m_128425_("CategoryTypes", 10)) {
            CompoundTag typesTag = tag.m_128469_("CategoryTypes");
            for (String key : typesTag.m_128431_()) {
                state.categoryTypes.put(key, typesTag.m_128461_(key));
            }
        } else {
            state.categoryTypes.put("ПИСТОЛЕТЫ", "SECONDARY");
            state.categoryTypes.put("ПП", "PRIMARY");
            state.categoryTypes.put("АВТОМАТЫ", "PRIMARY");
            state.categoryTypes.put("СНАЙПЕРСКИЕ", "PRIMARY");
            state.categoryTypes.put("БОЕПРИПАСЫ", "OTHER");
            state.categoryTypes.put("СНАРЯЖЕНИЕ", "OTHER");
        }

        ListTag markersList = tag.m_128437_("TacticalMarkers", 10);
        for (int i = 0; i < markersList.size(); i++) {
            state.tacticalMarkers.add(TacticalMarker.fromNBT(markersList.m_128728_(i)));
        }

        if (state.categories.isEmpty()) {
            state.categories.addAll(List.of("ПИСТОЛЕТЫ", "ПП", "АВТОМАТЫ", "СНАЙПЕРСКИЕ", "БОЕПРИПАСЫ", "СНАРЯЖЕНИЕ"));
        }

        state.startingBalance = tag.m_128441_("StartingBalance") ? tag.m_128451_("StartingBalance") : 1000;
        state.killReward = tag.m_128441_("KillReward") ? tag.m_128451_("KillReward") : 200;
        state.friendlyFire = tag.m_128471_("FriendlyFire");
        state.blueTickets = tag.m_128441_("BlueTickets") ? tag.m_128451_("BlueTickets") : 1000;
        state.redTickets = tag.m_128441_("RedTickets") ? tag.m_128451_("RedTickets") : 1000;
        state.maxBlueTickets = tag.m_128441_("MaxBlueTickets") ? tag.m_128451_("MaxBlueTickets") : 1000;
        state.maxRedTickets = tag.m_128441_("MaxRedTickets") ? tag.m_128451_("MaxRedTickets") : 1000;
        // matchStarted, the timer and the countdown are all saved, so a reload mid-match resumes
        // ticking. tickCounter and the bleed accumulators restart from zero.
        state.matchStarted = tag.m_128471_("MatchStarted");
        state.matchDuration = tag.m_128441_("MatchDuration") ? tag.m_128451_("MatchDuration") : 15;
        state.captureSpeed = tag.m_128441_("CaptureSpeed") ? tag.m_128451_("CaptureSpeed") : 10;
        // Reads TicketBleedRateDouble first, then an integer TicketBleedRate, and otherwise uses
        // 1.0. m_7176_ only ever writes the double key.
        state.ticketBleedRate = tag.m_128441_("TicketBleedRateDouble") ? tag.m_128459_("TicketBleedRateDouble") :
                                tag.m_128441_("TicketBleedRate") ? tag.m_128451_("TicketBleedRate") : 1.0;
        state.defaultsLoaded = tag.m_128471_("DefaultsLoaded");
        state.matchTimeSeconds = tag.m_128451_("MatchTimeSeconds");

        state.rallyCost = tag.m_128441_("RallyCost") ? tag.m_128451_("RallyCost") : 50;
        state.materialsPerMinute = tag.m_128441_("MaterialsPerMinute") ? tag.m_128451_("MaterialsPerMinute") : 10;
        state.blueBaseMaterials = tag.m_128451_("BlueBaseMaterials");
        state.redBaseMaterials = tag.m_128451_("RedBaseMaterials");
        state.deathCompensation = tag.m_128441_("DeathCompensation") ? tag.m_128451_("DeathCompensation") : 100;

        state.captureReward = tag.m_128441_("CaptureReward") ? tag.m_128451_("CaptureReward") : 300;
        state.shutdownReward = tag.m_128441_("ShutdownReward") ? tag.m_128451_("ShutdownReward") : 250;
        state.linearCapture = tag.m_128471_("LinearCapture");
        state.captureTicketsReward = tag.m_128441_("CaptureTicketsReward") ? tag.m_128451_("CaptureTicketsReward") : 50;

        // A missing key gives NONE; otherwise the stored name is turned back into a team through
        // TeamType.byName.
        state.attackingTeam = tag.m_128441_("AttackingTeam") ? TeamType.byName(tag.m_128461_("AttackingTeam")) : TeamType.NONE;
        // A missing key means true, matching the field default. The same pattern is used for
        // CanSpawnOnCapturePoints.
        state.timeLimitEndsMatch = !tag.m_128441_("TimeLimitEndsMatch") || tag.m_128471_("TimeLimitEndsMatch");
        // Reads TicketsPerDeath first. Failing that, a LoseTicketOnDeath boolean maps to 1 or 0,
        // and with neither key the value is 1.
        state.ticketsPerDeath = tag.m_128441_("TicketsPerDeath") ? tag.m_128451_("TicketsPerDeath") :
                                tag.m_128441_("LoseTicketOnDeath") ? (tag.m_128471_("LoseTicketOnDeath") ? 1 : 0) : 1;

        state.baseMinRallyDistance = tag.m_128441_("BaseMinRallyDistance") ? tag.m_128451_("BaseMinRallyDistance") : 65;
        state.canSpawnOnCapturePoints = !tag.m_128441_("CanSpawnOnCapturePoints") || tag.m_128471_("CanSpawnOnCapturePoints");
        state.blueBaseXP = tag.m_128451_("BlueBaseXP");
        state.redBaseXP = tag.m_128451_("RedBaseXP");
        state.xpPerKill = tag.m_128441_("XpPerKill") ? tag.m_128451_("XpPerKill") : 50;
        state.xpPerCapture = tag.m_128441_("XpPerCapture") ? tag.m_128451_("XpPerCapture") : 300;
        state.xpPerShutdown = tag.m_128441_("XpPerShutdown") ? tag.m_128451_("XpPerShutdown") : 100;
        state.xpPerFobDestroy = tag.m_128441_("XpPerFobDestroy") ? tag.m_128451_("XpPerFobDestroy") : 150;
        state.defaultBaseSchematic = tag.m_128441_("DefaultBaseSchematic") ? tag.m_128461_("DefaultBaseSchematic") : "";
        
        state.preMatchCountdownDuration = tag.m_128441_("PreMatchCountdownDuration") ? tag.m_128451_("PreMatchCountdownDuration") : 15;
        state.preMatchCountdown = tag.m_128451_("PreMatchCountdown");

        state.spawnProtectionDuration = tag.m_128441_("SpawnProtectionDuration") ? tag.m_128451_("SpawnProtectionDuration") : 5;
        state.respawnCooldownDuration = tag.m_128441_("RespawnCooldownDuration") ? tag.m_128451_("RespawnCooldownDuration") : 5;
        state.currentCombatPhase = tag.m_128441_("CurrentCombatPhase") ? tag.m_128451_("CurrentCombatPhase") : 1;
        state.disableThirdPerson = tag.m_128471_("DisableThirdPerson");
        state.defaultBuyZoneRadius = tag.m_128441_("DefaultBuyZoneRadius") ? tag.m_128451_("DefaultBuyZoneRadius") : 15;

        state.uavKills = tag.m_128441_("UavKills") ? tag.m_128451_("UavKills") : 3;
        state.airstrikeKills = tag.m_128441_("AirstrikeKills") ? tag.m_128451_("AirstrikeKills") : 5;
        state.carePackageKills = tag.m_128441_("CarePackageKills") ? tag.m_128451_("CarePackageKills") : 7;

        state.baseUpgrades.clear();
        ListTag baseUpgradesList = tag.m_128437_("BaseUpgrades", 10);
        for (int i = 0; i < baseUpgradesList.size(); i++) {
            state.baseUpgrades.add(BaseUpgrade.fromNBT(baseUpgradesList.m_128728_(i)));
        }

        state.bluePurchasedUpgrades.clear();
        ListTag bluePurchasedList = tag.m_128437_("BluePurchasedUpgrades", 8);
        for (int i = 0; i < bluePurchasedList.size(); i++) {
            state.bluePurchasedUpgrades.add(bluePurchasedList.m_128778_(i));
        }

        state.redPurchasedUpgrades.clear();
        ListTag redPurchasedList = tag.m_128437_("RedPurchasedUpgrades", 8);
        for (int i = 0; i < redPurchasedList.size(); i++) {
            state.redPurchasedUpgrades.add(redPurchasedList.m_128778_(i));
        }

        // Load perks and cosmetics
        state.perks.clear();
        ListTag perksList = tag.m_128437_("Perks", 10);
        for (int i = 0; i < perksList.size(); i++) {
            state.perks.add(Perk.fromNBT(perksList.m_128728_(i)));
        }

        state.cosmetics.clear();
        ListTag cosmeticsList = tag.m_128437_("Cosmetics", 10);
        for (int i = 0; i < cosmeticsList.size(); i++) {
            state.cosmetics.add(CosmeticItem.fromNBT(cosmeticsList.m_128728_(i)));
        }

        state.ensureDefaults();
        return state;
    }

    /**
     * Writes every saved field under the keys that load reads. blueAccumulator, redAccumulator and
     * tickCounter are left out, and the bleed rate always goes under TicketBleedRateDouble.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag playersList = new ListTag();
        for (PlayerData data : players.values()) playersList.add(data.toNBT());
        tag.m_128365_("Players", playersList);

        ListTag zonesList = new ListTag();
        for (BuyZone z : buyZones) zonesList.add(z.toNBT());
        tag.m_128365_("BuyZones", zonesList);

        ListTag shopList = new ListTag();
        for (ShopItem item : shopItems) shopList.add(item.toNBT());
        tag.m_128365_("ShopItems", shopList);

        ListTag squadsList = new ListTag();
        for (Squad s : squads) squadsList.add(s.toNBT());
        tag.m_128365_("Squads", squadsList);

        ListTag pointsList = new ListTag();
        for (CapturePoint p : capturePoints) pointsList.add(p.toNBT());
        tag.m_128365_("CapturePoints", pointsList);

        ListTag spawnsList = new ListTag();
        for (SpawnPoint sp : spawnPoints) spawnsList.add(sp.toNBT());
        tag.m_128365_("SpawnPoints", spawnsList);

        ListTag catsList = new ListTag();
        for (String cat : categories) catsList.add(StringTag.m_129297_(cat));
        tag.m_128365_("Categories", catsList);

        // Category types go into a single compound keyed by category name, which load walks key by
        // key.
        CompoundTag typesTag = new CompoundTag();
        for (Map.Entry<String, String> entry : categoryTypes.entrySet()) {
            typesTag.m_128359_(entry.getKey(), entry.getValue());
        }
        tag.m_128365_("CategoryTypes", typesTag);

        ListTag markersList = new ListTag();
        for (TacticalMarker m : tacticalMarkers) markersList.add(m.toNBT());
        tag.m_128365_("TacticalMarkers", markersList);

        tag.m_128405_("StartingBalance", startingBalance);
        tag.m_128405_("KillReward", killReward);
        tag.m_128379_("FriendlyFire", friendlyFire);
        tag.m_128405_("BlueTickets", blueTickets);
        tag.m_128405_("RedTickets", redTickets);
        tag.m_128405_("MaxBlueTickets", maxBlueTickets);
        tag.m_128405_("MaxRedTickets", maxRedTickets);
        tag.m_128379_("MatchStarted", matchStarted);
        tag.m_128405_("MatchDuration", matchDuration);
        tag.m_128405_("CaptureSpeed", captureSpeed);
        tag.m_128347_("TicketBleedRateDouble", ticketBleedRate);
        tag.m_128379_("DefaultsLoaded", defaultsLoaded);
        tag.m_128405_("MatchTimeSeconds", matchTimeSeconds);
        tag.m_128405_("RallyCost", rallyCost);
        tag.m_128405_("MaterialsPerMinute", materialsPerMinute);
        tag.m_128405_("BlueBaseMaterials", blueBaseMaterials);
        tag.m_128405_("RedBaseMaterials", redBaseMaterials);
        tag.m_128405_("DeathCompensation", deathCompensation);
        tag.m_128405_("CaptureReward", captureReward);
        tag.m_128405_("ShutdownReward", shutdownReward);
        tag.m_128379_("LinearCapture", linearCapture);
        tag.m_128405_("CaptureTicketsReward", captureTicketsReward);
        tag.m_128359_("AttackingTeam", attackingTeam.name());
        tag.m_128379_("TimeLimitEndsMatch", timeLimitEndsMatch);
        tag.m_128405_("TicketsPerDeath", ticketsPerDeath);
        tag.m_128405_("BaseMinRallyDistance", baseMinRallyDistance);
        tag.m_128379_("CanSpawnOnCapturePoints", canSpawnOnCapturePoints);
        tag.m_128405_("BlueBaseXP", blueBaseXP);
        tag.m_128405_("RedBaseXP", redBaseXP);
        tag.m_128405_("XpPerKill", xpPerKill);
        tag.m_128405_("XpPerCapture", xpPerCapture);
        tag.m_128405_("XpPerShutdown", xpPerShutdown);
        tag.m_128405_("XpPerFobDestroy", xpPerFobDestroy);
        tag.m_128359_("DefaultBaseSchematic", defaultBaseSchematic);

        tag.m_128405_("PreMatchCountdownDuration", preMatchCountdownDuration);
        tag.m_128405_("PreMatchCountdown", preMatchCountdown);

        tag.m_128405_("SpawnProtectionDuration", spawnProtectionDuration);
        tag.m_128405_("RespawnCooldownDuration", respawnCooldownDuration);
        tag.m_128405_("CurrentCombatPhase", currentCombatPhase);
        tag.m_128379_("DisableThirdPerson", disableThirdPerson);
        tag.m_128405_("DefaultBuyZoneRadius", defaultBuyZoneRadius);

        tag.m_128405_("UavKills", uavKills);
        tag.m_128405_("AirstrikeKills", airstrikeKills);
        tag.m_128405_("CarePackageKills", carePackageKills);

        ListTag baseUpgradesList = new ListTag();
        for (BaseUpgrade bu : baseUpgrades) {
            baseUpgradesList.add(bu.toNBT());
        }
        tag.m_128365_("BaseUpgrades", baseUpgradesList);

        ListTag bluePurchasedList = new ListTag();
        for (String id : bluePurchasedUpgrades) {
            bluePurchasedList.add(StringTag.m_129297_(id));
        }
        tag.m_128365_("BluePurchasedUpgrades", bluePurchasedList);

        ListTag redPurchasedList = new ListTag();
        for (String id : redPurchasedUpgrades) {
            redPurchasedList.add(StringTag.m_129297_(id));
        }
        tag.m_128365_("RedPurchasedUpgrades", redPurchasedList);

        ListTag perkList = new ListTag();
        for (Perk perk : perks) {
            perkList.add(perk.toNBT());
        }
        tag.m_128365_("Perks", perkList);

        ListTag cosmeticsList = new ListTag();
        for (CosmeticItem c : cosmetics) {
            cosmeticsList.add(c.toNBT());
        }
        tag.m_128365_("Cosmetics", cosmeticsList);

        return tag;
    }
}
