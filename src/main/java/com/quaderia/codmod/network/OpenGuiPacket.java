/*
 * Carries one int screen selector from server to client. encode and decode write and read that
 * single int in the same order. handle queues the screen opening with enqueueWork and only calls
 * into ClientPacketHandler when running on the client, then marks the packet handled.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client request to open a screen: 0 the admin panel, 1 team selection, 2 deployment.
 */
public class OpenGuiPacket {
    /**
     * No range check happens here; any int, not just 0 to 2, is encoded, decoded and passed to
     * ClientPacketHandler.handleOpenGui as sent.
     */
    private final int guiType;

    public OpenGuiPacket(int guiType) {
        this.guiType = guiType;
    }

    public int getGuiType() { return guiType; }

    public static void encode(OpenGuiPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.guiType);
    }

    public static OpenGuiPacket decode(FriendlyByteBuf buf) {
        return new OpenGuiPacket(buf.readInt());
    }

    public static void handle(OpenGuiPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The screens are client-only, so the handler runs only on the client; elsewhere the
        // packet does nothing.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientPacketHandler.handleOpenGui(msg);
        }));
        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
