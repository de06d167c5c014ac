// Stand-in for Mojang's DefaultVertexFormat (codmod stubs): the position+texture format the mod names.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat();   // position, texture
}
