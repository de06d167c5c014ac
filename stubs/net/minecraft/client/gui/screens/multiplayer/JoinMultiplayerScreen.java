// Stand-in for Minecraft's JoinMultiplayerScreen (codmod stubs): an empty server list with a Back button.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private final Screen lastScreen;

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.m_237113_("Play Multiplayer"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        // Back is the only button here, while Minecraft also offers Join Server, Direct
        // Connection, Add, Edit, Delete and Refresh.
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ - 28, 200, 20, Component.m_237113_("Back"), b -> m_7379_()));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, title, f_96543_ / 2, 20, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }
}
