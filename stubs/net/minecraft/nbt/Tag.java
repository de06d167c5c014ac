// Stand-in for Minecraft's NBT Tag (codmod stubs): a typed value with an id, copy and a binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** Host-facing: the NBT type id (1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array). */
    byte getId();

    Tag m_6426_();

    /** Host-facing: writes the payload (FriendlyByteBuf uses it for item tags). */
    void write(DataOutput out) throws IOException;

    /** Host-facing: reads a payload of the given type id. */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new NumericTag(id, in.readByte());
            case 2: return new NumericTag(id, in.readShort());
            case 3: return new NumericTag(id, in.readInt());
            case 4: return new NumericTag(id, in.readLong());
            case 5: return new NumericTag(id, in.readFloat());
            case 6: return new NumericTag(id, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: return ListTag.read(in);
            case 10: return CompoundTag.read(in);
            case 11: {
                int[] v = new int[in.readInt()];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            // Ids 0, 7 (byte array) and 12 (long array) also land here, though Minecraft reads
            // them.
            default: throw new IOException("Unknown NBT type " + id);
        }
    }
}
