/*
 * Describes one shop entry: the stack sold, its price and upper-case category, the team allowed to
 * buy it, a prerequisite id and tree position, type flags, an optional icon and display name,
 * tier, phase and extra bundled stacks. The constructors give every field a default value. toNBT
 * and fromNBT save and restore the full state, and fromNBT falls back to those defaults for most
 * keys the tag lacks.
 */
package com.quaderia.codmod.world;

import com.quaderia.codmod.TeamType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ShopItem {
    private String category;
    private int price;
    private ItemStack itemStack;
    private TeamType allowedTeam;
    private String id;
    private String dependencyId;
    /**
     * Final, so the list object never changes. setBundleItems replaces its contents, and
     * getBundleItems hands out this same list, so changes made through the returned list are saved
     * by toNBT.
     */
    private final List<ItemStack> bundleItems = new ArrayList<>();
    private int treeX;
    private int treeY;
    private boolean isVehicle;
    private boolean isAmmo;
    private boolean isAttachment;
    private boolean isArmor;
    private ItemStack iconStack;
    private String displayName;
    private int tier;
    /**
     * Defaults to 1 here and in fromNBT when the Phase key is missing.
     */
    private int phase = 1;

    public int getPhase() { return phase; }
    public void setPhase(int phase) { this.phase = phase; }

    public boolean isAttachment() {
        return isAttachment;
    }

    public void setAttachment(boolean val) {
        this.isAttachment = val;
    }

    public boolean isArmor() {
        return isArmor;
    }

    public void setArmor(boolean armor) {
        this.isArmor = armor;
    }

    /**
     * Falls back to the static ItemStack constant when no icon is stored, so callers never receive
     * null.
     */
    public ItemStack getIconStack() {
        return iconStack == null ? ItemStack.f_41583_ : iconStack;
    }

    public void setIconStack(ItemStack stack) {
        // A null argument stores that same fallback constant instead of null.
        this.iconStack = stack != null ? stack.m_41777_() : ItemStack.f_41583_;
    }

    public ShopItem(String category, int price, ItemStack itemStack) {
        // The category is upper-cased here and in setCategory, so "ammo" and "Ammo" both end up as
        // "AMMO"; a null category throws.
        this.category = category.toUpperCase();
        this.price = price;
        this.itemStack = itemStack.m_41777_();
        this.allowedTeam = TeamType.NONE;
        this.id = "";
        this.dependencyId = "";
        this.treeX = 0;
        this.treeY = 0;
        this.isVehicle = false;
        this.isAmmo = false;
        this.isAttachment = false;
        this.isArmor = false;
        this.iconStack = ItemStack.f_41583_;
        this.displayName = "";
        this.tier = 0;
    }

    public ShopItem(String category, int price, ItemStack itemStack, TeamType allowedTeam) {
        // Delegates to the three-argument constructor for all defaults, then overrides only the
        // allowed team.
        this(category, price, itemStack);
        this.allowedTeam = allowedTeam;
    }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category.toUpperCase(); }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public ItemStack getItemStack() { return itemStack; }
    public void setItemStack(ItemStack stack) { this.itemStack = stack.m_41777_(); }
    public TeamType getAllowedTeam() { return allowedTeam; }
    public void setAllowedTeam(TeamType allowedTeam) { this.allowedTeam = allowedTeam; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDependencyId() { return dependencyId; }
    public void setDependencyId(String dependencyId) { this.dependencyId = dependencyId; }
    public List<ItemStack> getBundleItems() { return bundleItems; }
    public void setBundleItems(List<ItemStack> list) {
        bundleItems.clear();
        bundleItems.addAll(list);
    }
    /**
     * Adds the stack reference as given, without the call that setItemStack and the constructor
     * apply to their stack.
     */
    public void addBundleItem(ItemStack stack) { bundleItems.add(stack); }
    public int getTreeX() { return treeX; }
    public void setTreeX(int x) { this.treeX = x; }
    public int getTreeY() { return treeY; }
    public void setTreeY(int y) { this.treeY = y; }
    public boolean isVehicle() { return isVehicle; }
    public void setVehicle(boolean val) { this.isVehicle = val; }
    public boolean isAmmo() { return isAmmo; }
    public void setAmmo(boolean val) { this.isAmmo = val; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { this.displayName = name; }
    public int getTier() { return tier; }
    public void setTier(int t) { this.tier = t; }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Category", category);
        tag.m_128405_("Price", price);
        tag.m_128359_("AllowedTeam", allowedTeam.name());
        tag.m_128365_("ItemStack", itemStack.m_41739_(new CompoundTag()));
        tag.m_128359_("Id", id);
        tag.m_128359_("DependencyId", dependencyId);
        tag.m_128405_("TreeX", treeX);
        tag.m_128405_("TreeY", treeY);
        tag.m_128379_("IsVehicle", isVehicle);
        tag.m_128379_("IsAmmo", isAmmo);
        tag.m_128379_("IsAttachment", isAttachment);
        tag.m_128379_("IsArmor", isArmor);
        // The icon key is written only under this condition, so on load a missing IconStack leaves
        // the constructor's fallback in place.
        if (iconStack != null && !iconStack.m_41619_()) {
            tag.m_128365_("IconStack", iconStack.m_41739_(new CompoundTag()));
        }
        tag.m_128359_("DisplayName", displayName);
        tag.m_128405_("Tier", tier);
        tag.m_128405_("Phase", phase);
        // Bundle stacks are written in list order as compound entries and read back in the same
        // order.
        ListTag bundleList = new ListTag();
        for (ItemStack stack : bundleItems) {
            bundleList.add(stack.m_41739_(new CompoundTag()));
        }
        tag.m_128365_("BundleItems", bundleList);
        return tag;
    }

    public static ShopItem fromNBT(CompoundTag tag) {
        // Category, Price and ItemStack are read without a presence check, so they come straight
        // from whatever the tag holds.
        String cat = tag.m_128461_("Category");
        int pr = tag.m_128451_("Price");
        ItemStack stack = ItemStack.m_41712_(tag.m_128469_("ItemStack"));
        // Every later key is checked for presence first. Absent keys give NONE, empty strings, 0,
        // or 1 for phase, and the flags need both presence and a true value, so a missing flag
        // reads as false.
        TeamType team = tag.m_128441_("AllowedTeam") ? TeamType.byName(tag.m_128461_("AllowedTeam")) : TeamType.NONE;
        ShopItem item = new ShopItem(cat, pr, stack, team);
        item.setId(tag.m_128441_("Id") ? tag.m_128461_("Id") : "");
        item.setDependencyId(tag.m_128441_("DependencyId") ? tag.m_128461_("DependencyId") : "");
        item.setTreeX(tag.m_128441_("TreeX") ? tag.m_128451_("TreeX") : 0);
        item.setTreeY(tag.m_128441_("TreeY") ? tag.m_128451_("TreeY") : 0);
        item.setVehicle(tag.m_128441_("IsVehicle") && tag.m_128471_("IsVehicle"));
        item.setAmmo(tag.m_128441_("IsAmmo") && tag.m_128471_("IsAmmo"));
        item.setAttachment(tag.m_128441_("IsAttachment") && tag.m_128471_("IsAttachment"));
        item.setArmor(tag.m_128441_("IsArmor") && tag.m_128471_("IsArmor"));
        if (tag.m_128441_("IconStack")) {
            item.setIconStack(ItemStack.m_41712_(tag.m_128469_("IconStack")));
        }
        item.setDisplayName(tag.m_128441_("DisplayName") ? tag.m_128461_("DisplayName") : "");
        item.setTier(tag.m_128441_("Tier") ? tag.m_128451_("Tier") : 0);
        item.setPhase(tag.m_128441_("Phase") ? tag.m_128451_("Phase") : 1);
        if (tag.m_128441_("BundleItems")) {
            // Type 10 is the NBT compound tag type, so the list is read as compound entries, each
            // turned back into a stack.
            ListTag bundleList = tag.m_128437_("BundleItems", 10);
            for (int i = 0; i < bundleList.size(); i++) {
                item.addBundleItem(ItemStack.m_41712_(bundleList.m_128728_(i)));
            }
        }
        return item;
    }
}
