/*
 * Handles a client request to buy a base upgrade for the sender's team. The packet carries only
 * the upgrade id, so encode and decode must write and read that one string in the same order. On
 * the server, handle finds the sender's record in ScoreboardState and rejects players with no
 * team. It then hands the purchase to ScoreboardState.buyBaseUpgrade and pushes the whole
 * scoreboard to every client.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.ScoreboardState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BuyBaseUpgradePacket {

    private final String upgradeId;

    public BuyBaseUpgradePacket(String upgradeId) {
        this.upgradeId = upgradeId;
    }

    public static void encode(BuyBaseUpgradePacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.upgradeId);
    }

    public static BuyBaseUpgradePacket decode(FriendlyByteBuf buf) {
        return new BuyBaseUpgradePacket(buf.m_130277_());
    }

    public static void handle(BuyBaseUpgradePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work is queued to run on the server's main thread, not the network thread;
        // setPacketHandled below runs at once, before this lambda does.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                TeamType team = pData.getTeam();

                if (team == TeamType.NONE) {
                    player.m_213846_(Component.m_237115_("chat.codmod.team.must_join"));
                    return;
                }

                // Price, validity of upgradeId and the outcome are left to buyBaseUpgrade; the
                // sync below runs whether or not the purchase went through.
                state.buyBaseUpgrade(team, msg.upgradeId, player.m_284548_());
                
                // Broadcast updated scoreboard state (important for syncing base upgrade status)
                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
            }
        });
        ctx.setPacketHandled(true);
    }
}
