// Stand-in for Minecraft's MobEffects (codmod stubs): the effects the mod applies during the countdown.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness");
    public static final MobEffect f_19603_ = new MobEffect("minecraft:jump_boost");
}
