// Stand-in for Minecraft's LivingEntity (codmod stubs): health, attributes, effects, equipment and the combat tracker.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** Armor points of the armor pieces the mod hands out. */
    private static final Map<String, Integer> ARMOR_POINTS = Map.of(
            "minecraft:leather_helmet", 1, "minecraft:leather_chestplate", 3,
            "minecraft:leather_leggings", 2, "minecraft:leather_boots", 1,
            "minecraft:iron_helmet", 2, "minecraft:iron_chestplate", 6,
            "minecraft:iron_leggings", 5, "minecraft:iron_boots", 2);

    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<MobEffect, Integer> effectTicksLeft = new LinkedHashMap<>();
    private final CombatTracker combatTracker = new CombatTracker(this);
    private float health;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_));
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_));
        health = (float) attributes.get(Attributes.f_22276_).m_22115_();
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float m_21223_() { return health; }

    public float m_21233_() {
        // Reads only the base value; in Minecraft, maximum health is the attribute's full value,
        // with modifiers included.
        return (float) attributes.get(Attributes.f_22276_).m_22115_();
    }

    /** Health is kept between 0 and the maximum health. */
    public void m_21153_(float health) {
        this.health = Math.max(0f, Math.min(health, m_21233_()));
    }

    public void m_5634_(float amount) {
        if (health > 0f) m_21153_(health + amount);
    }

    public boolean m_6084_() { return health > 0f; }

    /** Adds an effect; an effect already running keeps the stronger amplifier and the longer time left. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        int left = effectTicksLeft.getOrDefault(effect.getEffect(), 0);
        // A weaker amplifier is refused here; Minecraft keeps it hidden, to take over when the
        // stronger effect ends.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == effect.getAmplifier() && left >= effect.getDuration()) return false;
        effects.put(effect.getEffect(), effect);
        effectTicksLeft.put(effect.getEffect(), effect.getDuration());
        return true;
    }

    public CombatTracker m_21231_() { return combatTracker; }

    /** Host-facing: the entity dies of source: health 0, and the death message names the cause. */
    public void die(DamageSource source) {
        combatTracker.recordDamage(source, health);
        health = 0f;
    }

    /** What is in an equipment slot (never null). */
    protected ItemStack getItemBySlot(EquipmentSlot slot) {
        // Always empty; in Minecraft this method is abstract, and each entity kind answers from
        // its own equipment.
        return ItemStack.f_41583_;
    }

    public ItemStack m_21205_() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    /** The armor points of the worn armor. */
    public int m_21230_() {
        // Minecraft reads the armor attribute instead; here only the eight listed pieces count,
        // and any other item adds 0.
        int points = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = getItemBySlot(slot);
            if (stack.m_41619_()) continue;
            points += ARMOR_POINTS.getOrDefault(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())), 0);
        }
        return points;
    }

    /** Effects run down by one tick. */
    @Override
    public void tick() {
        super.tick();
        Iterator<Map.Entry<MobEffect, Integer>> it = effectTicksLeft.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<MobEffect, Integer> e = it.next();
            if (e.getValue() <= 1) {
                effects.remove(e.getKey());
                it.remove();
            } else {
                e.setValue(e.getValue() - 1);
            }
        }
    }
}
