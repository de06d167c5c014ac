// Stand-in for Minecraft's MobEffectInstance (codmod stubs): an effect with duration and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        // ambient, visible and showIcon are dropped here; Minecraft keeps them on the instance.
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** Host-facing: the effect type. */
    public MobEffect getEffect() { return effect; }
    /** Host-facing: duration in ticks. */
    public int getDuration() { return duration; }
    /** Host-facing: the amplifier. */
    public int getAmplifier() { return amplifier; }

    @Override public String toString() { return effect + " x " + duration + ", amplifier: " + amplifier; }
}
