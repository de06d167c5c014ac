// Stand-in for Minecraft's Inventory (codmod stubs): 36 main slots (0-8 the hotbar), 4 armor slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** Main slots 0-35; 0-8 are the hotbar. */
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    /** Host-facing: armor slots 0-3 (feet, legs, chest, head), container slots 36-39. */
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    /** Host-facing: the offhand, container slot 40. */
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    /** The selected hotbar slot, 0-8. */
    public int f_35977_;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Host-facing: the stack in the selected hotbar slot. */
    public ItemStack getSelected() {
        return f_35974_.get(f_35977_);
    }

    /** Puts the stack in the first empty main slot; false when there is none (stacks are not merged). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                // The given stack itself is stored; Minecraft stores a copy and shrinks the given
                // stack to zero.
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public int m_6643_() {
        return f_35974_.size() + armor.size() + offhand.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        List<ItemStack> list = listOf(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        List<ItemStack> list = listOf(slot);
        // A null stack is stored as empty here; Minecraft's NonNullList lists throw on null.
        if (list != null) list.set(indexIn(slot), stack == null ? ItemStack.f_41583_ : stack);
    }

    public void m_6211_() {
        Collections.fill(f_35974_, ItemStack.f_41583_);
        Collections.fill(armor, ItemStack.f_41583_);
        Collections.fill(offhand, ItemStack.f_41583_);
    }

    private List<ItemStack> listOf(int slot) {
        if (slot < 0) return null;
        if (slot < 36) return f_35974_;
        if (slot < 40) return armor;
        if (slot < 41) return offhand;
        return null;
    }

    private static int indexIn(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }
}
