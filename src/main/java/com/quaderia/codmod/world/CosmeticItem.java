/*
 * Describes a cosmetic entry (a title, badge or profile banner) with an id, a fallback name and
 * description, a cost and an optional texture path, and round-trips it through a CompoundTag. Name
 * and description are looked up through keys built from the id and fall back to the stored text.
 * fromNBT passes every value it reads back through the constructor, so the constructor's null and
 * cost defaults apply again on load.
 */
package com.quaderia.codmod.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class CosmeticItem {

    public enum Category {
        TITLE("ТИТУЛЫ"),
        BADGE("ЗНАЧКИ"),
        BANNER("ФОНЫ ПРОФИЛЯ");

        private final String displayName;

        Category(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            // The key comes from the lowercased constant name, so BANNER gives
            // "gui.codmod.category.banner". The Russian displayName field is not returned here; it
            // is only matched by fromString.
            String key = "gui.codmod.category." + this.name().toLowerCase();
            return Component.m_237115_(key).getString();
        }

        /**
         * Matches either the constant name or the stored display text, ignoring case, so "badge"
         * gives BADGE. Null or unmatched input gives TITLE, so a missing or unknown Category tag
         * loads as a title instead of failing.
         */
        public static Category fromString(String name) {
            if (name == null) return TITLE;
            for (Category cat : values()) {
                if (cat.name().equalsIgnoreCase(name) || cat.displayName.equalsIgnoreCase(name)) {
                    return cat;
                }
            }
            return TITLE;
        }
    }

    private String id;
    private String name;
    private String description;
    private int cost;
    private Category category;
    private String texturePath; // Опциональный путь к текстуре

    /**
     * Normalizes input: null strings become empty, a null category becomes TITLE, and a negative
     * cost is clamped to 0 (for example, -5 becomes 0).
     */
    public CosmeticItem(String id, String name, String description, int cost, Category category, String texturePath) {
        this.id = id != null ? id : "";
        this.name = name != null ? name : "";
        this.description = description != null ? description : "";
        this.cost = Math.max(0, cost);
        this.category = category != null ? category : Category.TITLE;
        this.texturePath = texturePath != null ? texturePath : "";
    }

    public String getId() { return id; }
    
    public String getName() { 
        if (id != null && !id.isEmpty()) {
            String key = "gui.codmod.cosmetic." + id + ".name";
            String trans = Component.m_237115_(key).getString();
            // A resolved string equal to the key itself means there is no translation, so the
            // stored name is used. An empty id skips the lookup entirely.
            if (!trans.equals(key)) return trans;
        }
        return name; 
    }
    
    public String getDescription() { 
        if (id != null && !id.isEmpty()) {
            String key = "gui.codmod.cosmetic." + id + ".desc";
            String trans = Component.m_237115_(key).getString();
            if (!trans.equals(key)) return trans;
        }
        return description; 
    }
    
    public int getCost() { return cost; }
    public Category getCategory() { return category; }
    public String getTexturePath() { return texturePath; }

    // Сеттеры
    public void setName(String name) { this.name = name; }
    /**
     * Setters store values unchanged; the constructor's defaults are applied only at construction
     * and in fromNBT.
     */
    public void setDescription(String description) { this.description = description; }
    public void setCost(int cost) { this.cost = cost; }
    public void setCategory(Category category) { this.category = category; }
    public void setTexturePath(String texturePath) { this.texturePath = texturePath; }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Id", id);
        tag.m_128359_("Name", name);
        tag.m_128359_("Description", description);
        tag.m_128405_("Cost", cost);
        // The category is saved by constant name, which fromString matches back on load.
        tag.m_128359_("Category", category.name());
        tag.m_128359_("TexturePath", texturePath);
        return tag;
    }

    public static CosmeticItem fromNBT(CompoundTag tag) {
        String id = tag.m_128461_("Id");
        String name = tag.m_128461_("Name");
        String desc = tag.m_128461_("Description");
        int cost = tag.m_128451_("Cost");
        Category cat = Category.fromString(tag.m_128461_("Category"));
        String tex = tag.m_128461_("TexturePath");
        return new CosmeticItem(id, name, desc, cost, cat, tex);
    }
}
