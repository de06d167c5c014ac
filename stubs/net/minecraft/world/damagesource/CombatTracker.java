// Stand-in for Minecraft's CombatTracker (codmod stubs): remembers the last damage to word the death message.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    private final LivingEntity mob;
    private DamageSource last;

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    /** Host-facing: records damage taken (the host's hurt). */
    public void recordDamage(DamageSource source, float amount) {
        last = source;
    }

    /** "death.attack.<msgId>" with the victim's name, and the killer's when an entity caused it. */
    public Component m_19293_() {
        // Minecraft words falls and kills with a named item through other keys; this stub never
        // does.
        if (last == null) return Component.m_237110_("death.attack.generic", mob.m_5446_());
        if (last.m_7639_() != null) {
            return Component.m_237110_("death.attack." + last.m_19385_(), mob.m_5446_(), last.m_7639_().m_5446_());
        }
        return Component.m_237110_("death.attack." + last.m_19385_(), mob.m_5446_());
    }
}
