/*
 * Carries a full snapshot of the match from the server to clients: online players' records, buy
 * zones, shop items, squads, capture points, spawn points, tactical markers, base upgrades, perks,
 * cosmetics and the scalar match settings. The sync overloads build a packet from a
 * ScoreboardState and keep only the PlayerData whose UUID belongs to a player passed in as online.
 * encode writes each list as an int count followed by its records, with the scalar settings in a
 * fixed sequence, and decode reads that same sequence back to rebuild the objects. handle queues
 * the decoded packet as work, where it reaches ClientPacketHandler only on the client
 * distribution. The byte layout carries no field tags or version, so encode and decode must be
 * changed together, field for field.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientPacketHandler;
import com.quaderia.codmod.world.BaseUpgrade;
import com.quaderia.codmod.world.BuyZone;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.Perk;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.ShopItem;
import com.quaderia.codmod.world.SpawnPoint;
import com.quaderia.codmod.world.Squad;
import com.quaderia.codmod.world.TacticalMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Every field is public and final, so receivers read the fields directly; the collections are
 * ArrayLists, plus a HashMap for categoryTypes, created by the constructor, so their contents can
 * still be changed through these references.
 */
public class SyncScoreboardPacket {
    /**
     * When the packet is built through sync, this holds only players found online; after decode it
     * holds however many records the sender counted.
     */
    public final List<PlayerData> players;
    public final List<BuyZone> buyZones;
    public final List<ShopItem> shopItems;
    public final List<Squad> squads;
    public final List<CapturePoint> capturePoints;
    public final List<SpawnPoint> spawnPoints;

    // Match Settings
    public final int startingBalance;
    public final int killReward;
    public final boolean friendlyFire;
    public final int blueTickets;
    public final int redTickets;
    public final boolean matchStarted;
    public final int matchDuration;
    public final int captureSpeed;
    /**
     * The only double among the scalar settings, so it is written with writeDouble and read with
     * readDouble; the other numeric settings are 4-byte ints.
     */
    public final double ticketBleedRate;
    public final int matchTimeSeconds;
    /**
     * Sent as a count and then the names in list order, so the client keeps the server's category
     * order.
     */
    public final List<String> categories;
    public final int rallyCost;
    public final int materialsPerMinute;
    public final int blueBaseMaterials;
    public final int redBaseMaterials;
    public final int deathCompensation;
    public final int captureReward;
    public final int shutdownReward;
    public final boolean linearCapture;
    public final List<TacticalMarker> tacticalMarkers;
    public final int maxBlueTickets;
    public final int maxRedTickets;
    public final int captureTicketsReward;
    /**
     * Sent by its enum constant name, so it must be non-null when encoded, since name() is called
     * on it.
     */
    public final TeamType attackingTeam;
    public final boolean timeLimitEndsMatch;
    public final int ticketsPerDeath;
    public final int baseMinRallyDistance;
    public final boolean canSpawnOnCapturePoints;
    public final int blueBaseXP;
    public final int redBaseXP;
    public final int xpPerKill;
    public final int xpPerCapture;
    public final int xpPerShutdown;
    public final int xpPerFobDestroy;
    public final String defaultBaseSchematic;
    public final List<BaseUpgrade> baseUpgrades;
    /**
     * Blue and red purchased ids travel as two separate counted lists, blue first, and decode
     * keeps them in that order.
     */
    public final List<String> bluePurchasedUpgrades;
    public final List<String> redPurchasedUpgrades;
    public final int preMatchCountdownDuration;
    public final int preMatchCountdown;
    public final int spawnProtectionDuration;
    public final int respawnCooldownDuration;
    public final int currentCombatPhase;
    public final boolean disableThirdPerson;
    public final int defaultBuyZoneRadius;
    /**
     * Maps a category name to a second string. It is copied into a HashMap, so the order of its
     * pairs on the wire is whatever the HashMap iterates.
     */
    public final Map<String, String> categoryTypes;
    public final int uavKills;
    public final int airstrikeKills;
    public final int carePackageKills;
    public final List<Perk> perks;
    public final List<CosmeticItem> cosmetics;

    /**
     * Copies each collection into a new ArrayList, or a HashMap for categoryTypes. Later additions
     * or removals in the server's state therefore don't change a packet that is built but not yet
     * encoded, while the element objects themselves stay shared. The ArrayList and HashMap copy
     * constructors throw NullPointerException on a null source, so cosmetics is the only
     * collection that may be passed as null.
     */
    public SyncScoreboardPacket(Collection<PlayerData> players, List<BuyZone> buyZones, List<ShopItem> shopItems,
            List<Squad> squads, List<CapturePoint> capturePoints, List<SpawnPoint> spawnPoints, int startingBalance,
            int killReward,
            boolean friendlyFire, int blueTickets, int redTickets, boolean matchStarted, int matchDuration,
            int captureSpeed, double ticketBleedRate, int matchTimeSeconds, List<String> categories,
            int rallyCost, int materialsPerMinute, int blueBaseMaterials, int redBaseMaterials, int deathCompensation,
            int captureReward, int shutdownReward, boolean linearCapture,
            List<TacticalMarker> tacticalMarkers, int maxBlueTickets, int maxRedTickets,
            int captureTicketsReward, TeamType attackingTeam, boolean timeLimitEndsMatch, int ticketsPerDeath,
            int baseMinRallyDistance,
            boolean canSpawnOnCapturePoints,
            int blueBaseXP, int redBaseXP, int xpPerKill, int xpPerCapture, int xpPerShutdown, int xpPerFobDestroy,
            String defaultBaseSchematic,
            List<BaseUpgrade> baseUpgrades,
            List<String> bluePurchasedUpgrades, List<String> redPurchasedUpgrades, int preMatchCountdownDuration,
            int preMatchCountdown, int spawnProtectionDuration, int respawnCooldownDuration, int currentCombatPhase,
            boolean disableThirdPerson, int defaultBuyZoneRadius,
            Map<String, String> categoryTypes, int uavKills, int airstrikeKills, int carePackageKills,
            List<Perk> perks, List<CosmeticItem> cosmetics) {
        // Accepts any Collection, such as sync's filtered list or decode's list, and fixes its
        // iteration order into a List.
        this.players = new ArrayList<>(players);
        this.buyZones = new ArrayList<>(buyZones);
        this.shopItems = new ArrayList<>(shopItems);
        this.squads = new ArrayList<>(squads);
        this.capturePoints = new ArrayList<>(capturePoints);
        this.spawnPoints = new ArrayList<>(spawnPoints);
        this.startingBalance = startingBalance;
        this.killReward = killReward;
        this.friendlyFire = friendlyFire;
        this.blueTickets = blueTickets;
        this.redTickets = redTickets;
        this.matchStarted = matchStarted;
        this.matchDuration = matchDuration;
        this.captureSpeed = captureSpeed;
        this.ticketBleedRate = ticketBleedRate;
        this.matchTimeSeconds = matchTimeSeconds;
        this.categories = new ArrayList<>(categories);
        this.rallyCost = rallyCost;
        this.materialsPerMinute = materialsPerMinute;
        this.blueBaseMaterials = blueBaseMaterials;
        this.redBaseMaterials = redBaseMaterials;
        this.deathCompensation = deathCompensation;
        this.captureReward = captureReward;
        this.shutdownReward = shutdownReward;
        this.linearCapture = linearCapture;
        this.tacticalMarkers = new ArrayList<>(tacticalMarkers);
        this.maxBlueTickets = maxBlueTickets;
        this.maxRedTickets = maxRedTickets;
        this.captureTicketsReward = captureTicketsReward;
        this.attackingTeam = attackingTeam;
        this.timeLimitEndsMatch = timeLimitEndsMatch;
        this.ticketsPerDeath = ticketsPerDeath;
        this.baseMinRallyDistance = baseMinRallyDistance;
        this.canSpawnOnCapturePoints = canSpawnOnCapturePoints;
        this.blueBaseXP = blueBaseXP;
        this.redBaseXP = redBaseXP;
        this.xpPerKill = xpPerKill;
        this.xpPerCapture = xpPerCapture;
        this.xpPerShutdown = xpPerShutdown;
        this.xpPerFobDestroy = xpPerFobDestroy;
        this.defaultBaseSchematic = defaultBaseSchematic;
        this.baseUpgrades = new ArrayList<>(baseUpgrades);
        this.bluePurchasedUpgrades = new ArrayList<>(bluePurchasedUpgrades);
        this.redPurchasedUpgrades = new ArrayList<>(redPurchasedUpgrades);
        this.preMatchCountdownDuration = preMatchCountdownDuration;
        this.preMatchCountdown = preMatchCountdown;
        this.spawnProtectionDuration = spawnProtectionDuration;
        this.respawnCooldownDuration = respawnCooldownDuration;
        this.currentCombatPhase = currentCombatPhase;
        this.disableThirdPerson = disableThirdPerson;
        this.defaultBuyZoneRadius = defaultBuyZoneRadius;
        this.categoryTypes = new HashMap<>(categoryTypes);
        this.uavKills = uavKills;
        this.airstrikeKills = airstrikeKills;
        this.carePackageKills = carePackageKills;
        this.perks = new ArrayList<>(perks);
        // A null cosmetics argument becomes an empty list, so encode writes a count of 0 and
        // decode builds no cosmetics.
        this.cosmetics = new ArrayList<>(cosmetics != null ? cosmetics : Collections.emptyList());
    }

    /**
     * Writes the snapshot as one flat sequence with no field names. Each list is a 4-byte int
     * count followed by that many records, and each record writes its fields in a fixed order.
     * Adding, removing or reordering a write here without the matching read in decode shifts every
     * later read onto the wrong bytes.
     */
    public static void encode(SyncScoreboardPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.players.size());
        for (PlayerData p : msg.players) {
            buf.m_130077_(p.getUuid());
            buf.m_130070_(p.getName());
            // name() is called on the team, so getTeam() must be non-null; the same holds for
            // every enum that is sent by name below.
            buf.m_130070_(p.getTeam().name());
            buf.writeInt(p.getKills());
            buf.writeInt(p.getDeaths());
            buf.writeInt(p.getBalance());
            buf.m_130070_(p.getSquadId());
            buf.writeBoolean(p.isSquadLeader());
            buf.writeInt(p.getMaterialsCount());
            buf.writeInt(p.getMilitaryTokens());
            buf.m_130070_(p.getEquippedTitleId());
            buf.m_130070_(p.getEquippedBadgeId());
            buf.m_130070_(p.getEquippedBannerId());
            // Nested collections use the same count-then-items pattern. A player with three
            // unlocked ids writes 3 followed by three ids, and decode then loops three times
            // calling unlockItem.
            buf.writeInt(p.getUnlockedItemIds().size());
            for (String id : p.getUnlockedItemIds()) {
                buf.m_130070_(id);
            }
            buf.writeInt(p.getEquippedItems().size());
            // Each equipped entry becomes two strings, key then value, which decode passes in that
            // order as setEquippedItem's two arguments.
            for (Map.Entry<String, String> entry : p.getEquippedItems().entrySet()) {
                buf.m_130070_(entry.getKey());
                buf.m_130070_(entry.getValue());
            }
            buf.writeInt(p.getEquippedAttachmentIds().size());
            for (String attId : p.getEquippedAttachmentIds()) {
                buf.m_130070_(attId);
            }
            buf.writeInt(p.getEquippedPerkIds().size());
            for (String perkId : p.getEquippedPerkIds()) {
                buf.m_130070_(perkId);
            }
            // Written as an 8-byte long and read with readLong; changing either side alone to an
            // int would misalign every byte that follows.
            buf.writeLong(p.getRespawnAvailableTime());
        }

        // A buy zone record is two strings, name and dimension, followed by four doubles, so 32
        // bytes of doubles come after the strings.
        buf.writeInt(msg.buyZones.size());
        for (BuyZone z : msg.buyZones) {
            buf.m_130070_(z.getName());
            buf.m_130070_(z.getDimension());
            buf.writeDouble(z.getX());
            buf.writeDouble(z.getY());
            buf.writeDouble(z.getZ());
            buf.writeDouble(z.getRadius());
        }

        // The team name is written before the item stack even though the ShopItem constructor
        // takes the stack first; decode copes with this by reading the team into a local before
        // reading the stack.
        buf.writeInt(msg.shopItems.size());
        for (ShopItem item : msg.shopItems) {
            buf.m_130070_(item.getCategory());
            buf.writeInt(item.getPrice());
            buf.m_130070_(item.getAllowedTeam().name());
            buf.m_130055_(item.getItemStack());
            buf.m_130070_(item.getId());
            buf.m_130070_(item.getDependencyId());
            buf.writeInt(item.getTreeX());
            buf.writeInt(item.getTreeY());
            buf.writeBoolean(item.isVehicle());
            buf.writeBoolean(item.isAmmo());
            buf.writeBoolean(item.isAttachment());
            buf.writeBoolean(item.isArmor());
            // A second stack per item, written after the four flags; decode reads it into
            // setIconStack at the same position.
            buf.m_130055_(item.getIconStack());
            buf.m_130070_(item.getDisplayName());
            buf.writeInt(item.getTier());
            buf.writeInt(item.getPhase());
            // Bundle contents follow as a count and that many stacks, so an item with no bundle
            // adds just the int 0.
            buf.writeInt(item.getBundleItems().size());
            for (ItemStack bStack : item.getBundleItems()) {
                buf.m_130055_(bStack);
            }
        }

        buf.writeInt(msg.squads.size());
        for (Squad s : msg.squads) {
            buf.m_130070_(s.getSquadId());
            buf.m_130070_(s.getName());
            buf.m_130077_(s.getLeaderUuid());
            buf.m_130070_(s.getTeam().name());
            // Members are written as UUIDs after the leader's UUID; the leader is sent separately
            // even if it also appears in the member list.
            buf.writeInt(s.getMembers().size());
            for (UUID uuid : s.getMembers()) {
                buf.m_130077_(uuid);
            }
        }

        buf.writeInt(msg.capturePoints.size());
        for (CapturePoint p : msg.capturePoints) {
            buf.m_130070_(p.getName());
            buf.writeDouble(p.getX());
            buf.writeDouble(p.getY());
            buf.writeDouble(p.getZ());
            buf.writeDouble(p.getRadius());
            // Owner, capturing team and initial owner each go out as enum names, so none of them
            // may be null at encode time.
            buf.m_130070_(p.getOwner().name());
            buf.writeDouble(p.getProgress());
            buf.m_130070_(p.getCapturingTeam().name());
            buf.m_130070_(p.getInitialOwner().name());
            // The two predecessor strings are written blue then red, and the setters in decode
            // follow the same order.
            buf.m_130070_(p.getBluePredecessor());
            buf.m_130070_(p.getRedPredecessor());
            buf.writeBoolean(p.isFirstCaptureDone());
            buf.writeBoolean(p.isVictoryPoint());
            buf.writeBoolean(p.isPreventDefenseRecapture());
            buf.writeInt(p.getPhase());
        }

        buf.writeInt(msg.spawnPoints.size());
        for (SpawnPoint sp : msg.spawnPoints) {
            buf.m_130070_(sp.getName());
            // The type travels as its constant name, and decode rebuilds it with
            // SpawnPoint.Type.valueOf, which accepts only an exact constant name.
            buf.m_130070_(sp.getType().name());
            buf.writeDouble(sp.getX());
            buf.writeDouble(sp.getY());
            buf.writeDouble(sp.getZ());
            buf.m_130070_(sp.getTeam().name());
            buf.m_130070_(sp.getSquadId());
            buf.writeInt(sp.getRemainingSpawns());
        }

        // The scalar settings follow the lists. Their wire order departs from the field and
        // constructor order in places: categoryTypes comes right after categories, and
        // captureTicketsReward right after linearCapture, ahead of the tactical markers.
        buf.writeInt(msg.startingBalance);
        buf.writeInt(msg.killReward);
        buf.writeBoolean(msg.friendlyFire);
        buf.writeInt(msg.blueTickets);
        buf.writeInt(msg.redTickets);
        buf.writeBoolean(msg.matchStarted);
        buf.writeInt(msg.matchDuration);
        buf.writeInt(msg.captureSpeed);
        buf.writeDouble(msg.ticketBleedRate);
        buf.writeInt(msg.matchTimeSeconds);
        buf.writeInt(msg.categories.size());
        for (String c : msg.categories) {
            buf.m_130070_(c);
        }
        // Key and value alternate for each entry, so every key stays next to its own value even
        // though the entry order depends on the HashMap.
        buf.writeInt(msg.categoryTypes.size());
        for (Map.Entry<String, String> entry : msg.categoryTypes.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.m_130070_(entry.getValue());
        }
        buf.writeInt(msg.rallyCost);
        buf.writeInt(msg.materialsPerMinute);
        buf.writeInt(msg.blueBaseMaterials);
        buf.writeInt(msg.redBaseMaterials);
        buf.writeInt(msg.deathCompensation);
        buf.writeInt(msg.captureReward);
        buf.writeInt(msg.shutdownReward);
        buf.writeBoolean(msg.linearCapture);
        buf.writeInt(msg.captureTicketsReward);
        // A marker record is its label, three doubles, the team name, the creator string and an
        // 8-byte expiration tick.
        buf.writeInt(msg.tacticalMarkers.size());
        for (TacticalMarker m : msg.tacticalMarkers) {
            buf.m_130070_(m.getLabel());
            buf.writeDouble(m.getX());
            buf.writeDouble(m.getY());
            buf.writeDouble(m.getZ());
            buf.m_130070_(m.getTeam().name());
            buf.m_130070_(m.getCreator());
            buf.writeLong(m.getExpirationTick());
        }
        buf.writeInt(msg.maxBlueTickets);
        buf.writeInt(msg.maxRedTickets);
        buf.m_130070_(msg.attackingTeam.name());
        buf.writeBoolean(msg.timeLimitEndsMatch);
        buf.writeInt(msg.ticketsPerDeath);
        buf.writeInt(msg.baseMinRallyDistance);
        buf.writeBoolean(msg.canSpawnOnCapturePoints);
        buf.writeInt(msg.blueBaseXP);
        buf.writeInt(msg.redBaseXP);
        buf.writeInt(msg.xpPerKill);
        buf.writeInt(msg.xpPerCapture);
        buf.writeInt(msg.xpPerShutdown);
        buf.writeInt(msg.xpPerFobDestroy);
        buf.m_130070_(msg.defaultBaseSchematic);
        // An upgrade record is id, name, cost, dependency, schematic, two tree coordinates, team
        // name and description. Its first three fields match the BaseUpgrade constructor, and the
        // rest match the setters decode calls.
        buf.writeInt(msg.baseUpgrades.size());
        for (BaseUpgrade bu : msg.baseUpgrades) {
            buf.m_130070_(bu.getId());
            buf.m_130070_(bu.getName());
            buf.writeInt(bu.getCost());
            buf.m_130070_(bu.getDependencyId());
            buf.m_130070_(bu.getSchematicName());
            buf.writeInt(bu.getTreeX());
            buf.writeInt(bu.getTreeY());
            buf.m_130070_(bu.getAllowedTeam().name());
            buf.m_130070_(bu.getDescription());
        }
        buf.writeInt(msg.bluePurchasedUpgrades.size());
        for (String id : msg.bluePurchasedUpgrades)
            buf.m_130070_(id);
        buf.writeInt(msg.redPurchasedUpgrades.size());
        for (String id : msg.redPurchasedUpgrades)
            buf.m_130070_(id);
        buf.writeInt(msg.preMatchCountdownDuration);
        buf.writeInt(msg.preMatchCountdown);
        buf.writeInt(msg.spawnProtectionDuration);
        buf.writeInt(msg.respawnCooldownDuration);
        buf.writeInt(msg.currentCombatPhase);
        buf.writeBoolean(msg.disableThirdPerson);
        buf.writeInt(msg.defaultBuyZoneRadius);
        buf.writeInt(msg.uavKills);
        buf.writeInt(msg.airstrikeKills);
        buf.writeInt(msg.carePackageKills);

        // Perks are written after the kill-count settings, so decode reads them only after
        // consuming every scalar setting.
        buf.writeInt(msg.perks.size());
        for (Perk perk : msg.perks) {
            buf.m_130070_(perk.getId());
            buf.m_130070_(perk.getName());
            buf.m_130070_(perk.getDescription());
            buf.writeInt(perk.getCost());
            buf.m_130070_(perk.getIconPath());
            buf.m_130070_(perk.getEffectType().name());
            // A 4-byte float read back with readFloat; it is the only float in the packet.
            buf.writeFloat(perk.getEffectValue());
            // A null dependency id is written as an empty string, so the perk rebuilt on the
            // receiving side holds an empty string there instead of null.
            buf.m_130070_(perk.getDependencyId() != null ? perk.getDependencyId() : "");
        }

        // Cosmetics are the last block in the packet. The category goes out by constant name and
        // comes back through CosmeticItem.Category.fromString.
        buf.writeInt(msg.cosmetics.size());
        for (CosmeticItem c : msg.cosmetics) {
            buf.m_130070_(c.getId());
            buf.m_130070_(c.getName());
            buf.m_130070_(c.getDescription());
            buf.writeInt(c.getCost());
            buf.m_130070_(c.getCategory().name());
            buf.m_130070_(c.getTexturePath());
        }
    }

    /**
     * Reads in exactly encode's order and hands the results to the constructor, which copies the
     * freshly built lists once more. Java evaluates arguments left to right, so inline reads such
     * as those in new BuyZone(...) consume bytes in the order they were written. Where the wire
     * order differs from a constructor's parameter order, the values are first read into locals.
     */
    public static SyncScoreboardPacket decode(FriendlyByteBuf buf) {
        int pSize = buf.readInt();
        List<PlayerData> players = new ArrayList<>();
        for (int i = 0; i < pSize; i++) {
            // Left-to-right evaluation reads the UUID first and then the name, matching the first
            // two writes of each player record.
            PlayerData p = new PlayerData(buf.m_130259_(), buf.m_130277_());
            p.setTeam(TeamType.byName(buf.m_130277_()));
            p.setKills(buf.readInt());
            p.setDeaths(buf.readInt());
            p.setBalance(buf.readInt());
            p.setSquadId(buf.m_130277_());
            p.setSquadLeader(buf.readBoolean());

            p.setMaterialsCount(buf.readInt());
            p.setMilitaryTokens(buf.readInt());
            p.setEquippedTitleId(buf.m_130277_());
            p.setEquippedBadgeId(buf.m_130277_());
            p.setEquippedBannerId(buf.m_130277_());
            // A count of 0 skips the loop, leaving the player with no unlocked items added from
            // this packet.
            int uSize = buf.readInt();
            for (int j = 0; j < uSize; j++)
                p.unlockItem(buf.m_130277_());
            int eqSize = buf.readInt();
            for (int j = 0; j < eqSize; j++)
                p.setEquippedItem(buf.m_130277_(), buf.m_130277_());
            int attSize = buf.readInt();
            for (int j = 0; j < attSize; j++)
                p.equipAttachment(buf.m_130277_());
            int perkSize = buf.readInt();
            for (int j = 0; j < perkSize; j++)
                p.equipPerk(buf.m_130277_());
            p.setRespawnAvailableTime(buf.readLong());
            players.add(p);
        }

        int zSize = buf.readInt();
        List<BuyZone> buyZones = new ArrayList<>();
        for (int i = 0; i < zSize; i++) {
            // Arguments are read name, dimension, x, y, z, radius, which is exactly the order
            // encode wrote them.
            buyZones.add(new BuyZone(buf.m_130277_(), buf.m_130277_(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble()));
        }

        int sSize = buf.readInt();
        List<ShopItem> shopItems = new ArrayList<>();
        for (int i = 0; i < sSize; i++) {
            // The category, price and team are read into locals first because the team precedes
            // the stack on the wire. Reading inline in constructor order would take the stack's
            // bytes from where the team name was written.
            String cat = buf.m_130277_();
            int pr = buf.readInt();
            TeamType team = TeamType.byName(buf.m_130277_());
            // This stack is the one written from getItemStack; the icon stack is read later, after
            // the four flags.
            ShopItem item = new ShopItem(cat, pr, buf.m_130267_(), team);
            item.setId(buf.m_130277_());
            item.setDependencyId(buf.m_130277_());
            item.setTreeX(buf.readInt());
            item.setTreeY(buf.readInt());
            item.setVehicle(buf.readBoolean());
            item.setAmmo(buf.readBoolean());
            item.setAttachment(buf.readBoolean());
            item.setArmor(buf.readBoolean());
            item.setIconStack(buf.m_130267_());
            item.setDisplayName(buf.m_130277_());
            item.setTier(buf.readInt());
            item.setPhase(buf.readInt());
            int bSize = buf.readInt();
            for (int j = 0; j < bSize; j++) {
                item.addBundleItem(buf.m_130267_());
            }
            shopItems.add(item);
        }

        int sqSize = buf.readInt();
        List<Squad> squads = new ArrayList<>();
        for (int i = 0; i < sqSize; i++) {
            String sId = buf.m_130277_();
            String name = buf.m_130277_();
            UUID leader = buf.m_130259_();
            TeamType team = TeamType.byName(buf.m_130277_());
            Squad s = new Squad(sId, name, leader, team);
            // Empties whatever the Squad constructor put into the member list, so that after the
            // loop it holds exactly the mSize UUIDs that were sent, in sent order.
            s.getMembers().clear();
            int mSize = buf.readInt();
            for (int j = 0; j < mSize; j++) {
                s.addMember(buf.m_130259_());
            }
            squads.add(s);
        }

        int cpSize = buf.readInt();
        List<CapturePoint> capturePoints = new ArrayList<>();
        for (int i = 0; i < cpSize; i++) {
            // Name, then x, y, z and radius, read left to right; owner and progress follow through
            // setters in encode's order.
            CapturePoint p = new CapturePoint(buf.m_130277_(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble());
            p.setOwner(TeamType.byName(buf.m_130277_()));
            p.setProgress(buf.readDouble());
            p.setCapturingTeam(TeamType.byName(buf.m_130277_()));
            p.setInitialOwner(TeamType.byName(buf.m_130277_()));
            p.setBluePredecessor(buf.m_130277_());
            p.setRedPredecessor(buf.m_130277_());
            p.setFirstCaptureDone(buf.readBoolean());
            p.setVictoryPoint(buf.readBoolean());
            p.setPreventDefenseRecapture(buf.readBoolean());
            p.setPhase(buf.readInt());
            capturePoints.add(p);
        }

        int spSize = buf.readInt();
        List<SpawnPoint> spawnPoints = new ArrayList<>();
        for (int i = 0; i < spSize; i++) {
            String name = buf.m_130277_();
            // valueOf throws IllegalArgumentException for a name that is not a constant of
            // SpawnPoint.Type, which would abort decoding of the whole packet.
            SpawnPoint.Type type = SpawnPoint.Type.valueOf(buf.m_130277_());
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            TeamType team = TeamType.byName(buf.m_130277_());
            String squadId = buf.m_130277_();
            int remaining = buf.readInt();

            // Built only after every field of the record is read, because squad id and remaining
            // spawns sit between the coordinates and the end of the record but are set through
            // setters.
            SpawnPoint sp = new SpawnPoint(name, type, x, y, z, team);
            sp.setSquadId(squadId);
            sp.setRemainingSpawns(remaining);
            spawnPoints.add(sp);
        }

        // The scalar reads mirror encode's order, not the field order.
        int startingBalance = buf.readInt();
        int killReward = buf.readInt();
        boolean friendlyFire = buf.readBoolean();
        int blueTickets = buf.readInt();
        int redTickets = buf.readInt();
        boolean matchStarted = buf.readBoolean();
        int matchDuration = buf.readInt();
        int captureSpeed = buf.readInt();
        double ticketBleedRate = buf.readDouble();
        int matchTimeSeconds = buf.readInt();
        int catSize = buf.readInt();
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < catSize; i++)
            categories.add(buf.m_130277_());
        // categoryTypes is read here, immediately after categories, because that is where encode
        // wrote it.
        int typesSize = buf.readInt();
        Map<String, String> categoryTypes = new HashMap<>();
        for (int i = 0; i < typesSize; i++) {
            String catName = buf.m_130277_();
            String catType = buf.m_130277_();
            categoryTypes.put(catName, catType);
        }
        int rallyCost = buf.readInt();
        int materialsPerMinute = buf.readInt();
        int blueBaseMaterials = buf.readInt();
        int redBaseMaterials = buf.readInt();
        int deathCompensation = buf.readInt();
        int captureReward = buf.readInt();
        int shutdownReward = buf.readInt();
        boolean linearCapture = buf.readBoolean();
        // captureTicketsReward sits before the marker count on the wire, so it must be read here
        // and not next to the ticket maxima.
        int captureTicketsReward = buf.readInt();
        int mSize = buf.readInt();
        List<TacticalMarker> tacticalMarkers = new ArrayList<>();
        for (int i = 0; i < mSize; i++) {
            // Arguments evaluate left to right: label, x, y, z, team, creator, then the long
            // expiration, matching the marker record.
            tacticalMarkers.add(new TacticalMarker(buf.m_130277_(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), TeamType.byName(buf.m_130277_()), buf.m_130277_(), buf.readLong()));
        }
        int maxBlueTickets = buf.readInt();
        int maxRedTickets = buf.readInt();
        TeamType attackingTeam = TeamType.byName(buf.m_130277_());
        boolean timeLimitEndsMatch = buf.readBoolean();
        int ticketsPerDeath = buf.readInt();
        int baseMinRallyDistance = buf.readInt();
        boolean canSpawnOnCapturePoints = buf.readBoolean();
        int blueBaseXP = buf.readInt();
        int redBaseXP = buf.readInt();
        int xpPerKill = buf.readInt();
        int xpPerCapture = buf.readInt();
        int xpPerShutdown = buf.readInt();
        int xpPerFobDestroy = buf.readInt();
        String defaultBaseSchematic = buf.m_130277_();
        int buSize = buf.readInt();
        List<BaseUpgrade> baseUpgrades = new ArrayList<>();
        for (int i = 0; i < buSize; i++) {
            // The id, name and cost are the first three fields on the wire, so they can be read
            // inline into the constructor.
            BaseUpgrade bu = new BaseUpgrade(
                    buf.m_130277_(), buf.m_130277_(), buf.readInt());
            bu.setDependencyId(buf.m_130277_());
            bu.setSchematicName(buf.m_130277_());
            bu.setTreeX(buf.readInt());
            bu.setTreeY(buf.readInt());
            bu.setAllowedTeam(TeamType.byName(buf.m_130277_()));
            bu.setDescription(buf.m_130277_());
            baseUpgrades.add(bu);
        }
        int bluePurchasedSize = buf.readInt();
        List<String> bluePurchasedUpgrades = new ArrayList<>();
        for (int i = 0; i < bluePurchasedSize; i++)
            bluePurchasedUpgrades.add(buf.m_130277_());
        int redPurchasedSize = buf.readInt();
        List<String> redPurchasedUpgrades = new ArrayList<>();
        for (int i = 0; i < redPurchasedSize; i++)
            redPurchasedUpgrades.add(buf.m_130277_());
        int preMatchCountdownDuration = buf.readInt();
        int preMatchCountdown = buf.readInt();
        int spawnProtectionDuration = buf.readInt();
        int respawnCooldownDuration = buf.readInt();
        int currentCombatPhase = buf.readInt();
        boolean disableThirdPerson = buf.readBoolean();
        int defaultBuyZoneRadius = buf.readInt();
        int uavKills = buf.readInt();
        int airstrikeKills = buf.readInt();
        int carePackageKills = buf.readInt();

        // Each perk's fields are read into locals because the dependency id comes last on the wire
        // but is applied through a setter after construction.
        int perkCount = buf.readInt();
        List<Perk> perks = new ArrayList<>();
        for (int i = 0; i < perkCount; i++) {
            String pId = buf.m_130277_();
            String pName = buf.m_130277_();
            String pDesc = buf.m_130277_();
            int pCost = buf.readInt();
            String pIcon = buf.m_130277_();
            Perk.EffectType pEff = Perk.EffectType.byName(buf.m_130277_());
            float pVal = buf.readFloat();
            String pDep = buf.m_130277_();
            Perk perk = new Perk(pId, pName, pDesc, pCost, pIcon, pEff, pVal);
            perk.setDependencyId(pDep);
            perks.add(perk);
        }

        int cosmeticCount = buf.readInt();
        List<CosmeticItem> cosmetics = new ArrayList<>();
        for (int i = 0; i < cosmeticCount; i++) {
            String cId = buf.m_130277_();
            String cName = buf.m_130277_();
            String cDesc = buf.m_130277_();
            int cCost = buf.readInt();
            // The category string is turned back into the enum by fromString, the counterpart of
            // the name() written in encode.
            CosmeticItem.Category cCat = CosmeticItem.Category.fromString(buf.m_130277_());
            String cTex = buf.m_130277_();
            cosmetics.add(new CosmeticItem(cId, cName, cDesc, cCost, cCat, cTex));
        }

        // Every argument here is an already-read local, so the argument order no longer affects
        // the buffer; it only has to match the constructor's parameters.
        return new SyncScoreboardPacket(players, buyZones, shopItems, squads, capturePoints, spawnPoints, startingBalance,
                killReward,
                friendlyFire, blueTickets, redTickets, matchStarted, matchDuration, captureSpeed, ticketBleedRate,
                matchTimeSeconds, categories, rallyCost, materialsPerMinute, blueBaseMaterials, redBaseMaterials,
                deathCompensation, captureReward, shutdownReward, linearCapture,
                tacticalMarkers, maxBlueTickets, maxRedTickets, captureTicketsReward, attackingTeam,
                timeLimitEndsMatch, ticketsPerDeath, baseMinRallyDistance, canSpawnOnCapturePoints,
                blueBaseXP, redBaseXP, xpPerKill, xpPerCapture, xpPerShutdown, xpPerFobDestroy,
                defaultBaseSchematic,
                baseUpgrades,
                bluePurchasedUpgrades, redPurchasedUpgrades, preMatchCountdownDuration, preMatchCountdown,
                spawnProtectionDuration, respawnCooldownDuration, currentCombatPhase, disableThirdPerson,
                defaultBuyZoneRadius,
                categoryTypes, uavKills, airstrikeKills, carePackageKills, perks, cosmetics);
    }

    /**
     * With a running server, passes that server's player collection to the other overload. Without
     * one it passes an empty collection, so the packet still carries all other state but no player
     * records.
     */
    public static SyncScoreboardPacket sync(ScoreboardState state) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            return sync(state, server.m_6846_().m_11314_());
        }
        return sync(state, Collections.emptyList());
    }

    /**
     * Collects online UUIDs into a HashSet so each stored record costs one hash lookup. With 20
     * online players and 50 stored records, that is 50 lookups instead of up to 1,000 UUID
     * comparisons.
     */
    public static SyncScoreboardPacket sync(ScoreboardState state,
            Collection<? extends Player> onlinePlayers) {
        Set<UUID> onlineUUIDs = new HashSet<>();
        for (Player p : onlinePlayers) {
            onlineUUIDs.add(p.m_20148_());
        }

        List<PlayerData> filtered = new ArrayList<>();
        // Stored players with no matching online player are left out, and the kept records follow
        // the iteration order of the state's player map.
        for (PlayerData pd : state.getPlayers().values()) {
            if (onlineUUIDs.contains(pd.getUuid())) {
                filtered.add(pd);
            }
        }

        // Passes the state's own collections; the constructor copies them into new containers, but
        // the element objects stay shared with the state.
        return new SyncScoreboardPacket(filtered, state.getBuyZones(), state.getShopItems(), state.getSquads(),
                state.getCapturePoints(), state.getSpawnPoints(), state.getStartingBalance(), state.getKillReward(),
                state.isFriendlyFire(), state.getBlueTickets(), state.getRedTickets(), state.isMatchStarted(),
                state.getMatchDuration(), state.getCaptureSpeed(), state.getTicketBleedRate(),
                state.getMatchTimeSeconds(), state.getCategories(), state.getRallyCost(),
                state.getMaterialsPerMinute(), state.getBlueBaseMaterials(), state.getRedBaseMaterials(),
                state.getDeathCompensation(), state.getCaptureReward(), state.getShutdownReward(),
                state.isLinearCapture(),
                state.getTacticalMarkers(), state.getMaxBlueTickets(), state.getMaxRedTickets(),
                state.getCaptureTicketsReward(), state.getAttackingTeam(), state.isTimeLimitEndsMatch(),
                state.getTicketsPerDeath(), state.getBaseMinRallyDistance(), state.isCanSpawnOnCapturePoints(),
                state.getBlueBaseXP(), state.getRedBaseXP(), state.getXpPerKill(),
                state.getXpPerCapture(), state.getXpPerShutdown(), state.getXpPerFobDestroy(),
                state.getDefaultBaseSchematic(),
                state.getBaseUpgrades(),
                state.getBluePurchasedUpgrades(), state.getRedPurchasedUpgrades(),
                state.getPreMatchCountdownDuration(), state.getPreMatchCountdown(),
                state.getSpawnProtectionDuration(), state.getRespawnCooldownDuration(),
                state.getCurrentCombatPhase(), state.isDisableThirdPerson(), state.getDefaultBuyZoneRadius(),
                state.getCategoryTypes(), state.getUavKills(), state.getAirstrikeKills(), state.getCarePackageKills(),
                state.getPerks(),
                state.getCosmetics());
    }

    /**
     * enqueueWork defers the body to the game's main thread. DistExecutor.unsafeRunWhenOn runs it
     * only on the client distribution, and the supplier returning a lambda keeps
     * ClientPacketHandler from being loaded on a dedicated server.
     */
    public static void handle(SyncScoreboardPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleSyncScoreboard(msg)));
        // Marks the packet handled right after queueing, before the queued work has necessarily
        // run.
        ctx.setPacketHandled(true);
    }
}
