// Stand-in for Minecraft's DimensionDataStorage (codmod stubs): named SavedData, loaded from the previous server's save.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    /** The tags as last written, by this server or the previous one (the world's data files). */
    private final Map<String, CompoundTag> saved;

    /** Host-facing: saved holds the tags written by the previous server (may be empty). */
    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = new LinkedHashMap<>(saved);
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Host-facing: writes each SavedData marked changed since its last save through its save; the rest keeps its last written tag. */
    public Map<String, CompoundTag> saveAll() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            CompoundTag tag = e.getValue().saveIfDirty();
            if (tag != null) saved.put(e.getKey(), tag);
        }
        return new LinkedHashMap<>(saved);
    }
}
