// Stand-in for Minecraft's AbstractContainerScreen (codmod stubs): a screen over a menu, with its panel position.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;          // menu
    protected int f_97726_ = 176;        // imageWidth
    protected int f_97727_ = 166;        // imageHeight
    protected int f_97735_;              // leftPos
    protected int f_97736_;              // topPos

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    /** Centres the panel. */
    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** Background (m_7286_), widgets, the items in the active slots, then labels (m_280003_). */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : f_97732_.f_38839_) {
            ItemStack stack = slot.f_40218_.m_8020_(slot.m_150661_());
            // Only the stacks are drawn here, with no slot highlight, tooltip or carried stack as
            // in Minecraft.
            if (slot.m_6659_() && !stack.m_41619_()) graphics.m_280203_(stack, f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
        }
        m_280003_(graphics, mouseX, mouseY);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title at the panel's top left. */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the title is drawn here, while Minecraft also draws the player-inventory label.
        graphics.m_280614_(f_96547_, title, f_97735_ + 8, f_97736_ + 6, 0xFF404040, false);
    }

    @Override
    public boolean m_7043_() { return false; }
}
