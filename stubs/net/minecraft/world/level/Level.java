// Stand-in for Minecraft's Level (codmod stubs): a flat world (ground below GROUND_Y) plus the blocks set on it; the client level shares a server level's blocks.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    /** Host-facing: the flat ground fills every y below this; its surface height is GROUND_Y. */
    public static final int GROUND_Y = 64;
    private static final int MIN_Y = -64;

    /**
     * Seeded with 0, so every level draws the same numbers; Minecraft's level random is not fixed.
     */
    public final RandomSource f_46441_ = new RandomSource(0L);
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks;
    private final Map<Long, Integer> columnTops;
    private final Level shared;
    private final ChunkSource chunkSource = new ChunkSource();
    private long gameTime;

    /** Host-facing: a server-side level with its own blocks. */
    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
        this.clientSide = false;
        this.blocks = new ConcurrentHashMap<>();
        this.columnTops = new ConcurrentHashMap<>();
        this.shared = null;
    }

    /** Host-facing: a client-side level over the same blocks, dimension and time as the given server level. */
    protected Level(Level serverLevel) {
        this.dimension = serverLevel.dimension;
        this.clientSide = true;
        this.blocks = serverLevel.blocks;
        this.columnTops = serverLevel.columnTops;
        this.shared = serverLevel;
    }

    /** Host-facing: takes over another level's blocks and time (the world a restarted server loads). */
    protected void copyWorldFrom(Level other) {
        blocks.putAll(other.blocks);
        columnTops.putAll(other.columnTops);
        gameTime = other.gameTime;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46467_() {
        return shared != null ? shared.m_46467_() : gameTime;
    }

    /** Host-facing: one tick of game time. */
    public void advanceTime() {
        gameTime++;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public abstract List<? extends Player> m_6907_();

    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) {
            if (p.m_20148_().equals(uuid)) return p;
        }
        return null;
    }

    public ChunkSource m_7726_() {
        return chunkSource;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos.getClass() == BlockPos.class ? pos : new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        if (state != null) return state;
        return pos.m_123342_() < GROUND_Y && pos.m_123342_() >= MIN_Y ? Blocks.GRASS_BLOCK.m_49966_() : Blocks.AIR.m_49966_();
    }

    /** Sets the block; flags (1 neighbours, 2 clients) change nothing here. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        blocks.put(key, state);
        columnTops.merge(column(key.m_123341_(), key.m_123343_()), key.m_123342_(), Math::max);
        // Always true, even outside the build height, where Minecraft's setBlock returns false.
        return true;
    }

    /** One above the highest non-air block of the column (MIN_Y when there is none). */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(GROUND_Y, columnTops.getOrDefault(column(x, z), MIN_Y) + 1);
        for (int y = top - 1; y >= MIN_Y; y--) {
            if (!isAir(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    private static boolean isAir(BlockState state) {
        return state == Blocks.AIR.m_49966_();
    }

    /** A sound at a position: on the server, heard by the players near it except the given one; on the client, played there. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Ignores except and only prints a line; Minecraft's client level plays the sound, and
        // only when the given player is the local one.
        if (clientSide) {
            System.out.println("[sound] " + sound.getLocation());
            return;
        }
        double range = Math.max(16.0, 16.0 * volume);
        for (Player p : m_6907_()) {
            if (p == except) continue;
            double dx = p.m_20185_() - x, dy = p.m_20186_() - y, dz = p.m_20189_() - z;
            if (dx * dx + dy * dy + dz * dz <= range * range) p.hearSound(sound, source, volume, pitch);
        }
    }

    /** A sound made by an entity, heard near it. */
    public void m_6269_(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
    }
}
