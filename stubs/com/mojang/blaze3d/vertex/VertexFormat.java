// Stand-in for Mojang's VertexFormat (codmod stubs): only a marker with its draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLE_FAN }
}
