// Stand-in for Minecraft's AbstractContainerMenu (codmod stubs): a menu's slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    /** The slots, by index. */
    public final List<Slot> f_38839_ = new ArrayList<>();

    /** Adds a slot, giving it the next index. */
    protected Slot addSlot(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** Sends changed slots to the client; the stand-in client reads the server's inventory directly, so nothing to send. */
    public void m_38946_() {
    }
}
