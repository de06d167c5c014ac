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
    private final Map<String, CompoundTag> saved;

    /** Host-facing: saved holds the tags written by the previous server (may be empty). */
    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = new LinkedHashMap<>(saved);
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.remove(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Host-facing: writes every SavedData through its save; data never asked for is kept as it was. */
    public Map<String, CompoundTag> saveAll() {
        Map<String, CompoundTag> out = new LinkedHashMap<>(saved);
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            out.put(e.getKey(), e.getValue().m_7176_(new CompoundTag()));
        }
        return out;
    }
}
