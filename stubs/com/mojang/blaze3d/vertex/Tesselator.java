// Stand-in for Mojang's Tesselator (codmod stubs): one shared BufferBuilder; drawing does nothing.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }   // getInstance

    public BufferBuilder m_85915_() { return builder; }        // getBuilder

    public void m_85914_() {}                                   // end (draw)
}
