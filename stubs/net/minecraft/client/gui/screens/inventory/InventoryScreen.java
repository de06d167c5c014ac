// Stand-in for Minecraft's InventoryScreen (codmod stubs): the player's inventory panel with the recipe-book button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("minecraft", "textures/gui/container/inventory.png");
    private static final ResourceLocation RECIPE_BUTTON = new ResourceLocation("minecraft", "textures/gui/recipe_button.png");

    public InventoryScreen(Player player) {
        super(player.inventoryMenu, Component.m_237113_("Crafting"));
    }

    /** Adds the recipe-book button (the recipe book itself is not modelled: it does nothing). */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        m_142416_(new ImageButton(f_97735_ + 104, f_96544_ / 2 - 22, 20, 18, RECIPE_BUTTON, b -> {}));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280163_(BACKGROUND, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_, 256, 256);
        m_274545_(graphics, f_97735_ + 51, f_97736_ + 75, 30, f_97735_ + 51 - mouseX, f_97736_ + 25 - mouseY, f_96541_.f_91074_);
    }

    /** Draws an entity following the mouse: no model here, so nothing is drawn. */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {}
}
