// Stand-in for Minecraft's numeric NBT tags (codmod stubs): one class for byte/short/int/long/float/double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * One class covers ids 1 to 6, unlike Minecraft's separate ByteTag through DoubleTag classes; the
 * id alone picks the written width and the text suffix.
 */
public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public byte getId() { return id; }
    Number value() { return value; }
    public NumericTag m_6426_() { return this; }

    public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1: out.writeByte(value.byteValue()); break;
            case 2: out.writeShort(value.shortValue()); break;
            case 3: out.writeInt(value.intValue()); break;
            case 4: out.writeLong(value.longValue()); break;
            case 5: out.writeFloat(value.floatValue()); break;
            default: out.writeDouble(value.doubleValue());
        }
    }

    @Override public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && t.value.equals(value);
    }
    @Override public int hashCode() { return value.hashCode() * 31 + id; }

    @Override public String toString() {
        String suffix = switch (id) { case 1 -> "b"; case 2 -> "s"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; };
        return value + suffix;
    }
}
