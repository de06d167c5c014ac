/*
 * Holds one player's state in a single mutable object: team, kill and death counts, money, squad
 * membership, materials, per-life combat and respawn values, unlocks, loadout, perks and
 * cosmetics. Setters and adders enforce the few limits the class keeps, such as the 0 to 100
 * material range, non-negative tokens and at most three perks. toNBT writes the persistent fields
 * to a CompoundTag under fixed keys, and fromNBT rebuilds an instance from one through the same
 * setters, so those limits also apply to loaded data. The title, badge and banner helpers resolve
 * display text and texture paths through ClientScoreboardState's cosmetic lookup.
 */
package com.quaderia.codmod;

import com.quaderia.codmod.client.ClientScoreboardState;
import com.quaderia.codmod.world.CosmeticItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/**
 * Mutable and unsynchronised, and several getters hand out the backing collections themselves, so
 * changes made through them land directly in this object.
 */
public class PlayerData {
    private final UUID uuid;
    private String name;
    private TeamType team = TeamType.NONE;
    private int kills = 0;
    private int deaths = 0;
    private int balance = 1000;
    /**
     * Squad membership is read as an empty string rather than null; fromNBT also restores "" when
     * the SquadId key is absent.
     */
    private String squadId = ""; // Empty if not in a squad
    private boolean isSquadLeader = false;
    /**
     * The range is enforced only by setMaterialsCount; nothing else in the class writes this
     * field.
     */
    private int materialsCount = 0; // Range: 0 to 100
    private int killStreak = 0;
    private boolean deploying = false;

    /**
     * Per-life damage totals start at 0 and are never written by toNBT, so a loaded instance
     * always starts them at 0.
     */
    public float getDamageDealtThisLife() {
        return damageDealtThisLife;
    }

    public void setDamageDealtThisLife(float val) {
        this.damageDealtThisLife = val;
    }

    /**
     * Accumulates without any bound, so a caller resets the total with setDamageDealtThisLife(0)
     * at the start of each life.
     */
    public void addDamageDealt(float val) {
        this.damageDealtThisLife += val;
    }

    public float getDamageReceivedThisLife() {
        return damageReceivedThisLife;
    }

    public void setDamageReceivedThisLife(float val) {
        this.damageReceivedThisLife = val;
    }

    public void addDamageReceived(float val) {
        this.damageReceivedThisLife += val;
    }
    /**
     * The death coordinates, deploying flag and damage totals are runtime-only, since toNBT does
     * not save them.
     */
    private double deathX = 0.0;
    private double deathY = 0.0;
    private double deathZ = 0.0;
    private int spawnProtectionTicks = 0;
    private long respawnAvailableTime = 0;
    private float damageDealtThisLife = 0.0f;
    private float damageReceivedThisLife = 0.0f;

    private final Set<String> unlockedItemIds = new HashSet<>();

    /**
     * Loadout mapping (Category -> ID). Categories are stored upper-case.
     */
    private final Map<String, String> equippedItems = new HashMap<>();

    /**
     * Set of currently equipped weapon attachments.
     */
    private final Set<String> equippedAttachmentIds = new HashSet<>();

    /**
     * Keys are upper-cased on both read and write, so getEquippedItem("primary") finds a value
     * stored by setEquippedItem("Primary", ...) under "PRIMARY". A null category throws.
     */
    public String getEquippedItem(String category) {
        return equippedItems.get(category.toUpperCase());
    }

    public void setEquippedItem(String category, String itemId) {
        equippedItems.put(category.toUpperCase(), itemId);
    }

    /**
     * Returns the live map; entries put straight into it skip the upper-casing that
     * setEquippedItem applies.
     */
    public Map<String, String> getEquippedItems() {
        return equippedItems;
    }

    public boolean isAttachmentEquipped(String id) {
        return equippedAttachmentIds.contains(id);
    }

    /**
     * Backed by a set, so equipping the same id twice leaves a single entry and unequipping an
     * absent id does nothing.
     */
    public void equipAttachment(String id) {
        equippedAttachmentIds.add(id);
    }

    public void unequipAttachment(String id) {
        equippedAttachmentIds.remove(id);
    }

    public Set<String> getEquippedAttachmentIds() {
        return equippedAttachmentIds;
    }

    public boolean isDeploying() {
        return deploying;
    }

    public void setDeploying(boolean deploying) {
        this.deploying = deploying;
    }

    public double getDeathX() {
        return deathX;
    }

    public void setDeathX(double deathX) {
        this.deathX = deathX;
    }

    public double getDeathY() {
        return deathY;
    }

    public void setDeathY(double deathY) {
        this.deathY = deathY;
    }

    public double getDeathZ() {
        return deathZ;
    }

    public void setDeathZ(double deathZ) {
        this.deathZ = deathZ;
    }

    public int getSpawnProtectionTicks() {
        return spawnProtectionTicks;
    }

    public void setSpawnProtectionTicks(int ticks) {
        this.spawnProtectionTicks = ticks;
    }

    public long getRespawnAvailableTime() {
        return respawnAvailableTime;
    }

    public void setRespawnAvailableTime(long time) {
        this.respawnAvailableTime = time;
    }

    /**
     * Check if an item is either free (empty ID) or has been unlocked by the player.
     */
    public boolean isItemUnlocked(String id) {
        // The empty id counts as unlocked without being stored, because unlockItem never adds it;
        // a null id throws.
        return id.isEmpty() || unlockedItemIds.contains(id);
    }

    public void unlockItem(String id) {
        if (!id.isEmpty()) {
            unlockedItemIds.add(id);
        }
    }

    public Set<String> getUnlockedItemIds() {
        return unlockedItemIds;
    }

    public PlayerData(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TeamType getTeam() {
        return team;
    }

    public void setTeam(TeamType team) {
        this.team = team;
    }

    public int getKills() {
        return kills;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public int getDeaths() {
        return deaths;
    }

    public void setDeaths(int deaths) {
        this.deaths = deaths;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getSquadId() {
        return squadId;
    }

    public void setSquadId(String squadId) {
        this.squadId = squadId;
    }

    public boolean isSquadLeader() {
        return isSquadLeader;
    }

    public void setSquadLeader(boolean squadLeader) {
        isSquadLeader = squadLeader;
    }

    public int getMaterialsCount() {
        return materialsCount;
    }

    public void setMaterialsCount(int materialsCount) {
        // Clamps instead of rejecting: 150 becomes 100 and -5 becomes 0.
        this.materialsCount = Math.max(0, Math.min(100, materialsCount));
    }

    public int getKillStreak() {
        return killStreak;
    }

    public void setKillStreak(int streak) {
        this.killStreak = streak;
    }

    public void incrementKillStreak() {
        this.killStreak++;
    }

    public void addKill() {
        this.kills++;
    }

    public void addDeath() {
        this.deaths++;
    }

    public void addMoney(int amount) {
        // A negative amount can lower the balance but never below 0. For example, balance 200 plus
        // -500 gives 0 rather than -300.
        this.balance = Math.max(0, this.balance + amount);
    }

    public boolean deductMoney(int amount) {
        // All-or-nothing: with balance 300, deducting 300 leaves 0 and returns true, while
        // deducting 301 returns false and leaves 300 untouched.
        if (this.balance >= amount) {
            this.balance -= amount;
            return true;
        }
        return false;
    }

    private int militaryTokens = 0;
    private String equippedTitleId = "";
    private String equippedBadgeId = "";
    private String equippedBannerId = "";
    
    /**
     * Caps equippedPerkIds through equipPerk; fromNBT also loads perks through equipPerk, so saved
     * lists longer than this are cut to the first three.
     */
    public static final int MAX_EQUIPPED_PERKS = 3;
    private final List<String> equippedPerkIds = new ArrayList<>();

    public List<String> getEquippedPerkIds() {
        return equippedPerkIds;
    }

    public boolean isPerkEquipped(String perkId) {
        return equippedPerkIds.contains(perkId);
    }

    /**
     * Returns whether the perk is equipped afterwards. A null or empty id gives false, an id
     * already present gives true without adding a duplicate, and a fourth new perk gives false
     * once three are held. Insertion order is kept in the list.
     */
    public boolean equipPerk(String perkId) {
        if (perkId == null || perkId.isEmpty()) return false;
        if (equippedPerkIds.contains(perkId)) return true;
        if (equippedPerkIds.size() >= MAX_EQUIPPED_PERKS) return false;
        equippedPerkIds.add(perkId);
        return true;
    }

    public void unequipPerk(String perkId) {
        equippedPerkIds.remove(perkId);
    }

    public int getMilitaryTokens() {
        return militaryTokens;
    }

    public void setMilitaryTokens(int tokens) {
        // Negative input is stored as 0, and fromNBT loads tokens through this setter.
        this.militaryTokens = Math.max(0, tokens);
    }

    public void addMilitaryTokens(int amount) {
        // Negative amounts are ignored rather than subtracted; deductMilitaryTokens is the only
        // way to lower the count.
        this.militaryTokens += Math.max(0, amount);
    }

    public boolean deductMilitaryTokens(int amount) {
        if (this.militaryTokens >= amount) {
            this.militaryTokens -= amount;
            return true;
        }
        return false;
    }

    public String getEquippedTitleId() {
        return equippedTitleId;
    }

    public void setEquippedTitleId(String id) {
        // Null is normalised to "" so the emptiness checks in the cosmetic helpers never see null
        // from this setter.
        this.equippedTitleId = id != null ? id : "";
    }

    public String getEquippedBadgeId() {
        return equippedBadgeId;
    }

    public void setEquippedBadgeId(String id) {
        this.equippedBadgeId = id != null ? id : "";
    }

    public String getEquippedBannerId() {
        return equippedBannerId;
    }

    public void setEquippedBannerId(String id) {
        this.equippedBannerId = id != null ? id : "";
    }

    /**
     * Returns the id of the currently equipped title.
     */
    public String getEquippedTitle() {
        // Alias of getEquippedTitleId; it returns the raw id, not display text.
        return equippedTitleId;
    }

    public void setEquippedTitle(String title) {
        setEquippedTitleId(title);
    }

    /**
     * Returns the equipped title's display name wrapped in colour codes, or an empty string if none is equipped.
     */
    public String getFormattedTitle() {
        if (equippedTitleId == null || equippedTitleId.isEmpty()) return "";
        // If the cosmetic lookup finds nothing, the raw id is shown instead. For example, id "vet"
        // with cosmetic name "Veteran" yields "§e[Veteran]§r ", and an unknown id "vet" yields
        // "§e[vet]§r ". The trailing space lets callers prepend the result directly to a name.
        CosmeticItem item = ClientScoreboardState.getCosmeticById(equippedTitleId);
        String titleName = item != null ? item.getName() : equippedTitleId;
        return "§e[" + titleName + "]§r ";
    }

    public String getShortTitle() {
        return getFormattedTitle();
    }

    /**
     * Returns the relative asset path for the currently equipped badge, e.g. "my_badge.png"
     */
    public String getBadgeIconPath() {
        if (equippedBadgeId == null || equippedBadgeId.isEmpty()) return "";
        CosmeticItem item = ClientScoreboardState.getCosmeticById(equippedBadgeId);
        // Uses the cosmetic's texture path when it is found and non-empty, otherwise the id
        // itself, then appends ".png" only if missing. Id "gold_star" with no cosmetic gives
        // "gold_star.png", and a texture path "star.png" stays as is.
        String tex = item != null && !item.getTexturePath().isEmpty() ? item.getTexturePath() : equippedBadgeId;
        return tex.endsWith(".png") ? tex : tex + ".png";
    }

    /**
     * Returns the relative asset path for the currently equipped banner, e.g. "my_banner.png"
     */
    public String getBannerTexturePath() {
        if (equippedBannerId == null || equippedBannerId.isEmpty()) return "";
        CosmeticItem item = ClientScoreboardState.getCosmeticById(equippedBannerId);
        // Same resolution as getBadgeIconPath, applied to the banner id.
        String tex = item != null && !item.getTexturePath().isEmpty() ? item.getTexturePath() : equippedBannerId;
        return tex.endsWith(".png") ? tex : tex + ".png";
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        // Each persistent field goes under its own fixed key, and fromNBT reads the same keys
        // back, so renaming a key here without doing the same there drops that value on load.
        tag.m_128362_("UUID", uuid);
        tag.m_128359_("Name", name);
        tag.m_128359_("Team", team.name());
        tag.m_128405_("Kills", kills);
        tag.m_128405_("Deaths", deaths);
        tag.m_128405_("Balance", balance);
        tag.m_128359_("SquadId", squadId);
        tag.m_128379_("IsSquadLeader", isSquadLeader);
        tag.m_128405_("Materials", materialsCount);
        tag.m_128405_("KillStreak", killStreak);
        tag.m_128405_("SpawnProtectionTicks", spawnProtectionTicks);
        tag.m_128356_("RespawnAvailableTime", respawnAvailableTime);
        tag.m_128405_("MilitaryTokens", militaryTokens);
        tag.m_128359_("EquippedTitleId", equippedTitleId);
        tag.m_128359_("EquippedBadgeId", equippedBadgeId);
        tag.m_128359_("EquippedBannerId", equippedBannerId);

        // The unlocked ids and attachment ids come from hash sets, so their list order is
        // arbitrary; the perk list below keeps equip order.
        ListTag unlockedList = new ListTag();
        for (String id : unlockedItemIds) {
            unlockedList.add(StringTag.m_129297_(id));
        }
        tag.m_128365_("UnlockedItemIds", unlockedList);

        CompoundTag equippedTag = new CompoundTag();
        // Keys are already upper-case because setEquippedItem upper-cases them, and fromNBT
        // upper-cases them again on load.
        for (Map.Entry<String, String> entry : equippedItems.entrySet()) {
            equippedTag.m_128359_(entry.getKey(), entry.getValue());
        }
        tag.m_128365_("EquippedItems", equippedTag);

        ListTag attList = new ListTag();
        for (String id : equippedAttachmentIds) {
            attList.add(StringTag.m_129297_(id));
        }
        tag.m_128365_("EquippedAttachmentIds", attList);

        ListTag perkList = new ListTag();
        for (String perkId : equippedPerkIds) {
            perkList.add(StringTag.m_129297_(perkId));
        }
        tag.m_128365_("EquippedPerkIds", perkList);

        return tag;
    }

    public static PlayerData fromNBT(CompoundTag tag) {
        UUID uuid = tag.m_128342_("UUID");
        String name = tag.m_128461_("Name");
        PlayerData data = new PlayerData(uuid, name);
        data.setTeam(TeamType.byName(tag.m_128461_("Team")));
        data.setKills(tag.m_128451_("Kills"));
        data.setDeaths(tag.m_128451_("Deaths"));
        // A missing Balance key restores the starting 1000 rather than 0, matching the field's
        // initial value. A stored 0 is kept as 0.
        data.setBalance(tag.m_128441_("Balance") ? tag.m_128451_("Balance") : 1000);
        data.setSquadId(tag.m_128441_("SquadId") ? tag.m_128461_("SquadId") : "");
        data.setSquadLeader(tag.m_128471_("IsSquadLeader"));
        // Goes through the clamping setter, so an out-of-range saved value such as 250 loads as
        // 100.
        data.setMaterialsCount(tag.m_128441_("Materials") ? tag.m_128451_("Materials") : 0);
        data.setKillStreak(tag.m_128441_("KillStreak") ? tag.m_128451_("KillStreak") : 0);
        data.setSpawnProtectionTicks(tag.m_128451_("SpawnProtectionTicks"));
        data.setRespawnAvailableTime(tag.m_128454_("RespawnAvailableTime"));
        data.setMilitaryTokens(tag.m_128441_("MilitaryTokens") ? tag.m_128451_("MilitaryTokens") : 0);
        // Prefers EquippedTitleId and falls back to an EquippedTitle key when only that one is
        // present; with neither, the title is empty.
        data.setEquippedTitleId(tag.m_128441_("EquippedTitleId") ? tag.m_128461_("EquippedTitleId") :
                                tag.m_128441_("EquippedTitle") ? tag.m_128461_("EquippedTitle") : "");
        data.setEquippedBadgeId(tag.m_128441_("EquippedBadgeId") ? tag.m_128461_("EquippedBadgeId") : "");
        data.setEquippedBannerId(tag.m_128441_("EquippedBannerId") ? tag.m_128461_("EquippedBannerId") : "");

        if (tag.m_128441_("UnlockedItemIds")) {
            ListTag list = tag.m_128437_("UnlockedItemIds", 8);
            for (int i = 0; i < list.size(); i++) {
                // unlockItem skips empty ids, so an empty string in the saved list is not stored.
                data.unlockItem(list.m_128778_(i));
            }
        }

        if (tag.m_128441_("EquippedItems")) {
            CompoundTag equippedTag = tag.m_128469_("EquippedItems");
            for (String key : equippedTag.m_128431_()) {
                // setEquippedItem upper-cases each key, so mixed-case keys in the tag merge with
                // any upper-case key of the same name, and whichever comes last wins.
                data.setEquippedItem(key, equippedTag.m_128461_(key));
            }
        }

        if (tag.m_128441_("EquippedAttachmentIds")) {
            ListTag list = tag.m_128437_("EquippedAttachmentIds", 8);
            for (int i = 0; i < list.size(); i++) {
                data.equipAttachment(list.m_128778_(i));
            }
        }

        if (tag.m_128441_("EquippedPerkIds")) {
            ListTag list = tag.m_128437_("EquippedPerkIds", 8);
            for (int i = 0; i < list.size(); i++) {
                // Restored through equipPerk, so empty and repeated ids are skipped and the saved
                // order decides which three survive the cap.
                data.equipPerk(list.m_128778_(i));
            }
        }

        return data;
    }
}
