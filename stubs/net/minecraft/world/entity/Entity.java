// Stand-in for Minecraft's Entity (codmod stubs): a thing in a level with a UUID, position and rotation.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    /** Ticks this entity has lived. */
    public int f_19797_;
    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private RandomSource random;
    private double x, y, z;
    private float yRot, xRot;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() {
        // The source is seeded from the UUID, so its sequence is fixed per UUID; Minecraft seeds
        // each entity's source unpredictably.
        if (random == null) random = new RandomSource(uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits());
        return random;
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Host-facing: moves the entity and turns it. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Component m_7755_() {
        // Gives the type as literal text, where Minecraft uses a custom name or the type's
        // translated name.
        return Component.m_237113_(String.valueOf(type));
    }

    public Component m_5446_() {
        return m_7755_();
    }

    /** Host-facing: one game tick of this entity. */
    public void tick() {
        f_19797_++;
    }
}
