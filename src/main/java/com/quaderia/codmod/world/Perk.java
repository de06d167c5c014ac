/*
 * Models a perk in a branch: an id, a fallback name and description, a non-negative cost, an icon
 * path, one effect type with a numeric value, and the id of the preceding perk (empty for a root).
 * Name, description and the effect line are resolved through keys built from the id or the effect
 * type, and fall back to stored text or built-in English formats. toNBT writes every field, and
 * fromNBT feeds them back through the full constructor, so its defaults apply again on load.
 */
package com.quaderia.codmod.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class Perk {

    public enum EffectType {
        /**
         * The unit suffix is returned by getUnit. The display text stored here is not used by
         * getDisplayName, which builds a key from the constant name.
         */
        DAMAGE_REDUCTION("Снижение урона (%)", "%"),
        MAX_HEALTH_BOOST("Увеличение ХП (+ХП)", " HP"),
        MOVEMENT_SPEED_BOOST("Скорость бега (%)", "%"),
        MILITARY_TOKENS_BOOST("Бонус жетонов (%)", "%"),
        HEALTH_REGEN("Регенерация HP", "/сек");

        private final String displayName;
        private final String unit;

        EffectType(String displayName, String unit) {
            this.displayName = displayName;
            this.unit = unit;
        }

        public String getDisplayName() {
            String key = "gui.codmod.perk_effect." + this.name().toLowerCase();
            return Component.m_237115_(key).getString();
        }

        public String getUnit() {
            return unit;
        }

        /**
         * Compares only against constant names, ignoring case. Null, empty or unknown names all
         * give DAMAGE_REDUCTION, because equalsIgnoreCase(null) returns false.
         */
        public static EffectType byName(String name) {
            for (EffectType type : EffectType.values()) {
                if (type.name().equalsIgnoreCase(name)) return type;
            }
            return DAMAGE_REDUCTION;
        }
    }

    private String id;
    private String name;
    private String description;
    private int cost;
    private String iconPath; // Путь к текстуре иконки
    private EffectType effectType;
    private float effectValue;
    /**
     * Kept non-null: both constructors and setDependencyId replace null with "".
     */
    private String dependencyId = ""; // ID предыдущего перка в ветке (пустой - если это корневой перк)

    public Perk(String id, String name, String description, int cost, String iconPath, EffectType effectType, float effectValue) {
        // Delegates with an empty dependency, so a perk built this way is a root of its branch.
        this(id, name, description, cost, iconPath, effectType, effectValue, "");
    }

    /**
     * id, name and description are stored as given. Cost is clamped at 0, a null or empty icon
     * path becomes the star icon, and a null effect type becomes DAMAGE_REDUCTION.
     */
    public Perk(String id, String name, String description, int cost, String iconPath, EffectType effectType, float effectValue, String dependencyId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.cost = Math.max(0, cost);
        this.iconPath = iconPath != null && !iconPath.isEmpty() ? iconPath : "perk_legendary_star.png";
        this.effectType = effectType != null ? effectType : EffectType.DAMAGE_REDUCTION;
        this.effectValue = effectValue;
        this.dependencyId = dependencyId != null ? dependencyId : "";
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { 
        if (id != null && !id.isEmpty()) {
            String key = "gui.codmod.perk." + id + ".name";
            String trans = Component.m_237115_(key).getString();
            if (!trans.equals(key)) return trans;
        }
        return name; 
    }
    public void setName(String name) { this.name = name; }

    public String getDescription() { 
        if (id != null && !id.isEmpty()) {
            String key = "gui.codmod.perk." + id + ".desc";
            String trans = Component.m_237115_(key).getString();
            if (!trans.equals(key)) return trans;
        }
        return description; 
    }
    public void setDescription(String description) { this.description = description; }

    public int getCost() { return cost; }
    public void setCost(int cost) { this.cost = cost; }

    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }

    public EffectType getEffectType() { return effectType; }
    public void setEffectType(EffectType effectType) { this.effectType = effectType; }

    public float getEffectValue() { return effectValue; }
    public void setEffectValue(float effectValue) { this.effectValue = effectValue; }

    public String getDependencyId() { return dependencyId; }
    public void setDependencyId(String dependencyId) { this.dependencyId = dependencyId != null ? dependencyId : ""; }

    /**
     * Возвращает отформатированную строку значения эффекта
     */
    public String getFormattedEffect() {
        // The key is built from the effect type, for example
        // "gui.codmod.perk_fmt.movement_speed_boost". The translated text is then used as a
        // String.format pattern with one numeric argument.
        String key = "gui.codmod.perk_fmt." + this.effectType.name().toLowerCase();
        String fmt = Component.m_237115_(key).getString();
        if (fmt.equals(key)) {
            // Fallback to English format if the translation is missing
            switch (effectType) {
                // Percentage effects are stored as fractions and scaled by 100, so 0.15 gives
                // "Damage: -15%". %.0f rounds to whole numbers.
                case DAMAGE_REDUCTION: return String.format("Damage: -%.0f%%", effectValue * 100);
                case MAX_HEALTH_BOOST: return String.format("Max Health: +%.0f HP", effectValue);
                case MOVEMENT_SPEED_BOOST: return String.format("Speed: +%.0f%%", effectValue * 100);
                case MILITARY_TOKENS_BOOST: return String.format("Token Bonus: +%.0f%%", effectValue * 100);
                // Regeneration keeps one decimal, so 0.5 gives "Health Regen: +0.5 HP/sec".
                case HEALTH_REGEN: return String.format("Health Regen: +%.1f HP/sec", effectValue);
                default: return "";
            }
        }
        // A translated pattern receives the same argument as the fallback: the raw value for
        // regeneration and health, and the value times 100 for the rest (a speed of 0.2 passes
        // 20.0). The pattern must accept a single floating-point argument, or String.format
        // throws.
        if (effectType == EffectType.HEALTH_REGEN) {
            return String.format(fmt, effectValue);
        } else {
            return String.format(fmt, effectType == EffectType.MAX_HEALTH_BOOST ? effectValue : effectValue * 100);
        }
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Id", id);
        tag.m_128359_("Name", name);
        tag.m_128359_("Description", description);
        tag.m_128405_("Cost", cost);
        tag.m_128359_("IconPath", iconPath);
        tag.m_128359_("EffectType", effectType.name());
        // The effect value is saved as a float, matching the float read in fromNBT.
        tag.m_128350_("EffectValue", effectValue);
        tag.m_128359_("DependencyId", dependencyId);
        return tag;
    }

    public static Perk fromNBT(CompoundTag tag) {
        String id = tag.m_128461_("Id");
        String name = tag.m_128461_("Name");
        String desc = tag.m_128461_("Description");
        int cost = tag.m_128451_("Cost");
        String icon = tag.m_128461_("IconPath");
        EffectType type = EffectType.byName(tag.m_128461_("EffectType"));
        float value = tag.m_128457_("EffectValue");
        // DependencyId is read only when the tag reports that key, so tags without it load as root
        // perks.
        String dep = tag.m_128441_("DependencyId") ? tag.m_128461_("DependencyId") : "";
        return new Perk(id, name, desc, cost, icon, type, value, dep);
    }
}
