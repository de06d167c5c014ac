// Stand-in for Minecraft's KeyMapping (codmod stubs): a named key with held state and counted presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        // Unlike the game's, the mapping isn't registered by name or key, and the category is
        // dropped.
        this.key = InputConstants.Type.KEYSYM.m_84895_(keyCode);
    }

    /** The mapping's name (translation key). */
    public String m_90860_() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** Whether the key is held down. */
    public boolean m_90857_() {
        return down;
    }

    /** Takes one counted press; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    void click() {
        clickCount++;
    }

    void setDown(boolean down) {
        this.down = down;
    }
}
