/*
 * Replaces the player inventory screen's layout with a flat look tinted by team. After the
 * parent's setup runs, it removes every ImageButton from both widget lists. It also swaps slots 0
 * to 4 for HiddenSlot copies parked far off-screen, and swaps slot 45 for an SvoOffhandSlot at a
 * new position, so the slot list itself carries the new layout. The background pass draws a panel,
 * an accent bar coloured from ClientScoreboardState, a frame, a box behind each slot that is not a
 * HiddenSlot, and the player model. The label pass draws only one title.
 */
package com.quaderia.codmod.client.gui;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.client.ClientScoreboardState;
import com.mojang.datafixers.util.Pair;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SvoInventoryScreen extends InventoryScreen {
    public SvoInventoryScreen(Player pPlayer) {
        super(pPlayer);
    }

    @Override
    protected void m_7856_() {
        // The parent must run first, because it fills the widget lists and the slot list that the
        // steps below edit. Done earlier, there would be nothing to remove or replace.
        super.m_7856_();
        
        // Remove mobile recipe book and other image buttons
        this.f_169369_.removeIf(w -> w instanceof ImageButton);
        // Both lists are filtered, so no ImageButton is left in either one.
        this.m_6702_().removeIf(w -> w instanceof ImageButton);

        // Hide vanilla 2x2 crafting grid and output by moving them off-screen and disabling
        for (int i = 0; i <= 4; i++) {
            Slot oldSlot = this.f_97732_.m_38853_(i);
            // The instanceof check means a second run of this method on the same slot list does
            // not wrap an already replaced slot again.
            if (!(oldSlot instanceof HiddenSlot)) {
                // set keeps the object at the same index, so anything that reaches slots by index
                // still finds a slot there; only the object changes.
                this.f_97732_.f_38839_.set(i, new HiddenSlot(oldSlot));
            }
        }

        // Style the offhand slot
        Slot oldOffhand = this.f_97732_.m_38853_(45);
        if (!(oldOffhand instanceof SvoOffhandSlot)) {
            // 150 and 62 become the slot's new coordinates relative to the panel; the container
            // and index are taken from the old slot.
            this.f_97732_.f_38839_.set(45, new SvoOffhandSlot(oldOffhand, 150, 62));
        }
    }

    /**
     * Draws only the translated title, at (46, 6), in white without shadow; super is not called,
     * so the parent's labels never appear.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // No vanilla crafting labels
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.codmod.inventory.title"), 46, 6, 0xFFFFFFFF, false);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Every shape below is offset from x and y; f_97726_ and f_97727_ are added to them as the
        // panel's horizontal and vertical extent.
        int x = this.f_97735_;
        int y = this.f_97736_;

        // 1. Background Panel
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF0D0E12); // Sleek dark background

        // Accent stripe & Outline
        int accentColor = 0xFFFFAA00; // Default accent when no team is set
        // The null checks guard the lookup by the player's m_20148_ value. The accent keeps its
        // default when the lookup returns null or the team is NONE.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            PlayerData stats = ClientScoreboardState.getPlayerStats(this.f_96541_.f_91074_.m_20148_());
            if (stats != null) {
                TeamType team = stats.getTeam();
                if (team != TeamType.NONE) {
                    accentColor = team.getColor();
                }
            }
        }
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + 2, accentColor); // Top highlight bar
        drawBorderBox(guiGraphics, x, y, this.f_97726_, this.f_97727_, 0x1AFFFFFF); // Subtle border

        // 2. Sleek Character Stats Frame
        int px = x + 25;
        // Relative to the panel, the frame spans 25 to 168 across and 18 to 79 down.
        int py = y + 18;
        int pw = 143;
        int ph = 61;
        guiGraphics.m_280509_(px, py, px + pw, py + ph, 0x0CFFFFFF); // Faint inner box
        drawBorderBox(guiGraphics, px, py, pw, ph, 0x22FFFFFF); // Faint inner border

        // 3. Custom Redrawn Slots (Clean, high-contrast panels)
        for (Slot slot : this.f_97732_.f_38839_) {
            // HiddenSlot copies sit at (-2000, -2000), so skipping them avoids drawing boxes far
            // outside the panel.
            if (!(slot instanceof HiddenSlot)) {
                // The box starts one pixel up and left of the slot position and is 18 pixels
                // square. For example, a slot at (8, 84) gets a box from (x+7, y+83) to (x+25,
                // y+101).
                int slotX = x + slot.f_40220_ - 1;
                int slotY = y + slot.f_40221_ - 1;
                guiGraphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, 0x15FFFFFF); // Glowing slot
                drawBorderBox(guiGraphics, slotX, slotY, 18, 18, 0x22FFFFFF); // Faint slot border
            }
        }

        // 4. Draw 3D player model inside the beautiful frame
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            // The model is anchored at (x+96, y+75) with scale 30. The two float arguments are the
            // cursor's horizontal distance from the anchor and its vertical distance from a point
            // 50 pixels above it, so the model turns with the mouse.
            m_274545_(guiGraphics, x + 96, y + 75, 30, (float)(x + 96) - mouseX, (float)(y + 75 - 50) - mouseY, this.f_96541_.f_91074_);
        }
    }

    /**
     * Draws a one-pixel outline just inside the rectangle as four fills. Corner pixels are painted
     * twice, so with translucent colours they come out slightly stronger.
     */
    private void drawBorderBox(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        // Top border
        graphics.m_280509_(x, y, x + w, y + 1, color);
        // Bottom border
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        // Left border
        graphics.m_280509_(x, y, x + 1, y + h, color);
        // Right border
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    public static class HiddenSlot extends Slot {
        public HiddenSlot(Slot parent) {
            super(parent.f_40218_, parent.m_150661_(), -2000, -2000);
            // The superclass constructor only takes container, index and position, so f_40219_ is
            // copied across by hand.
            this.f_40219_ = parent.f_40219_;
        }

        @Override
        public boolean m_6659_() {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }
    }

    public static class SvoOffhandSlot extends Slot {
        public SvoOffhandSlot(Slot parent, int customX, int customY) {
            super(parent.f_40218_, parent.m_150661_(), customX, customY);
            this.f_40219_ = parent.f_40219_;
            // The parent's background icon pair is carried over through setBackground only when it
            // is non-null.
            Pair<ResourceLocation, ResourceLocation> icon = parent.m_7543_();
            if (icon != null) {
                this.setBackground(icon.getFirst(), icon.getSecond());
            }
        }
    }
}
