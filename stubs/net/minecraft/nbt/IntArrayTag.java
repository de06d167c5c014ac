// Stand-in for Minecraft's IntArrayTag (codmod stubs): holds UUIDs written by CompoundTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] values;

    IntArrayTag(int[] values) { this.values = values; }

    int[] values() { return values; }
    public byte getId() { return 11; }
    public IntArrayTag m_6426_() { return new IntArrayTag(values.clone()); }

    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) out.writeInt(v);
    }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }
    @Override public int hashCode() { return Arrays.hashCode(values); }
    /**
     * Separates values with a comma and a space; Minecraft prints them with no space.
     */
    @Override public String toString() { return Arrays.toString(values).replace("[", "[I;"); }
}
