/*
 * Server-to-client message with a victim name and a reward amount, which the client passes to
 * ClientPacketHandler.handleKillNotification and reads through the getters. encode writes the name
 * and then the int, and decode reads them back in that order, so the two methods must stay in
 * step.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class KillNotificationPacket {
    private final String victimName;
    private final int rewardAmount;

    public KillNotificationPacket(String victimName, int rewardAmount) {
        this.victimName = victimName;
        this.rewardAmount = rewardAmount;
    }

    public String getVictimName() { return victimName; }
    public int getRewardAmount() { return rewardAmount; }

    public static void encode(KillNotificationPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.victimName);
        buf.writeInt(msg.rewardAmount);
    }

    public static KillNotificationPacket decode(FriendlyByteBuf buf) {
        return new KillNotificationPacket(buf.m_130277_(), buf.readInt());
    }

    public static void handle(KillNotificationPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor runs the inner call only on the client dist, so the client-only
        // ClientPacketHandler code is not run on a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientPacketHandler.handleKillNotification(msg);
        }));
        ctx.setPacketHandled(true);
    }
}
