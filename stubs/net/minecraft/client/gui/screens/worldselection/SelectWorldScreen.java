// Stand-in for Minecraft's SelectWorldScreen (codmod stubs): an empty world list with a Cancel button.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    private final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.m_237113_("Select World"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        // Only a Cancel button here; Minecraft's screen also lists saved worlds and has search,
        // play and create controls.
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ - 28, 200, 20, Component.m_237113_("Cancel"), b -> m_7379_()));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, title, f_96543_ / 2, 8, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }
}
