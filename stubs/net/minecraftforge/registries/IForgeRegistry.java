// Stand-in for Forge's IForgeRegistry (codmod stubs): a named registry holding entries by id.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * A class in this stub, where Forge declares an interface.
 */
public class IForgeRegistry<V> {
    private final String name;
    private final Map<String, V> entries = new LinkedHashMap<>();

    public IForgeRegistry(String name) {
        this.name = name;
    }

    /** Host: adds an entry; an id can only be registered once. */
    public void register(ResourceLocation id, V value) {
        if (entries.putIfAbsent(id.toString(), value) != null) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + name);
        }
    }
}
