/*
 * Carries admin edits of the match setup from a client to the server and applies them to the
 * shared ScoreboardState. A static factory per action fills only the fields that action needs.
 * encode writes the action and then that action's fields, and decode reads the action first and
 * the same fields back in the same order. handle runs the change on the server work queue for a
 * sender who passes the permission check, reports the result to that player in chat and, unless
 * the change failed, broadcasts a SyncScoreboardPacket built from the state. Many payload fields
 * are reused with other meanings by different actions, so each factory, encode branch, decode
 * branch and handler branch must agree on which field holds what.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.BaseUpgrade;
import com.quaderia.codmod.world.BuyZone;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.Perk;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.ShopItem;
import com.quaderia.codmod.world.SpawnPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * One message object whose meaning depends on action. Fields that an action's factory does not set
 * keep their initializers, and the encode and decode branches for that action never write or read
 * them.
 */
public class AdminActionPacket {
    /**
     * Selects the branch in encode, decode and handle. RESET has no factory and no encode or
     * decode branch, so it crosses the wire as the action alone. The add and edit actions for
     * perks and for cosmetics share a single branch in each of the three switches.
     */
    public enum Action { UPDATE_RULES, SET_BASE, ADD_BUY_ZONE, REMOVE_BUY_ZONE, ADD_CAPTURE_POINT, REMOVE_CAPTURE_POINT, ADD_SHOP_ITEM, REMOVE_SHOP_ITEM, RESET, ADD_CATEGORY, REMOVE_CATEGORY, EDIT_CAPTURE_POINT, EDIT_SHOP_ITEM, ADD_BASE_UPGRADE, REMOVE_BASE_UPGRADE, ADD_PERK, EDIT_PERK, REMOVE_PERK, ADD_COSMETIC, EDIT_COSMETIC, REMOVE_COSMETIC }
    /**
     * Set only by the constructor, which is why decode must read the action before it can create
     * the message that the remaining reads fill.
     */
    private final Action action;
    
    // Payload fields
    private double radius;
    /**
     * Main string key: the name or id of a buy zone, capture point, category, upgrade, perk or
     * cosmetic. For ADD_SHOP_ITEM and EDIT_SHOP_ITEM it holds the shop category instead.
     */
    private String name = "";
    private int price;
    /**
     * Capture point owner, base team, allowed team of an upgrade or shop item, or the attacking
     * team for UPDATE_RULES. It starts at NONE, which the ADD_CAPTURE_POINT handler maps to zero
     * progress.
     */
    private TeamType team = TeamType.NONE;
    /**
     * Position in the state's shop item list. Only REMOVE_SHOP_ITEM and EDIT_SHOP_ITEM send it,
     * and the handler checks it against the list before use.
     */
    private int index;
    /**
     * Besides the starting balance rule, it carries the upgrade cost, the perk materials price,
     * tree X for ADD_SHOP_ITEM and tier for EDIT_SHOP_ITEM.
     */
    private int startingBalance;
    /**
     * Also carries tree Y for ADD_SHOP_ITEM. EDIT_SHOP_ITEM does not send it.
     */
    private int killReward;
    /**
     * Also carries isVictoryPoint for capture points and isVehicle for shop items.
     */
    private boolean friendlyFire;
    private int blueTickets;
    private int redTickets;
    private boolean matchStarted;
    private int matchDuration;
    private int captureSpeed;
    /**
     * Also carries the perk effect value, which the handler narrows to float when it builds the
     * Perk.
     */
    private double ticketBleedRate;
    /**
     * Also carries tree X of a base upgrade.
     */
    private int rallyCost;
    /**
     * Also carries tree Y of a base upgrade.
     */
    private int materialsPerMinute;
    private int deathCompensation;
    private int captureReward;
    private int shutdownReward;
    private boolean linearCapture;
    private int captureTicketsReward;
    /**
     * Blue predecessor of a capture point. It also carries the upgrade dependency id, the perk
     * icon path, the shop item id and the cosmetic texture path.
     */
    private String bluePredecessor = "";
    /**
     * Red predecessor of a capture point. It also carries the upgrade schematic name, the perk
     * effect type name and the shop item dependency id.
     */
    private String redPredecessor = "";
    /**
     * Display name for upgrades, perks, shop items and cosmetics.
     */
    private String displayNameField = "";
    private String description = "";
    /**
     * The initializers from here to xpPerFobDestroy only remain in messages of other actions.
     * updateRules assigns every one of them, and the UPDATE_RULES decode branch reads every one of
     * them from the buffer.
     */
    private boolean timeLimitEndsMatch = true;
    private int ticketsPerDeath = 1;
    private int baseMinRallyDistance = 65;
    private boolean canSpawnOnCapturePoints = true;
    private int xpPerKill = 50;
    private int xpPerCapture = 300;
    private int xpPerShutdown = 100;
    private int xpPerFobDestroy = 150;
    /**
     * Also carries the perk dependency id. The perk factories turn a null dependency into an empty
     * string.
     */
    private String defaultBaseSchematic = "";
    private int preMatchCountdownDuration;
    private int spawnProtectionDuration;
    private int respawnCooldownDuration;
    /**
     * Starts at 1. Only capture point and shop item actions send it.
     */
    private int phase = 1;
    private boolean disableThirdPerson;
    private int defaultBuyZoneRadius;
    private boolean isAttachment;
    /**
     * Category type for ADD_CATEGORY, or the cosmetic category string that the handler parses with
     * CosmeticItem.Category.fromString.
     */
    private String categoryType = "OTHER";
    private boolean isArmor;
    /**
     * Shop item icon. Its initializer is the same constant that the shop factories fall back to
     * when given a null icon.
     */
    private ItemStack iconStack = ItemStack.f_41583_;
    /**
     * Also carries preventDefenseRecapture for capture points.
     */
    private boolean isAmmoPacket;
    
    /**
     * Kill-count settings. Only UPDATE_RULES sends them, as the last three values of that branch.
     */
    private int uavKills;
    private int airstrikeKills;
    private int carePackageKills;

    /**
     * Leaves every payload field at its initializer. RESET messages can only be built here,
     * because no factory exists for that action.
     */
    public AdminActionPacket(Action action) { this.action = action; }

    /**
     * Fills every field that the UPDATE_RULES encode branch writes. Parameters appear in the same
     * order as the writes, and attackingTeam goes into the shared team field.
     */
    public static AdminActionPacket updateRules(int startingBalance, int killReward, boolean friendlyFire, 
            int blueTickets, int redTickets, boolean matchStarted, int matchDuration,
            int captureSpeed, double ticketBleedRate, int rallyCost, int materialsPerMinute,
            int deathCompensation, int captureReward, int shutdownReward, boolean linearCapture, int captureTicketsReward, TeamType attackingTeam,
            boolean timeLimitEndsMatch, int ticketsPerDeath, int baseMinRallyDistance,
            boolean canSpawnOnCapturePoints, int xpPerKill, int xpPerCapture, int xpPerShutdown, int xpPerFobDestroy,
            String defaultBaseSchematic, int preMatchCountdownDuration, int spawnProtectionDuration, int respawnCooldownDuration,
            boolean disableThirdPerson, int defaultBuyZoneRadius, int uavKills, int airstrikeKills, int carePackageKills) {
        AdminActionPacket p = new AdminActionPacket(Action.UPDATE_RULES);
        p.startingBalance = startingBalance;
        p.killReward = killReward;
        p.friendlyFire = friendlyFire;
        p.blueTickets = blueTickets;
        p.redTickets = redTickets;
        p.matchStarted = matchStarted;
        p.matchDuration = matchDuration;
        p.captureSpeed = captureSpeed;
        p.ticketBleedRate = ticketBleedRate;
        p.rallyCost = rallyCost;
        p.materialsPerMinute = materialsPerMinute;
        p.deathCompensation = deathCompensation;
        p.captureReward = captureReward;
        p.shutdownReward = shutdownReward;
        p.linearCapture = linearCapture;
        p.captureTicketsReward = captureTicketsReward;
        p.team = attackingTeam; // Store attacking team in p.team
        p.timeLimitEndsMatch = timeLimitEndsMatch;
        p.ticketsPerDeath = ticketsPerDeath;
        p.baseMinRallyDistance = baseMinRallyDistance;
        p.canSpawnOnCapturePoints = canSpawnOnCapturePoints;
        p.xpPerKill = xpPerKill;
        p.xpPerCapture = xpPerCapture;
        p.xpPerShutdown = xpPerShutdown;
        p.xpPerFobDestroy = xpPerFobDestroy;
        p.defaultBaseSchematic = defaultBaseSchematic;
        p.preMatchCountdownDuration = preMatchCountdownDuration;
        p.spawnProtectionDuration = spawnProtectionDuration;
        p.respawnCooldownDuration = respawnCooldownDuration;
        p.disableThirdPerson = disableThirdPerson;
        p.defaultBuyZoneRadius = defaultBuyZoneRadius;
        p.uavKills = uavKills;
        p.airstrikeKills = airstrikeKills;
        p.carePackageKills = carePackageKills;
        return p;
    }

    /**
     * Packs an upgrade into reused fields: cost in startingBalance, dependency id in
     * bluePredecessor, schematic name in redPredecessor, and tree X and Y in rallyCost and
     * materialsPerMinute. The ADD_BASE_UPGRADE handler unpacks them with the same mapping.
     */
    public static AdminActionPacket addBaseUpgrade(String id, String displayName, int cost, String dependencyId, String schematicName, int treeX, int treeY, String description, TeamType team) {
        AdminActionPacket p = new AdminActionPacket(Action.ADD_BASE_UPGRADE);
        p.name = id;
        p.displayNameField = displayName;
        p.startingBalance = cost;
        p.bluePredecessor = dependencyId;
        p.redPredecessor = schematicName;
        p.rallyCost = treeX;
        p.materialsPerMinute = treeY;
        p.description = description;
        p.team = team;
        return p;
    }

    public static AdminActionPacket removeBaseUpgrade(String id) {
        AdminActionPacket p = new AdminActionPacket(Action.REMOVE_BASE_UPGRADE);
        p.name = id;
        return p;
    }

    /**
     * Overload for perks with no dependency. It passes an empty dependency id to the full factory.
     */
    public static AdminActionPacket addPerk(String id, String displayName, String description, int materialsPrice, String iconPath, String effectType, double effectValue) {
        return addPerk(id, displayName, description, materialsPrice, iconPath, effectType, effectValue, "");
    }

    /**
     * Packs a perk into reused fields: price in startingBalance, icon path in bluePredecessor,
     * effect type name in redPredecessor, effect value in ticketBleedRate and dependency id in
     * defaultBaseSchematic. A null dependency becomes an empty string, so encode always has a
     * string to write.
     */
    public static AdminActionPacket addPerk(String id, String displayName, String description, int materialsPrice, String iconPath, String effectType, double effectValue, String dependencyId) {
        AdminActionPacket p = new AdminActionPacket(Action.ADD_PERK);
        p.name = id;
        p.displayNameField = displayName;
        p.description = description;
        p.startingBalance = materialsPrice;
        p.bluePredecessor = iconPath;
        p.redPredecessor = effectType;
        p.ticketBleedRate = effectValue;
        p.defaultBaseSchematic = dependencyId != null ? dependencyId : "";
        return p;
    }

    /**
     * Overload for perks with no dependency. It passes an empty dependency id to the full edit
     * factory.
     */
    public static AdminActionPacket editPerk(String id, String displayName, String description, int materialsPrice, String iconPath, String effectType, double effectValue) {
        return editPerk(id, displayName, description, materialsPrice, iconPath, effectType, effectValue, "");
    }

    /**
     * Uses the same field mapping as addPerk, and only the action differs. The handler builds and
     * stores a Perk the same way for both actions.
     */
    public static AdminActionPacket editPerk(String id, String displayName, String description, int materialsPrice, String iconPath, String effectType, double effectValue, String dependencyId) {
        AdminActionPacket p = new AdminActionPacket(Action.EDIT_PERK);
        p.name = id;
        p.displayNameField = displayName;
        p.description = description;
        p.startingBalance = materialsPrice;
        p.bluePredecessor = iconPath;
        p.redPredecessor = effectType;
        p.ticketBleedRate = effectValue;
        p.defaultBaseSchematic = dependencyId != null ? dependencyId : "";
        return p;
    }

    public static AdminActionPacket removePerk(String id) {
        AdminActionPacket p = new AdminActionPacket(Action.REMOVE_PERK);
        p.name = id;
        return p;
    }

    /**
     * The texture path goes into bluePredecessor and the category string into categoryType. A null
     * texture path becomes an empty string.
     */
    public static AdminActionPacket addCosmetic(String id, String displayName, String description, int price, String category, String texturePath) {
        AdminActionPacket p = new AdminActionPacket(Action.ADD_COSMETIC);
        p.name = id;
        p.displayNameField = displayName;
        p.description = description;
        p.price = price;
        p.categoryType = category;
        p.bluePredecessor = texturePath != null ? texturePath : "";
        return p;
    }

    /**
     * Same mapping as addCosmetic. The handler treats ADD_COSMETIC and EDIT_COSMETIC alike.
     */
    public static AdminActionPacket editCosmetic(String id, String displayName, String description, int price, String category, String texturePath) {
        AdminActionPacket p = new AdminActionPacket(Action.EDIT_COSMETIC);
        p.name = id;
        p.displayNameField = displayName;
        p.description = description;
        p.price = price;
        p.categoryType = category;
        p.bluePredecessor = texturePath != null ? texturePath : "";
        return p;
    }

    public static AdminActionPacket removeCosmetic(String id) {
        AdminActionPacket p = new AdminActionPacket(Action.REMOVE_COSMETIC);
        p.name = id;
        return p;
    }

    /**
     * Only the team travels. The handler takes the base position from the sender's coordinates
     * when the work runs.
     */
    public static AdminActionPacket setBase(TeamType team) {
        AdminActionPacket p = new AdminActionPacket(Action.SET_BASE);
        p.team = team; return p;
    }
    /**
     * Only the radius travels. The server picks the zone name and uses the sender's position and
     * level.
     */
    public static AdminActionPacket addBuyZone(double radius) {
        AdminActionPacket p = new AdminActionPacket(Action.ADD_BUY_ZONE);
        p.radius = radius; return p;
    }
    /**
     * The name is matched by state.removeBuyZone. When that returns false, the handler reports
     * not-found and skips the sync.
     */
    public static AdminActionPacket removeBuyZone(String name) {
        AdminActionPacket p = new AdminActionPacket(Action.REMOVE_BUY_ZONE);
        p.name = name; return p;
    }
    /**
     * The point's position is not sent. The handler places the point at the sender's coordinates.
     * isVictoryPoint goes into friendlyFire and preventDefenseRecapture into isAmmoPacket.
     */
    public static AdminActionPacket addCapturePoint(String name, double radius, TeamType owner, String bluePredecessor, String redPredecessor, boolean isVictoryPoint, boolean preventDefenseRecapture, int phase) {
        AdminActionPacket p = new AdminActionPacket(Action.ADD_CAPTURE_POINT);
        p.name = name;
        p.radius = radius;
        p.team = owner;
        p.bluePredecessor = bluePredecessor;
        p.redPredecessor = redPredecessor;
        p.friendlyFire = isVictoryPoint;
        p.isAmmoPacket = preventDefenseRecapture;
        p.phase = phase;
        return p;
    }
    /**
     * When state.removeCapturePoint reports no match, the handler skips the sync.
     */
    public static AdminActionPacket removeCapturePoint(String name) {
        AdminActionPacket p = new AdminActionPacket(Action.REMOVE_CAPTURE_POINT);
        p.name = name; return p;
    }
    /**
     * The stack being sold is not part of the packet, because the handler takes it from the
     * sender's hand. Category goes into name, id and dependency id go into the predecessor fields,
     * tree X and Y go into startingBalance and killReward, and isVehicle goes into friendlyFire. A
     * null icon is replaced with the fallback constant.
     */
    public static AdminActionPacket addShopItem(String category, int price, TeamType team, String id, String dependencyId, int treeX, int treeY, boolean isVehicle, boolean isAmmoPacket, boolean isAttachment, boolean isArmor, ItemStack iconStack, String displayName, int phase) {
        AdminActionPacket p = new AdminActionPacket(Action.ADD_SHOP_ITEM);
        p.name = category;
        p.price = price;
        p.team = team;
        p.bluePredecessor = id;
        p.redPredecessor = dependencyId;
        p.startingBalance = treeX;
        p.killReward = treeY;
        p.friendlyFire = isVehicle;
        p.isAmmoPacket = isAmmoPacket;
        p.isAttachment = isAttachment;
        p.isArmor = isArmor;
        p.iconStack = iconStack != null ? iconStack : ItemStack.f_41583_;
        p.displayNameField = displayName;
        p.phase = phase;
        return p;
    }
    /**
     * Only the index travels. The handler treats a false result from state.removeShopItem as
     * failure and skips the sync.
     */
    public static AdminActionPacket removeShopItem(int index) {
        AdminActionPacket p = new AdminActionPacket(Action.REMOVE_SHOP_ITEM);
        p.index = index;
        return p;
    }
    
    /**
     * originalName only selects an existing point, case-insensitively, so this action cannot
     * rename a point or move it.
     */
    public static AdminActionPacket editCapturePoint(String originalName, double radius, TeamType owner, String bluePredecessor, String redPredecessor, boolean isVictoryPoint, boolean preventDefenseRecapture, int phase) {
        AdminActionPacket p = new AdminActionPacket(Action.EDIT_CAPTURE_POINT);
        p.name = originalName;
        p.radius = radius;
        p.team = owner;
        p.bluePredecessor = bluePredecessor;
        p.redPredecessor = redPredecessor;
        p.friendlyFire = isVictoryPoint;
        p.isAmmoPacket = preventDefenseRecapture;
        p.phase = phase;
        return p;
    }
    
    /**
     * Unlike addShopItem, it takes a single tier value, stored in startingBalance, and no tree Y.
     * The handler applies the tier as both tree X and tier.
     */
    public static AdminActionPacket editShopItem(int index, String category, int price, TeamType team, String id, String dependencyId, int tier, boolean isVehicle, boolean isAmmoPacket, boolean isAttachment, boolean isArmor, ItemStack iconStack, String displayName, int phase) {
        AdminActionPacket p = new AdminActionPacket(Action.EDIT_SHOP_ITEM);
        p.index = index;
        p.name = category;
        p.price = price;
        p.team = team;
        p.bluePredecessor = id;
        p.redPredecessor = dependencyId;
        p.startingBalance = tier;
        p.friendlyFire = isVehicle;
        p.isAmmoPacket = isAmmoPacket;
        p.isAttachment = isAttachment;
        p.isArmor = isArmor;
        p.iconStack = iconStack != null ? iconStack : ItemStack.f_41583_;
        p.displayNameField = displayName;
        p.phase = phase;
        return p;
    }
    
    /**
     * A null type becomes OTHER, so encode always has a string to write.
     */
    public static AdminActionPacket addCategory(String name, String type) {
        AdminActionPacket p = new AdminActionPacket(Action.ADD_CATEGORY);
        p.name = name;
        p.categoryType = type != null ? type : "OTHER";
        return p;
    }
    /**
     * REMOVE_CATEGORY shares the single-string branch with the other remove actions in encode and
     * decode.
     */
    public static AdminActionPacket removeCategory(String name) {
        AdminActionPacket p = new AdminActionPacket(Action.REMOVE_CATEGORY);
        p.name = name; return p;
    }

    /**
     * The action is written first and then only the fields of its branch. Each branch must stay in
     * step with the same branch in decode: swapping two writeInt lines here without doing the same
     * there would silently swap the two values on arrival. RESET matches no case, so nothing
     * follows the action.
     */
    public static void encode(AdminActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
        switch(msg.action) {
            case UPDATE_RULES -> {
                buf.writeInt(msg.startingBalance);
                buf.writeInt(msg.killReward);
                buf.writeBoolean(msg.friendlyFire);
                buf.writeInt(msg.blueTickets);
                buf.writeInt(msg.redTickets);
                buf.writeBoolean(msg.matchStarted);
                buf.writeInt(msg.matchDuration);
                buf.writeInt(msg.captureSpeed);
                buf.writeDouble(msg.ticketBleedRate);
                buf.writeInt(msg.rallyCost);
                buf.writeInt(msg.materialsPerMinute);
                buf.writeInt(msg.deathCompensation);
                buf.writeInt(msg.captureReward);
                buf.writeInt(msg.shutdownReward);
                buf.writeBoolean(msg.linearCapture);
                buf.writeInt(msg.captureTicketsReward);
                // Written at the same position where decode reads the attacking team back.
                buf.m_130068_(msg.team); // Attacking team
                buf.writeBoolean(msg.timeLimitEndsMatch);
                buf.writeInt(msg.ticketsPerDeath);
                buf.writeInt(msg.baseMinRallyDistance);
                buf.writeBoolean(msg.canSpawnOnCapturePoints);
                buf.writeInt(msg.xpPerKill);
                buf.writeInt(msg.xpPerCapture);
                buf.writeInt(msg.xpPerShutdown);
                buf.writeInt(msg.xpPerFobDestroy);
                // The default base schematic is the only string in this branch, written between
                // the XP values and the timer values.
                buf.m_130070_(msg.defaultBaseSchematic);
                buf.writeInt(msg.preMatchCountdownDuration);
                buf.writeInt(msg.spawnProtectionDuration);
                buf.writeInt(msg.respawnCooldownDuration);
                buf.writeBoolean(msg.disableThirdPerson);
                buf.writeInt(msg.defaultBuyZoneRadius);
                buf.writeInt(msg.uavKills);
                buf.writeInt(msg.airstrikeKills);
                buf.writeInt(msg.carePackageKills);
            }
            case SET_BASE -> buf.m_130068_(msg.team);
            case ADD_BUY_ZONE -> buf.writeDouble(msg.radius);
            // Five remove actions send only their key string, and decode reads them back through a
            // matching shared case.
            case REMOVE_BUY_ZONE, REMOVE_CAPTURE_POINT, REMOVE_CATEGORY, REMOVE_BASE_UPGRADE, REMOVE_PERK -> buf.m_130070_(msg.name);
            // Perk fields in wire order: id, display name, description, price, icon path, effect
            // type, effect value, dependency id.
            case ADD_PERK, EDIT_PERK -> {
                buf.m_130070_(msg.name);
                buf.m_130070_(msg.displayNameField);
                buf.m_130070_(msg.description);
                buf.writeInt(msg.startingBalance);
                buf.m_130070_(msg.bluePredecessor); // Icon path
                buf.m_130070_(msg.redPredecessor); // Effect type
                buf.writeDouble(msg.ticketBleedRate); // Effect value
                // Null-guarded here, so a message built with the constructor alone still writes a
                // string for this position.
                buf.m_130070_(msg.defaultBaseSchematic != null ? msg.defaultBaseSchematic : ""); // dependencyId
            }
            case ADD_CATEGORY -> {
                buf.m_130070_(msg.name);
                buf.m_130070_(msg.categoryType);
            }
            // ADD_CAPTURE_POINT and EDIT_CAPTURE_POINT write the same layout in separate branches.
            // A change to one must also go into the matching decode branch.
            case ADD_CAPTURE_POINT -> {
                buf.m_130070_(msg.name);
                buf.writeDouble(msg.radius);
                buf.m_130068_(msg.team);
                buf.m_130070_(msg.bluePredecessor);
                buf.m_130070_(msg.redPredecessor);
                buf.writeBoolean(msg.friendlyFire);
                buf.writeBoolean(msg.isAmmoPacket);
                buf.writeInt(msg.phase);
            }
            // Shop item layout: category, price, team, id, dependency, tree X, tree Y, four flags,
            // icon stack, display name and phase.
            case ADD_SHOP_ITEM -> {
                buf.m_130070_(msg.name);
                buf.writeInt(msg.price);
                buf.m_130068_(msg.team);
                buf.m_130070_(msg.bluePredecessor);
                buf.m_130070_(msg.redPredecessor);
                buf.writeInt(msg.startingBalance);
                buf.writeInt(msg.killReward);
                buf.writeBoolean(msg.friendlyFire);
                buf.writeBoolean(msg.isAmmoPacket);
                buf.writeBoolean(msg.isAttachment);
                buf.writeBoolean(msg.isArmor);
                // The icon stack sits between the four flags and the display name, and decode
                // reads a stack back at that same spot.
                buf.m_130055_(msg.iconStack);
                buf.m_130070_(msg.displayNameField);
                buf.writeInt(msg.phase);
            }
            // Only the index follows the action.
            case REMOVE_SHOP_ITEM -> buf.writeInt(msg.index);
            case EDIT_CAPTURE_POINT -> {
                buf.m_130070_(msg.name);
                buf.writeDouble(msg.radius);
                buf.m_130068_(msg.team);
                buf.m_130070_(msg.bluePredecessor);
                buf.m_130070_(msg.redPredecessor);
                buf.writeBoolean(msg.friendlyFire);
                buf.writeBoolean(msg.isAmmoPacket);
                buf.writeInt(msg.phase);
            }
            // Upgrade layout: id, display name, cost, dependency id, schematic name, tree X, tree
            // Y, description and finally the allowed team.
            case ADD_BASE_UPGRADE -> {
                buf.m_130070_(msg.name);
                buf.m_130070_(msg.displayNameField);
                buf.writeInt(msg.startingBalance);
                buf.m_130070_(msg.bluePredecessor);
                buf.m_130070_(msg.redPredecessor);
                buf.writeInt(msg.rallyCost);
                buf.writeInt(msg.materialsPerMinute);
                buf.m_130070_(msg.description);
                buf.m_130068_(msg.team);
            }
            // The index comes first, and there is no tree Y. Apart from that, the order matches
            // ADD_SHOP_ITEM.
            case EDIT_SHOP_ITEM -> {
                buf.writeInt(msg.index);
                buf.m_130070_(msg.name);
                buf.writeInt(msg.price);
                buf.m_130068_(msg.team);
                buf.m_130070_(msg.bluePredecessor);
                buf.m_130070_(msg.redPredecessor);
                buf.writeInt(msg.startingBalance);
                buf.writeBoolean(msg.friendlyFire);
                buf.writeBoolean(msg.isAmmoPacket);
                buf.writeBoolean(msg.isAttachment);
                buf.writeBoolean(msg.isArmor);
                buf.m_130055_(msg.iconStack);
                buf.m_130070_(msg.displayNameField);
                buf.writeInt(msg.phase);
            }
            // Each string is null-guarded. A null category is written as TITLE rather than OTHER,
            // the field's initializer.
            case ADD_COSMETIC, EDIT_COSMETIC -> {
                buf.m_130070_(msg.name != null ? msg.name : "");
                buf.m_130070_(msg.displayNameField != null ? msg.displayNameField : "");
                buf.m_130070_(msg.description != null ? msg.description : "");
                buf.writeInt(msg.price);
                buf.m_130070_(msg.categoryType != null ? msg.categoryType : "TITLE");
                buf.m_130070_(msg.bluePredecessor != null ? msg.bluePredecessor : ""); // Texture path
            }
            case REMOVE_COSMETIC -> {
                buf.m_130070_(msg.name != null ? msg.name : "");
            }
        }
    }

    /**
     * Reads the action, creates the message, then fills only that action's fields in the order
     * encode wrote them. RESET matches no case and reads nothing more. Fields not read keep their
     * initializers.
     */
    public static AdminActionPacket decode(FriendlyByteBuf buf) {
        Action action = buf.m_130066_(Action.class);
        AdminActionPacket msg = new AdminActionPacket(action);
        switch (action) {
            case UPDATE_RULES -> {
                msg.startingBalance = buf.readInt();
                msg.killReward = buf.readInt();
                msg.friendlyFire = buf.readBoolean();
                msg.blueTickets = buf.readInt();
                msg.redTickets = buf.readInt();
                msg.matchStarted = buf.readBoolean();
                msg.matchDuration = buf.readInt();
                msg.captureSpeed = buf.readInt();
                msg.ticketBleedRate = buf.readDouble();
                msg.rallyCost = buf.readInt();
                msg.materialsPerMinute = buf.readInt();
                msg.deathCompensation = buf.readInt();
                msg.captureReward = buf.readInt();
                msg.shutdownReward = buf.readInt();
                msg.linearCapture = buf.readBoolean();
                msg.captureTicketsReward = buf.readInt();
                // Read back into the shared team field, which the handler passes to
                // setAttackingTeam.
                msg.team = buf.m_130066_(TeamType.class); // Attacking team
                msg.timeLimitEndsMatch = buf.readBoolean();
                msg.ticketsPerDeath = buf.readInt();
                msg.baseMinRallyDistance = buf.readInt();
                msg.canSpawnOnCapturePoints = buf.readBoolean();
                msg.xpPerKill = buf.readInt();
                msg.xpPerCapture = buf.readInt();
                msg.xpPerShutdown = buf.readInt();
                msg.xpPerFobDestroy = buf.readInt();
                msg.defaultBaseSchematic = buf.m_130277_();
                msg.preMatchCountdownDuration = buf.readInt();
                msg.spawnProtectionDuration = buf.readInt();
                msg.respawnCooldownDuration = buf.readInt();
                msg.disableThirdPerson = buf.readBoolean();
                msg.defaultBuyZoneRadius = buf.readInt();
                msg.uavKills = buf.readInt();
                msg.airstrikeKills = buf.readInt();
                msg.carePackageKills = buf.readInt();
            }
            case SET_BASE -> msg.team = buf.m_130066_(TeamType.class);
            case ADD_BUY_ZONE -> msg.radius = buf.readDouble();
            // The shared remove branch reads one string into name, mirroring the single write in
            // encode.
            case REMOVE_BUY_ZONE, REMOVE_CAPTURE_POINT, REMOVE_CATEGORY, REMOVE_BASE_UPGRADE, REMOVE_PERK -> msg.name = buf.m_130277_();
            case ADD_PERK, EDIT_PERK -> {
                msg.name = buf.m_130277_();
                msg.displayNameField = buf.m_130277_();
                msg.description = buf.m_130277_();
                msg.startingBalance = buf.readInt();
                msg.bluePredecessor = buf.m_130277_();
                msg.redPredecessor = buf.m_130277_();
                msg.ticketBleedRate = buf.readDouble();
                // Perk dependency id. It is read without a guard because encode always writes a
                // string here.
                msg.defaultBaseSchematic = buf.m_130277_();
            }
            case ADD_CATEGORY -> {
                msg.name = buf.m_130277_();
                msg.categoryType = buf.m_130277_();
            }
            case ADD_CAPTURE_POINT -> {
                msg.name = buf.m_130277_();
                msg.radius = buf.readDouble();
                msg.team = buf.m_130066_(TeamType.class);
                msg.bluePredecessor = buf.m_130277_();
                msg.redPredecessor = buf.m_130277_();
                msg.friendlyFire = buf.readBoolean();
                msg.isAmmoPacket = buf.readBoolean();
                msg.phase = buf.readInt();
            }
            case ADD_SHOP_ITEM -> {
                msg.name = buf.m_130277_();
                msg.price = buf.readInt();
                msg.team = buf.m_130066_(TeamType.class);
                msg.bluePredecessor = buf.m_130277_();
                msg.redPredecessor = buf.m_130277_();
                msg.startingBalance = buf.readInt();
                msg.killReward = buf.readInt();
                msg.friendlyFire = buf.readBoolean();
                msg.isAmmoPacket = buf.readBoolean();
                msg.isAttachment = buf.readBoolean();
                msg.isArmor = buf.readBoolean();
                // Icon stack read at the same position where encode wrote it.
                msg.iconStack = buf.m_130267_();
                msg.displayNameField = buf.m_130277_();
                msg.phase = buf.readInt();
            }
            // The index is not checked here. The handler or state.removeShopItem decides whether
            // it fits the list.
            case REMOVE_SHOP_ITEM -> msg.index = buf.readInt();
            case EDIT_CAPTURE_POINT -> {
                msg.name = buf.m_130277_();
                msg.radius = buf.readDouble();
                msg.team = buf.m_130066_(TeamType.class);
                msg.bluePredecessor = buf.m_130277_();
                msg.redPredecessor = buf.m_130277_();
                msg.friendlyFire = buf.readBoolean();
                msg.isAmmoPacket = buf.readBoolean();
                msg.phase = buf.readInt();
            }
            case ADD_BASE_UPGRADE -> {
                msg.name = buf.m_130277_();
                msg.displayNameField = buf.m_130277_();
                msg.startingBalance = buf.readInt();
                msg.bluePredecessor = buf.m_130277_();
                msg.redPredecessor = buf.m_130277_();
                msg.rallyCost = buf.readInt();
                msg.materialsPerMinute = buf.readInt();
                msg.description = buf.m_130277_();
                msg.team = buf.m_130066_(TeamType.class);
            }
            case EDIT_SHOP_ITEM -> {
                // The index is read first, matching the EDIT_SHOP_ITEM write order.
                msg.index = buf.readInt();
                msg.name = buf.m_130277_();
                msg.price = buf.readInt();
                msg.team = buf.m_130066_(TeamType.class);
                msg.bluePredecessor = buf.m_130277_();
                msg.redPredecessor = buf.m_130277_();
                msg.startingBalance = buf.readInt();
                msg.friendlyFire = buf.readBoolean();
                msg.isAmmoPacket = buf.readBoolean();
                msg.isAttachment = buf.readBoolean();
                msg.isArmor = buf.readBoolean();
                msg.iconStack = buf.m_130267_();
                msg.displayNameField = buf.m_130277_();
                msg.phase = buf.readInt();
            }
            case ADD_COSMETIC, EDIT_COSMETIC -> {
                msg.name = buf.m_130277_();
                msg.displayNameField = buf.m_130277_();
                msg.description = buf.m_130277_();
                msg.price = buf.readInt();
                msg.categoryType = buf.m_130277_();
                // Cosmetic texture path, stored in bluePredecessor.
                msg.bluePredecessor = buf.m_130277_();
            }
            case REMOVE_COSMETIC -> {
                msg.name = buf.m_130277_();
            }
        }
        return msg;
    }

    /**
     * Applies the decoded action for the sending player. Every change happens inside queued work,
     * and the packet is marked handled whether or not the sender is allowed to act.
     */
    public static void handle(AdminActionPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The lambda is queued and runs later on the server's main thread, while setPacketHandled
        // below runs at once.
        ctx.enqueueWork(() -> {
            // A null sender or one who fails the check gets no reply, and no state is touched.
            ServerPlayer player = ctx.getSender();
            if (player != null && player.m_20310_(2)) { // Admin permission check
                // The state comes from the sender's level, so the edit applies to the level that
                // player is in.
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                // Starts true. Only failure branches clear it, so branches that never fail always
                // lead to a sync.
                boolean stateChanged = true;
                
                switch (msg.action) {
                    case UPDATE_RULES -> {
                        // Read before setMatchStarted so the handler can tell whether this update
                        // starts the match.
                        boolean wasStarted = state.isMatchStarted();
                        state.setStartingBalance(msg.startingBalance);
                        state.setKillReward(msg.killReward);
                        state.setFriendlyFire(msg.friendlyFire);
                        // Maximum tickets are always updated. For example, with blue 500 and a
                        // running match, the maximum becomes 500 but the current blue count stays
                        // as it was.
                        state.setMaxBlueTickets(msg.blueTickets);
                        state.setMaxRedTickets(msg.redTickets);
                        
                        // Only overwrite actual tickets if the match isn't running
                        if (!msg.matchStarted) {
                            state.setBlueTickets(msg.blueTickets);
                            state.setRedTickets(msg.redTickets);
                        }

                        // Setting the flag before the check below does not hide the transition,
                        // because the check uses wasStarted.
                        state.setMatchStarted(msg.matchStarted);
                        state.setMatchDuration(msg.matchDuration);
                        state.setCaptureSpeed(msg.captureSpeed);
                        state.setTicketBleedRate(msg.ticketBleedRate);
                        state.setRallyCost(msg.rallyCost);
                        state.setMaterialsPerMinute(msg.materialsPerMinute);
                        state.setDeathCompensation(msg.deathCompensation);
                        state.setCaptureReward(msg.captureReward);
                        state.setShutdownReward(msg.shutdownReward);
                        state.setLinearCapture(msg.linearCapture);
                        state.setCaptureTicketsReward(msg.captureTicketsReward);
                        // The team field is used as the attacking team in this action.
                        state.setAttackingTeam(msg.team);
                        state.setTimeLimitEndsMatch(msg.timeLimitEndsMatch);
                        state.setTicketsPerDeath(msg.ticketsPerDeath);
                        state.setBaseMinRallyDistance(msg.baseMinRallyDistance);
                        state.setCanSpawnOnCapturePoints(msg.canSpawnOnCapturePoints);
                        state.setXpPerKill(msg.xpPerKill);
                        state.setXpPerCapture(msg.xpPerCapture);
                        state.setXpPerShutdown(msg.xpPerShutdown);
                        state.setXpPerFobDestroy(msg.xpPerFobDestroy);
                        state.setDefaultBaseSchematic(msg.defaultBaseSchematic);
                        state.setPreMatchCountdownDuration(msg.preMatchCountdownDuration);
                        state.setSpawnProtectionDuration(msg.spawnProtectionDuration);
                        state.setRespawnCooldownDuration(msg.respawnCooldownDuration);
                        state.setDisableThirdPerson(msg.disableThirdPerson);
                        state.setDefaultBuyZoneRadius(msg.defaultBuyZoneRadius);
                        state.setUavKills(msg.uavKills);
                        state.setAirstrikeKills(msg.airstrikeKills);
                        state.setCarePackageKills(msg.carePackageKills);
                        
                        // startMatch runs only on a false-to-true change. For example, false then
                        // true starts the match, while true then true, or true then false, only
                        // reports that settings were updated.
                        if (msg.matchStarted && !wasStarted) {
                            state.startMatch(player.m_284548_());
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.match_started"));
                        } else {
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.settings_updated"));
                        }
                    }
                    case SET_BASE -> {
                        // Any team other than RED, including NONE, gets the name Blue Base.
                        String baseName = msg.team == TeamType.RED ? "Red Base" : "Blue Base";
                        // The spawn point is placed at the admin's current coordinates, with the
                        // team from the packet.
                        SpawnPoint sp = new SpawnPoint(baseName, SpawnPoint.Type.BASE, player.m_20185_(), player.m_20186_(), player.m_20189_(), msg.team);
                        state.addSpawnPoint(sp);
                        player.m_213846_(Component.m_237110_("chat.codmod.admin.base_set", msg.team.getName()));
                    }
                    case ADD_BUY_ZONE -> {
                        // The name counts the existing zones: with 2 zones, the new one is
                        // "Zone-3", or the next number that no zone has yet.
                        int bzNumber = state.getBuyZones().size() + 1;
                        while (state.getBuyZones().stream().map(BuyZone::getName).anyMatch(("Zone-" + bzNumber)::equalsIgnoreCase)) bzNumber++;
                        String bzName = "Zone-" + bzNumber;
                        // The zone records the sender's level by this string, along with the
                        // sender's coordinates.
                        String dim = player.m_284548_().m_46472_().m_135782_().toString();
                        BuyZone bz = new BuyZone(bzName, dim, player.m_20185_(), player.m_20186_(), player.m_20189_(), msg.radius);
                        state.addBuyZone(bz);
                        player.m_213846_(Component.m_237110_("chat.codmod.admin.buy_zone_added", bzName, String.valueOf(msg.radius)));
                    }
                    case REMOVE_BUY_ZONE -> {
                        // The false result is the only sign of a missing name. It sends not-found
                        // and skips the save and sync.
                        if (state.removeBuyZone(msg.name)) {
                            player.m_213846_(Component.m_237110_("chat.codmod.admin.buy_zone_removed", msg.name));
                        } else {
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.buy_zone_not_found"));
                            stateChanged = false;
                        }
                    }
                    case REMOVE_CAPTURE_POINT -> {
                        if (state.removeCapturePoint(msg.name)) {
                            player.m_213846_(Component.m_237110_("chat.codmod.admin.capture_point_removed", msg.name));
                        } else {
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.capture_point_not_found"));
                            stateChanged = false;
                        }
                    }
                    // The reply and sync happen whatever removeCategory did, since this branch
                    // never clears stateChanged.
                    case REMOVE_CATEGORY -> {
                        state.removeCategory(msg.name);
                        player.m_213846_(Component.m_237110_("chat.codmod.admin.category_removed", msg.name));
                    }
                    case REMOVE_BASE_UPGRADE -> {
                        if (state.removeBaseUpgrade(msg.name)) {
                            player.m_213846_(Component.m_237110_("chat.codmod.admin.upgrade_removed", msg.name));
                        } else {
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.upgrade_not_found"));
                            stateChanged = false;
                        }
                    }
                    // On a false result there is no chat reply. Only stateChanged is cleared.
                    case REMOVE_PERK -> {
                        if (state.removePerk(msg.name)) {
                            player.m_213846_(Component.m_237113_("§c[Админ] Перк удален: " + msg.name));
                        } else {
                            stateChanged = false;
                        }
                    }
                    case ADD_PERK, EDIT_PERK -> {
                        // Add and edit both build a fresh Perk from the reused fields. The effect
                        // type is looked up by name from redPredecessor, and the effect value is
                        // narrowed from double to float.
                        Perk perk = new Perk(
                            msg.name, msg.displayNameField, msg.description, msg.startingBalance,
                            msg.bluePredecessor, Perk.EffectType.byName(msg.redPredecessor), 
                            (float) msg.ticketBleedRate, msg.defaultBaseSchematic
                        );
                        state.addPerk(perk);
                        player.m_213846_(Component.m_237113_("§a[Админ] Перк сохранен: " + msg.displayNameField));
                    }
                    // The category name and type arrive as sent. ADD_CATEGORY has no failure path
                    // here.
                    case ADD_CATEGORY -> {
                        state.addCategory(msg.name, msg.categoryType);
                        player.m_213846_(Component.m_237110_("chat.codmod.admin.category_added", msg.name, msg.categoryType));
                    }
                    case ADD_CAPTURE_POINT -> {
                        // The point is placed at the sender's current coordinates with the radius
                        // from the packet.
                        CapturePoint cp = new CapturePoint(msg.name, player.m_20185_(), player.m_20186_(), player.m_20189_(), msg.radius);
                        cp.setInitialOwner(msg.team);
                        cp.setOwner(msg.team);
                        // A neutral point starts at 0 progress, and an owned one at 100. For
                        // example, owner RED gives owner RED, initial owner RED and progress 100.
                        cp.setProgress(msg.team == TeamType.NONE ? 0.0 : 100.0);
                        cp.setBluePredecessor(msg.bluePredecessor);
                        cp.setRedPredecessor(msg.redPredecessor);
                        cp.setVictoryPoint(msg.friendlyFire); // Store isVictoryPoint
                        cp.setPreventDefenseRecapture(msg.isAmmoPacket); // Store preventDefenseRecapture
                        cp.setPhase(msg.phase);
                        state.addCapturePoint(cp);
                        // The reply echoes the team name and both predecessor strings as sent.
                        player.m_213846_(Component.m_237110_("chat.codmod.admin.capture_point_added", msg.name, msg.team.getName(), msg.bluePredecessor, msg.redPredecessor));
                    }
                    case ADD_SHOP_ITEM -> {
                        // The sold stack comes from the sender's hand. An empty hand ends the
                        // branch with must_hold_item and no sync.
                        ItemStack heldItem = player.m_21205_();
                        if (!heldItem.m_41619_()) {
                            ItemStack stackToSave = heldItem.m_41777_();
                            // The category arrives in name, and the team is the allowed team.
                            ShopItem item = new ShopItem(msg.name, msg.price, stackToSave, msg.team);
                            item.setId(msg.bluePredecessor);
                            item.setDependencyId(msg.redPredecessor);
                            item.setTreeX(msg.startingBalance);
                            item.setTreeY(msg.killReward);
                            item.setVehicle(msg.friendlyFire);
                            item.setAmmo(msg.isAmmoPacket);
                            item.setAttachment(msg.isAttachment);
                            item.setArmor(msg.isArmor);
                            item.setIconStack(msg.iconStack);
                            item.setDisplayName(msg.displayNameField);
                            item.setTier(msg.startingBalance);
                            item.setPhase(msg.phase);
                            
                            // Bundle detection: check if the held item is a container with stored items
                            List<ItemStack> bundleItems = new ArrayList<>();
                            CompoundTag blockEntityTag = heldItem.m_41737_("BlockEntityTag");
                            if (blockEntityTag != null && blockEntityTag.m_128425_("Items", 9)) {
                                ListTag itemsList = blockEntityTag.m_128437_("Items", 10);
                                for (int i = 0; i < itemsList.size(); i++) {
                                    CompoundTag itemTag = itemsList.m_128728_(i);
                                    // Each entry is parsed into a stack, and empty results are
                                    // dropped. For example, a list of three entries where one
                                    // parses empty gives two bundle items, and the reply reports
                                    // 2.
                                    ItemStack parsed = ItemStack.m_41712_(itemTag);
                                    if (!parsed.m_41619_()) {
                                        bundleItems.add(parsed);
                                    }
                                }
                            }
                            
                            // Bundle items are set only when at least one was found. Otherwise the
                            // shop item stays a single stack.
                            if (!bundleItems.isEmpty()) {
                                item.setBundleItems(bundleItems);
                                player.m_213846_(Component.m_237110_("chat.codmod.admin.bundle_created", String.valueOf(bundleItems.size())));
                            }
                            

                            // The item is added after its bundle contents are settled, so the sync
                            // that follows includes them.
                            state.addShopItem(item);
                            player.m_213846_(Component.m_237110_("chat.codmod.admin.shop_item_added", stackToSave.m_41786_().getString(), msg.name, String.valueOf(msg.price)));
                        } else {
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.must_hold_item"));
                            stateChanged = false;
                        }
                    }
                    case REMOVE_SHOP_ITEM -> {
                        // The false result is the only failure signal. It sends item_remove_failed
                        // and skips the sync.
                        if (state.removeShopItem(msg.index)) {
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.item_removed"));
                        } else {
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.item_remove_failed"));
                            stateChanged = false;
                        }
                    }
                    case EDIT_CAPTURE_POINT -> {
                        CapturePoint toEdit = null;
                        // The first point whose name matches case-insensitively is edited. Later
                        // matches are left alone.
                        for (CapturePoint cp : state.getCapturePoints()) {
                            if (cp.getName().equalsIgnoreCase(msg.name)) {
                                toEdit = cp;
                                break;
                            }
                        }
                        if (toEdit != null) {
                            // Position, current owner and progress are not changed. The new owner
                            // only becomes the initial owner.
                            toEdit.setRadius(msg.radius);
                            toEdit.setInitialOwner(msg.team);
                            toEdit.setBluePredecessor(msg.bluePredecessor);
                            toEdit.setRedPredecessor(msg.redPredecessor);
                            toEdit.setVictoryPoint(msg.friendlyFire);
                            toEdit.setPreventDefenseRecapture(msg.isAmmoPacket);
                            toEdit.setPhase(msg.phase);
                            player.m_213846_(Component.m_237110_("chat.codmod.admin.capture_point_edited", msg.name));
                        } else {
                            player.m_213846_(Component.m_237110_("chat.codmod.admin.capture_point_not_found_name", msg.name));
                            stateChanged = false;
                        }
                    }
                    case ADD_BASE_UPGRADE -> {
                        BaseUpgrade upgrade = new BaseUpgrade(msg.name, msg.displayNameField, msg.startingBalance);
                        upgrade.setDependencyId(msg.bluePredecessor);
                        upgrade.setSchematicName(msg.redPredecessor);
                        upgrade.setTreeX(msg.rallyCost);
                        upgrade.setTreeY(msg.materialsPerMinute);
                        upgrade.setDescription(msg.description);
                        upgrade.setAllowedTeam(msg.team);
                        state.addBaseUpgrade(upgrade);
                        player.m_213846_(Component.m_237110_("chat.codmod.admin.upgrade_saved", msg.displayNameField, msg.name));
                    }
                    case EDIT_SHOP_ITEM -> {
                        // Bounds check. For example, a list of 3 accepts indexes 0 to 2, and 3 or
                        // -1 reports invalid_item_index without a sync.
                        if (msg.index >= 0 && msg.index < state.getShopItems().size()) {
                            ShopItem item = state.getShopItems().get(msg.index);
                            item.setCategory(msg.name);
                            item.setPrice(msg.price);
                            item.setAllowedTeam(msg.team);
                            item.setId(msg.bluePredecessor);
                            item.setDependencyId(msg.redPredecessor);
                            // The tier sent in startingBalance is applied as both tree X and tier.
                            item.setTreeX(msg.startingBalance);
                            // EDIT_SHOP_ITEM carries no tree Y, so each edit sets it to 0.
                            item.setTreeY(0);
                            item.setVehicle(msg.friendlyFire);
                            item.setAmmo(msg.isAmmoPacket);
                            item.setAttachment(msg.isAttachment);
                            item.setArmor(msg.isArmor);
                            item.setIconStack(msg.iconStack);
                            item.setDisplayName(msg.displayNameField);
                            item.setTier(msg.startingBalance);
                            item.setPhase(msg.phase);
                            
                            // Update bundle contents from player's held item if editing a bundle
                            ItemStack heldItem = player.m_21205_();
                            if (!heldItem.m_41619_()) {
                                List<ItemStack> newBundleItems = new ArrayList<>();
                                CompoundTag blockEntityTag = heldItem.m_41737_("BlockEntityTag");
                                if (blockEntityTag != null && blockEntityTag.m_128425_("Items", 9)) {
                                    ListTag itemsList = blockEntityTag.m_128437_("Items", 10);
                                    for (int i = 0; i < itemsList.size(); i++) {
                                        CompoundTag itemTag = itemsList.m_128728_(i);
                                        ItemStack parsed = ItemStack.m_41712_(itemTag);
                                        if (!parsed.m_41619_()) {
                                            newBundleItems.add(parsed);
                                        }
                                    }
                                }
                                // Both the bundle contents and the item's stack are replaced only
                                // when the held container has items. For example, holding an empty
                                // chest changes neither.
                                if (!newBundleItems.isEmpty()) {
                                    item.setBundleItems(newBundleItems);
                                    item.setItemStack(heldItem.m_41777_());
                                    player.m_213846_(Component.m_237110_("chat.codmod.admin.bundle_updated", String.valueOf(newBundleItems.size())));
                                }
                            }
                            
                            // The reply reports the index that was edited.
                            player.m_213846_(Component.m_237110_("chat.codmod.admin.item_edited", String.valueOf(msg.index)));
                        } else {
                            player.m_213846_(Component.m_237115_("chat.codmod.admin.invalid_item_index"));
                            stateChanged = false;
                        }
                    }
                    case ADD_COSMETIC, EDIT_COSMETIC -> {
                        // Add and edit both build a fresh CosmeticItem. Its category is parsed
                        // from the string in categoryType, and the texture path comes from
                        // bluePredecessor.
                        CosmeticItem cItem = new CosmeticItem(
                            msg.name, msg.displayNameField, msg.description, msg.price, 
                            CosmeticItem.Category.fromString(msg.categoryType), msg.bluePredecessor
                        );
                        state.addCosmetic(cItem);
                        player.m_213846_(Component.m_237113_("§a[Админ] Косметический предмет " + msg.name + " успешно сохранен!"));
                    }
                    // Always replies with a removal message and keeps stateChanged true, whatever
                    // removeCosmetic did.
                    case REMOVE_COSMETIC -> {
                        state.removeCosmetic(msg.name);
                        player.m_213846_(Component.m_237113_("§c[Админ] Косметический предмет " + msg.name + " удален!"));
                    }
                    // Clears squads, players, buy zones, capture points and spawn points, and
                    // stops the match. Shop items, categories, upgrades, perks, cosmetics and rule
                    // values are left in place.
                    case RESET -> {
                        state.getSquads().clear();
                        state.getPlayers().clear();
                        state.getBuyZones().clear();
                        state.getCapturePoints().clear();
                        state.getSpawnPoints().clear();
                        state.setMatchStarted(false);
                        player.m_213846_(Component.m_237115_("chat.codmod.admin.reset_done"));
                    }
                }
                
                // When true, the state call below runs and a sync packet built from the whole
                // state is sent through NetworkHandler.sendToAll, using the sender's level.
                if (stateChanged) {
                    state.m_77762_();
                    NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
                }
            }
        });
        // Runs right after queueing, before the work has run, so it does not show whether the
        // action succeeded.
        ctx.setPacketHandled(true);
    }
}
