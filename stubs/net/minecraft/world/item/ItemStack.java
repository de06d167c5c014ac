// Stand-in for Minecraft's ItemStack (codmod stubs): an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.f_41852_ : item;
        this.count = count;
    }

    /** Reads a stack written by m_41739_; an unknown id gives an empty stack. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        Item item;
        try {
            item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(nbt.m_128461_("id")));
        } catch (IllegalArgumentException e) {
            return f_41583_;
        }
        if (item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, nbt.m_128451_("Count"));
        if (nbt.m_128425_("tag", 10)) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag nbt) {
        nbt.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(item)));
        // Written as an int here; Minecraft writes Count as a byte, so counts over 127 do not
        // survive there.
        nbt.m_128405_("Count", count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    public boolean m_41619_() { return this == f_41583_ || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** Host-facing: the number of items. */
    public int getCount() { return m_41619_() ? 0 : count; }
    /** Host-facing: sets the number of items. */

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }
    public CompoundTag m_41783_() { return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** The compound under key in the tag, or null. */
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    /** The custom name (kept as display.Name in the tag), else the item's translation key. */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        // Read as plain text; Minecraft parses display.Name as JSON text, so a name the game wrote
        // would show here as raw JSON.
        if (display != null && display.m_128425_("Name", 8)) return Component.m_237113_(display.m_128461_("Name"));
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        return Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'));
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41737_("display");
        if (display == null) {
            display = new CompoundTag();
            m_41784_().m_128365_("display", display);
        }
        // Stored as plain text; Minecraft writes JSON and removes the name when given null.
        display.m_128359_("Name", name.getString());
        return this;
    }

    @Override public String toString() { return getCount() + " " + m_41720_() + (m_41782_() ? tag.toString() : ""); }
}
