// Stand-in for Minecraft's DeathScreen (codmod stubs): the cause of death and a respawn button.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath;

    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        // The hardcore flag is ignored and the title is always "You Died!", where Minecraft shows
        // a game-over title in hardcore.
        super(Component.m_237113_("You Died!"));
        this.causeOfDeath = causeOfDeath;
    }

    @Override
    protected void m_7856_() {
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20, Component.m_237113_("Respawn"), b -> {
            if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_7583_();
            f_96541_.m_91152_(null);
        }));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x60500000);
        graphics.m_280653_(f_96547_, title, f_96543_ / 2, 30, 0xFFFFFFFF);
        if (causeOfDeath != null) graphics.m_280653_(f_96547_, causeOfDeath, f_96543_ / 2, 85, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() { return false; }
}
