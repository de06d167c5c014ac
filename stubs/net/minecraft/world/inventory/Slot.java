// Stand-in for Minecraft's Slot (codmod stubs): one slot of a menu, over a container slot, at a panel position.
package net.minecraft.world.inventory;

import com.mojang.datafixers.util.Pair;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** The container the slot shows. */
    public final Container f_40218_;
    private final int containerSlot;
    /** The slot's index in its menu. */
    public int f_40219_;
    /** Position (x, y) within the menu's panel. */
    public final int f_40220_;
    public final int f_40221_;
    private Pair<ResourceLocation, ResourceLocation> background;

    public Slot(Container container, int containerSlot, int x, int y) {
        this.f_40218_ = container;
        this.containerSlot = containerSlot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** The slot's index in its container. */
    public int m_150661_() {
        return containerSlot;
    }

    /** Whether the slot is shown and usable. */
    public boolean m_6659_() {
        return true;
    }

    /** Whether the stack may be put in. */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** Whether the player may take the item out. */
    public boolean m_8010_(Player player) {
        return true;
    }

    /** The icon shown while the slot is empty (atlas, sprite), or null. */
    public Pair<ResourceLocation, ResourceLocation> m_7543_() {
        return background;
    }

    public Slot setBackground(ResourceLocation atlas, ResourceLocation sprite) {
        this.background = new Pair<>(atlas, sprite);
        return this;
    }
}
