// Stand-in for Minecraft's FriendlyByteBuf (codmod stubs): a ByteBuf over a real netty buffer, plus the
// string, enum, UUID and item methods the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /** Reads and writes the source buffer's bytes (netty's DuplicatedByteBuf does the ByteBuf part). */
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /** Strings: an int byte length, then UTF-8 bytes. */
    public FriendlyByteBuf m_130070_(String s) {
        // An int length prefix and no length cap, where Minecraft writes a VarInt and limits
        // strings to 32767 characters.
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeInt(b.length);
        writeBytes(b);
        return this;
    }

    public String m_130277_() {
        int n = readInt();
        if (n < 0 || n > readableBytes()) throw new IndexOutOfBoundsException("bad string length " + n);
        byte[] b = new byte[n];
        readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        // The ordinal as a four-byte int; Minecraft writes a VarInt.
        writeInt(value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[readInt()];
    }

    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    /** Items: present flag, then id, count and the tag (if any) in binary NBT. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) {
            writeBoolean(false);
            return this;
        }
        writeBoolean(true);
        // An id string and an int count here; Minecraft writes the numeric registry id and one
        // count byte.
        m_130070_(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())));
        writeInt(stack.getCount());
        CompoundTag tag = stack.m_41783_();
        // A boolean flags the tag here; Minecraft writes an end byte for no tag.
        writeBoolean(tag != null);
        if (tag != null) {
            try (ByteBufOutputStream out = new ByteBufOutputStream(this)) {
                tag.write(out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(m_130277_()));
        ItemStack stack = item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item, readInt());
        if (item == Items.f_41852_) readInt();
        if (readBoolean()) {
            try (ByteBufInputStream in = new ByteBufInputStream(this)) {
                CompoundTag tag = (CompoundTag) Tag.read((byte) 10, in);
                if (!stack.m_41619_()) stack.m_41751_(tag);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return stack;
    }
}
