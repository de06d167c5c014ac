// Stand-in for Minecraft's TextureManager (codmod stubs): textures registered by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    /** register */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** register a dynamic texture under a new id made from the name. */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        // Without Minecraft's _1, _2 counter suffix, a reused name replaces and closes the earlier
        // texture.
        ResourceLocation id = new ResourceLocation("minecraft", "dynamic/" + name.toLowerCase(Locale.ROOT));
        m_118495_(id, texture);
        return id;
    }

    /** release */
    public void m_118513_(ResourceLocation id) {
        AbstractTexture old = textures.remove(id);
        if (old != null) old.close();
    }
}
