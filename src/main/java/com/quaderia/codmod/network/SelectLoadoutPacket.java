/*
 * Carries a client's loadout choice, a slot name and an item id, to the server, which equips the
 * item only if the id names a known shop item the player has unlocked. encode and decode write and
 * read the two strings in the same order, so changing one needs the other changed too. The handler
 * runs as queued work and reads the player's record from the scoreboard state. It then updates the
 * record and sends the whole state back out to clients.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.ShopItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SelectLoadoutPacket {
    private final String slotName; // "PRIMARY", "SECONDARY", etc.
    private final String itemId;

    public SelectLoadoutPacket(String slotName, String itemId) {
        this.slotName = slotName;
        this.itemId = itemId;
    }

    public static void encode(SelectLoadoutPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.slotName);
        buf.m_130070_(msg.itemId);
    }

    public static SelectLoadoutPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first string read becomes slotName,
        // matching the write order in encode.
        return new SelectLoadoutPacket(buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(SelectLoadoutPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A null sender leaves nothing to update, so the queued work does nothing.
            if (player != null) {
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());

                // Only known shop items that the player has unlocked can be equipped
                ShopItem item = null;
                for (ShopItem si : state.getShopItems()) {
                    // The match ignores case, so a request for "rifle" finds an item stored as
                    // "Rifle". The stored id, not the client's text, is what gets saved.
                    if (si.getId().equalsIgnoreCase(msg.itemId)) {
                        item = si;
                        break;
                    }
                }
                if (item == null || !pData.isItemUnlocked(item.getId())) {
                    return;
                }

                // Store the item under the slot name sent by the client and under its category
                pData.setEquippedItem(msg.slotName, item.getId());
                // When the client's slot name equals the item's category, this second write just
                // overwrites the same entry.
                pData.setEquippedItem(item.getCategory(), item.getId());

                state.m_77762_();
                // Every client gets a fresh copy of the changed state, not only the sender.
                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
            }
        });
        ctx.setPacketHandled(true);
    }
}
