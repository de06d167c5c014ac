// Stand-in for Minecraft's SoundManager (codmod stubs): each play is printed as `[sound] id`.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void m_120367_(SimpleSoundInstance sound) {
        System.out.println("[sound] " + sound.getSound().getLocation());
    }
}
