// Stand-in for Minecraft's SoundSource (codmod stubs): the sound category the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only PLAYERS; Minecraft's enum has more categories, such as MASTER.
     */
    PLAYERS
}
