// Stand-in for Minecraft's Style (codmod stubs): only the font the mod sets.
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

public class Style {
    public static final Style f_131099_ = new Style(null);

    private final ResourceLocation font;

    private Style(ResourceLocation font) { this.font = font; }

    public Style m_131150_(ResourceLocation font) { return new Style(font); }
}
