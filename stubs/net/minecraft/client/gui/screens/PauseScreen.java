// Stand-in for Minecraft's PauseScreen (codmod stubs): the game menu opened by Escape in game.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        // showPauseMenu is ignored and the buttons are always added, where Minecraft adds no menu
        // when it is false.
        super(Component.m_237113_("Game Menu"));
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 102;
        m_142416_(new Button(x, f_96544_ / 4 + 24, 204, 20, Component.m_237113_("Back to Game"), b -> m_7379_()));
        m_142416_(new Button(x, f_96544_ / 4 + 48, 204, 20, Component.m_237113_("Options..."), b -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_))));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, title, f_96543_ / 2, 40, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
