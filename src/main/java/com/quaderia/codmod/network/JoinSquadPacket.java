/*
 * Carries a squad id from a client and, on the server thread, either takes the sender out of their
 * squad or moves them into the named one, then sends a fresh scoreboard to every player in the
 * sender's level. An empty id or "leave" means leave. Any other id must match a squad exactly, be
 * on the sender's team and hold fewer than nine members. A failed check only sends a chat message
 * and returns before any state change or broadcast.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.Squad;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class JoinSquadPacket {
    private final String squadId;

    public JoinSquadPacket(String squadId) {
        this.squadId = squadId;
    }

    public static void encode(JoinSquadPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.squadId);
    }

    public static JoinSquadPacket decode(FriendlyByteBuf buf) {
        return new JoinSquadPacket(buf.m_130277_());
    }

    public static void handle(JoinSquadPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The lambda runs later on the main thread, while setPacketHandled below runs at once and
        // marks the packet as consumed.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());

                // "leave" matches in any letter case, so a squad whose id equals it in any casing
                // can never be joined this way.
                if (msg.squadId.isEmpty() || msg.squadId.equalsIgnoreCase("leave")) {
                    state.removePlayerFromSquad(player.m_20148_());
                    pData.setSquadId("");
                    pData.setSquadLeader(false);
                    state.m_77762_();
                    player.m_213846_(Component.m_237115_("chat.codmod.squad.left"));
                } else {
                    Squad squad = null;
                    for (Squad s : state.getSquads()) {
                        if (s.getSquadId().equals(msg.squadId)) {
                            squad = s;
                            break;
                        }
                    }

                    if (squad == null) {
                        player.m_213846_(Component.m_237115_("chat.codmod.squad.not_found"));
                        return;
                    }

                    if (squad.getTeam() != pData.getTeam()) {
                        player.m_213846_(Component.m_237115_("chat.codmod.squad.wrong_team"));
                        return;
                    }

                    // Nine is the member cap: a squad with 8 members accepts the sender, and one
                    // with 9 refuses.
                    if (squad.getMembers().size() >= 9) {
                        player.m_213846_(Component.m_237115_("chat.codmod.squad.full"));
                        return;
                    }

                    // The sender leaves any current squad first and always joins as a plain
                    // member, even if they led their old squad.
                    state.removePlayerFromSquad(player.m_20148_());
                    squad.addMember(player.m_20148_());
                    pData.setSquadId(squad.getSquadId());
                    pData.setSquadLeader(false);
                    state.m_77762_();
                    player.m_213846_(Component.m_237110_("chat.codmod.squad.joined", squad.getName()));
                }

                // Reached only after a leave or a successful join, because every failed check
                // returns before this point.
                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
            }
        });
        ctx.setPacketHandled(true);
    }
}
