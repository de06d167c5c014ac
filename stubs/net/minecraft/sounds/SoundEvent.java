// Stand-in for Minecraft's SoundEvent (codmod stubs): a sound id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }

    /** Host-facing: the sound id, printed as "[sound] id". */
    public ResourceLocation getLocation() { return location; }

    @Override public String toString() { return location.toString(); }
}
