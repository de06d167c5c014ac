// Stand-in for Forge's ForgeRegistries (codmod stubs): the registries the mod registers into.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;

public class ForgeRegistries {
    /**
     * Only sound events exist in this stub, unlike Forge's many registries.
     */
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new IForgeRegistry<>("minecraft:sound_event");
}
