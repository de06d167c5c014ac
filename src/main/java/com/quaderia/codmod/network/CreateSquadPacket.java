/*
 * Handles a client request to create a squad for the sender's team. handle requires a team and
 * allows at most one squad per team. It then takes the sender out of any current squad, registers
 * a new squad with a short random id and makes the sender its leader. Finally the state is marked
 * with m_77762_ and the scoreboard is broadcast to all clients.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.Squad;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CreateSquadPacket {
    private final String squadName;

    public CreateSquadPacket(String squadName) {
        this.squadName = squadName;
    }

    public static void encode(CreateSquadPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.squadName);
    }

    public static CreateSquadPacket decode(FriendlyByteBuf buf) {
        return new CreateSquadPacket(buf.m_130277_());
    }

    public static void handle(CreateSquadPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                
                if (pData.getTeam() == TeamType.NONE) {
                    player.m_213846_(Component.m_237115_("chat.codmod.squad.select_team_first"));
                    return;
                }
                
                // Limit: 1 squad per team
                boolean teamHasSquad = false;
                // Any existing squad on the same team blocks creation, even one led by someone
                // else, so this path never gives a team a second squad.
                for (Squad s : state.getSquads()) {
                    if (s.getTeam() == pData.getTeam()) {
                        teamHasSquad = true;
                        break;
                    }
                }
                
                if (teamHasSquad) {
                    player.m_213846_(Component.m_237115_("chat.codmod.squad.limit_reached"));
                    return;
                }
                
                // Remove from any current squad
                state.removePlayerFromSquad(player.m_20148_());
                
                // Create new squad
                String id = UUID.randomUUID().toString().substring(0, 8);
                // The id is the first eight hexadecimal characters of a random UUID, such as
                // "3f2a9c1e". squadName is used as sent, with no length or uniqueness check here.
                state.getOrCreateSquad(id, msg.squadName, player.m_20148_(), pData.getTeam());
                // The sender was removed from any earlier squad above, so setting the new id here
                // leaves them linked to a single squad.
                pData.setSquadId(id);
                pData.setSquadLeader(true);
                state.m_77762_();
                
                player.m_213846_(Component.m_237110_("chat.codmod.squad.created", msg.squadName));
                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
            }
        });
        ctx.setPacketHandled(true);
    }
}
