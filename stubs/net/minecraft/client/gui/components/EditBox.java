// Stand-in for Minecraft's EditBox (codmod stubs): a text field that takes focus on click and text when typed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String value) { this.value = value; }   // setValue

    public String m_94155_() { return value; }                  // getValue

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return f_93624_ && active && isMouseOver(mouseX, mouseY);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!f_93624_ || !active || !isFocused() || c < ' ' || c == 127) return false;
        // Text is always appended at the end with no length limit, while Minecraft's EditBox
        // inserts at the cursor and caps input at 32 characters by default.
        value += c;
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93624_ || !active || !isFocused()) return false;
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !value.isEmpty()) {
            value = value.substring(0, value.offsetByCodePoints(value.length(), -1));
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280056_(font, value + (isFocused() ? "_" : ""), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
