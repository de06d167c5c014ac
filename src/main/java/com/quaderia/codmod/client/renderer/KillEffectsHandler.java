package com.quaderia.codmod.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * All state is static and shared. onKillConfirmed and the crosshair render both read and write it.
 */
@Mod.EventBusSubscriber(modid = "codmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class KillEffectsHandler {

    private static int ticksRemaining = 0;
    private static String victimName = "";
    private static int rewardAmount = 0;

    /**
     * Each call restarts the effect at full length, so a second kill before it ends replaces the
     * shown name and reward. victim must be non-null, because the render upper-cases it.
     */
    public static void onKillConfirmed(String victim, int reward) {
        // Counted down once per rendered crosshair overlay
        ticksRemaining = 45;
        victimName = victim;
        rewardAmount = reward;

        Minecraft mc = Minecraft.m_91087_();
        // With no player the sounds are skipped, but the overlay state is still set.
        if (mc.f_91074_ != null) {
            // Primary alert sound
            mc.f_91074_.m_5496_(SoundEvents.f_11686_, 1.0f, 0.95f);
            // And a secondary, quieter sound
            mc.f_91074_.m_5496_(SoundEvents.f_11871_, 0.7f, 0.55f);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay().id() != VanillaGuiOverlay.CROSSHAIR.id()) {
            return;
        }

        if (ticksRemaining <= 0) {
            return;
        }

        // The count drops before alpha is worked out. The first drawn frame therefore sees 44 and
        // the last sees 1; at 0 alpha is 0 and nothing is drawn.
        ticksRemaining--;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        int centerX = width / 2;
        int centerY = height / 2;

        // Alpha fade in/out timings
        float alpha = 1.0f;
        // From 44 to 41 alpha steps 0.2, 0.4, 0.6, 0.8. From 40 to 12 it stays at 1. From 11 to 0
        // it runs 11/12 down to 0.
        if (ticksRemaining > 40) {
            // Fade in fast over 5 ticks
            alpha = (45 - ticksRemaining) / 5.0f;
        } else if (ticksRemaining < 12) {
            // Fade out over 12 ticks
            alpha = ticksRemaining / 12.0f;
        }
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));
        // The font draws an alpha byte below 4 as opaque, so a frame faded that far draws nothing.
        if ((int) (alpha * 255) < 4) {
            return;
        }
        // Alpha fills the top byte of an ARGB int. At full alpha 255 << 24 is negative as an int,
        // but the bit pattern is still right.
        int colorAlpha = ((int) (alpha * 255) << 24);

        int yellowColor = 0xFFAA00 | colorAlpha;
        int redColor = 0xFF2E2E | colorAlpha;
        int greenColor = 0x55FF55 | colorAlpha;
        int whiteColor = 0xFFFFFF | colorAlpha;

        int startY = centerY + 35;

        graphics.m_280168_().m_85836_();

        // Zoom/scale effect on skull
        if (ticksRemaining > 38) {
            // Scale is 1.48 at ticksRemaining 44 and falls by 0.08 per frame to 1.08 at 39. From
            // 38 on this block is skipped and the size is 1.
            float scale = 1.0f + (ticksRemaining - 38) * 0.08f;
            graphics.m_280168_().m_252880_(centerX, startY, 0);
            graphics.m_280168_().m_85841_(scale, scale, 1.0f);
            graphics.m_280168_().m_252880_(-centerX, -startY, 0);
        }

        // Skull emoji
        String skull = "💀";
        int skullWidth = mc.f_91062_.m_92895_(skull);
        
        // Scale the skull large
        graphics.m_280168_().m_85836_();
        // Shifting left by 1.2 times the width, half of the 2.4 factor, centres the enlarged
        // skull. A width of 10 draws 24 wide, starting 12 left of centre.
        graphics.m_280168_().m_252880_(centerX - (skullWidth * 1.2f), startY, 0);
        graphics.m_280168_().m_85841_(2.4f, 2.4f, 1.0f);
        graphics.m_280056_(mc.f_91062_, skull, 0, 0, redColor, false);
        graphics.m_280168_().m_85849_();

        int textY = startY + 28;

        // Render elimination texts
        String titleText = "УБИЙСТВО ПОДТВЕРЖДЕНО";
        int titleWidth = mc.f_91062_.m_92895_(titleText);
        graphics.m_280056_(mc.f_91062_, titleText, centerX - titleWidth / 2, textY, yellowColor, true);

        String elimText = "ЛИКВИДИРОВАН " + victimName.toUpperCase();
        int elimWidth = mc.f_91062_.m_92895_(elimText);
        graphics.m_280056_(mc.f_91062_, elimText, centerX - elimWidth / 2, textY + 12, whiteColor, true);

        String rewardText = "+" + rewardAmount + " руб.";
        int rewardWidth = mc.f_91062_.m_92895_(rewardText);
        graphics.m_280056_(mc.f_91062_, rewardText, centerX - rewardWidth / 2, textY + 24, greenColor, true);

        graphics.m_280168_().m_85849_();
    }
}
