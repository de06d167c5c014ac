// Stand-in for Minecraft's TitleScreen (codmod stubs): the main menu, a plain screen with its buttons.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.ModListScreen;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237113_("Minecraft"));
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 100;
        int y = f_96544_ / 4 + 48;
        // These are the only four buttons, while Minecraft's title screen also has Realms and
        // Quit, language and accessibility buttons, and the logo and splash text.
        m_142416_(new Button(x, y, 200, 20, Component.m_237113_("Singleplayer"), b -> f_96541_.m_91152_(new SelectWorldScreen(this))));
        m_142416_(new Button(x, y + 24, 200, 20, Component.m_237113_("Multiplayer"), b -> f_96541_.m_91152_(new JoinMultiplayerScreen(this))));
        m_142416_(new Button(x, y + 48, 200, 20, Component.m_237113_("Mods"), b -> f_96541_.m_91152_(new ModListScreen(this))));
        m_142416_(new Button(x, y + 72, 200, 20, Component.m_237113_("Options..."), b -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_))));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280039_(graphics);
        graphics.m_280653_(f_96547_, title, f_96543_ / 2, 30, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_6913_() { return false; }
}
