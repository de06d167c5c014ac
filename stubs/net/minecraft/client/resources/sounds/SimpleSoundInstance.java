// Stand-in for Minecraft's SimpleSoundInstance (codmod stubs): a UI sound to play, known by its sound event.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private final SoundEvent sound;

    private SimpleSoundInstance(SoundEvent sound) {
        this.sound = sound;
    }

    /** A UI sound at the given pitch. */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        // Pitch and volume are dropped in all three factories; Minecraft's instance keeps both for
        // playback.
        return new SimpleSoundInstance(sound.m_203334_());
    }

    /** A UI sound at the given pitch. */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound);
    }

    /** A UI sound at the given pitch and volume. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound);
    }

    public SoundEvent getSound() {
        return sound;
    }
}
