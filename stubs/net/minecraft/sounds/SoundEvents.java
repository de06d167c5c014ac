// Stand-in for Minecraft's SoundEvents (codmod stubs): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11686_ = of("entity.arrow.hit_player");          // kill alert
    public static final SoundEvent f_11871_ = of("entity.experience_orb.pickup");     // kill alert, second
    public static final SoundEvent f_11704_ = of("entity.player.attack.crit");        // kill feedback at the victim
    public static final SoundEvent f_12090_ = of("entity.wither.death");              // match lost
    public static final SoundEvent f_12496_ = of("ui.toast.challenge_complete");      // match won, new phase
    public static final SoundEvent f_12563_ = of("event.raid.horn");                  // match start
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(of("ui.button.click"));
    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(of("block.note_block.bass")); // refused click

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
