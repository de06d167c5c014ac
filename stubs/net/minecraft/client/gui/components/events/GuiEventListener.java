// Stand-in for Minecraft's GuiEventListener (codmod stubs): mouse and key input of a screen or widget.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }   // mouse clicked

    default boolean m_6348_(double mouseX, double mouseY, int button) { return false; }   // mouse released

    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }  // dragged

    default boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }  // scrolled

    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }    // key pressed

    default boolean m_5534_(char c, int modifiers) { return false; }                       // char typed

    default void setFocused(boolean focused) {}
}
