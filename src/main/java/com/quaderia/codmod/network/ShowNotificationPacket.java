/*
 * Carries a notification's title, subtitle and integer colour to the receiving side. There the
 * handler passes them unchanged to ClientNotificationManager as queued work. encode writes the two
 * strings and then the int, and decode reads them back in that same order.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.client.ClientNotificationManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ShowNotificationPacket {
    private final String title;
    private final String subtitle;
    private final int color;

    public ShowNotificationPacket(String title, String subtitle, int color) {
        this.title = title;
        this.subtitle = subtitle;
        this.color = color;
    }

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public int getColor() { return color; }

    public static void encode(ShowNotificationPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.title);
        buf.m_130070_(msg.subtitle);
        buf.writeInt(msg.color);
    }

    public static ShowNotificationPacket decode(FriendlyByteBuf buf) {
        // Arguments are read left to right, so the order matches encode: title, subtitle, then
        // colour.
        return new ShowNotificationPacket(buf.m_130277_(), buf.m_130277_(), buf.readInt());
    }

    public static void handle(ShowNotificationPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // The values are used exactly as received, with no checks on them.
            ClientNotificationManager.addNotification(msg.title, msg.subtitle, msg.color);
        });
        ctx.setPacketHandled(true);
    }
}
