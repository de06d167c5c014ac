// Stand-in for Minecraft's ResourceKey (codmod stubs): names an entry, e.g. a dimension.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    /** Host-facing: a key for the given location. */
    public ResourceKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation m_135782_() { return location; }

    /**
     * This stub holds no registry name, unlike Minecraft's key, so equality compares the location
     * only.
     */
    @Override public String toString() { return "ResourceKey[" + location + "]"; }
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.location.equals(location); }
    @Override public int hashCode() { return location.hashCode(); }
}
