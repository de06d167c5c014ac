// Stand-in for Minecraft's Attribute (codmod stubs): an attribute id with its default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;
    private final double defaultValue;

    Attribute(String id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    /** Host-facing: the value a new entity starts with. */
    public double getDefaultValue() { return defaultValue; }

    @Override public String toString() { return id; }
}
