// Stand-in for Minecraft's Projectile (codmod stubs): something shot or thrown, with the entity that fired it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Entity m_19749_() {
        // Held directly; Minecraft stores the owner's UUID and looks the entity up again when
        // needed.
        return owner;
    }

    /** Host-facing: the entity that fired it. */
    public void setOwner(Entity owner) {
        this.owner = owner;
    }
}
