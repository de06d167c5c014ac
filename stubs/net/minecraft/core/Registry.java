// Stand-in for Minecraft's Registry (codmod stubs): id <-> value, with a default id for unknown lookups.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultId;

    /** Host-facing: unknown ids give the value registered under defaultId (null when none). */
    public Registry(ResourceLocation defaultId) { this.defaultId = defaultId; }

    /** Host-facing: registers a value under an id and returns it. */
    public <V extends T> V register(ResourceLocation id, V value) {
        // A duplicate id overwrites the old entry here, where Minecraft's registries reject it.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T m_7745_(ResourceLocation id) {
        T v = id == null ? null : byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    /** The id of a value; unregistered values give the default id (null when none). */
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultId;
    }
}
