/*
 * Carries one action-type string from the client to the server, where the handler plays the reload
 * sound at the sending player. Encoding, decoding and handling run as one round trip for each
 * message.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.world.ModSounds;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class PlayActionSoundPacket {
    private final String actionType;

    public PlayActionSoundPacket(String actionType) {
        this.actionType = actionType;
    }

    public static void encode(PlayActionSoundPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.actionType);
    }

    /**
     * Reads back the single string that encode wrote, so both sides must keep the same field
     * order.
     */
    public static PlayActionSoundPacket decode(FriendlyByteBuf buf) {
        return new PlayActionSoundPacket(buf.m_130277_());
    }

    public static void handle(PlayActionSoundPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || player.m_5833_()) return;

            // Only "RELOAD" does anything, and any other or null action type is silently ignored.
            if ("RELOAD".equals(msg.actionType)) {
                System.out.println("[CODMOD DEBUG] Server playing reload sound for " + player.m_7755_().getString());
                // Play reload sound to nearby players
                player.m_9236_().m_6269_(null, player, ModSounds.RELOAD.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        });
        ctx.setPacketHandled(true);
    }
}
