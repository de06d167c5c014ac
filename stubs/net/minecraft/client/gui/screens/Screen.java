// Stand-in for Minecraft's Screen (codmod stubs): keeps its widgets and sends input to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    protected Minecraft f_96541_;                                  // minecraft
    protected Font f_96547_;                                       // font
    public int f_96543_;                                           // width
    public int f_96544_;                                           // height
    protected final List<Renderable> f_169369_ = new ArrayList<>(); // renderables
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Host: called by Minecraft.setScreen (and on resize); sets the size, rebuilds the widgets. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        f_169369_.clear();
        children.clear();
        focused = null;
        m_7856_();
    }

    /** removed: called by Minecraft.setScreen on the screen it replaces. */
    public void m_7861_() {}

    /** init: subclasses add their widgets here. */
    protected void m_7856_() {}

    public List<? extends GuiEventListener> m_6702_() { return children; }   // children

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(f_169369_)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground: the dirt background with no level, else a dark tint over the world. */
    public void m_280273_(GuiGraphics graphics) {
        // This is one flat colour here, where Minecraft fills a vertical gradient over the world.
        if (f_96541_ != null && f_96541_.f_91073_ != null) graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
        else m_280039_(graphics);
    }

    /** renderDirtBackground */
    public void m_280039_(GuiGraphics graphics) {
        // This is one solid colour here, where Minecraft tiles the dirt texture.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF2B1E14);
    }

    private void setFocusedChild(GuiEventListener child) {
        if (focused != null && focused != child) focused.setFocused(false);
        focused = child;
        if (child != null) child.setFocused(true);
    }

    /** A click goes to the first child under it, which takes focus. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                setFocusedChild(child);
                return true;
            }
        }
        setFocusedChild(null);
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return focused != null && focused.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6050_(mouseX, mouseY, delta)) return true;
        }
        return false;
    }

    /** Escape closes the screen when m_6913_ allows it; other keys go to the focused child. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Tab and the arrow keys never move focus here, as they do in Minecraft's Screen.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    /** isPauseScreen (SvoPauseScreen answers true; DeploymentScreen: "Do not pause the game") */
    public boolean m_7043_() { return true; }

    /** shouldCloseOnEsc (DeploymentScreen: "Escape does not close the screen") */
    public boolean m_6913_() { return true; }

    /** onClose: back to no screen. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
