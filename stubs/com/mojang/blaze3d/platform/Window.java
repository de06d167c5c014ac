// Stand-in for Mojang's Window (codmod stubs): only the GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiWidth;
    private final int guiHeight;

    public Window(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int m_85445_() { return guiWidth; }    // GUI-scaled width

    public int m_85446_() { return guiHeight; }   // GUI-scaled height
}
