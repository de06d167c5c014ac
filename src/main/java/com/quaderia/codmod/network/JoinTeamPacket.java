/*
 * Carries a team name from a client and, on the server thread, puts the sender on the TeamType
 * that byName returns. It then calls m_77762_ on the state, sends the scoreboard to everyone in
 * the level and confirms in chat. Once a match has started, a player already on a team other than
 * NONE may only resend their own team. Any other request is refused with no change.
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

public class JoinTeamPacket {
    private final String teamName;

    public JoinTeamPacket(String teamName) {
        this.teamName = teamName;
    }

    public static void encode(JoinTeamPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.teamName);
    }

    public static JoinTeamPacket decode(FriendlyByteBuf buf) {
        return new JoinTeamPacket(buf.m_130277_());
    }

    public static void handle(JoinTeamPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                TeamType team = TeamType.byName(msg.teamName);
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                PlayerData data = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());

                // Example: after the start, a player on one team who asks for another is refused,
                // while a NONE player may still pick any team.
                if (state.isMatchStarted() && data.getTeam() != TeamType.NONE && data.getTeam() != team) {
                    player.m_213846_(Component.m_237115_("chat.codmod.team.cannot_change"));
                    return;
                }

                // Squad id and leader flag are cleared only when the team really changes, so
                // resending the current team keeps the squad.
                if (data.getTeam() != team) {
                    state.removePlayerFromSquad(player.m_20148_());
                    data.setSquadId("");
                    data.setSquadLeader(false);
                }

                data.setTeam(team);
                state.m_77762_();
                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
                // The reply key is built from the lowercased enum name, so each TeamType needs a
                // matching gui.codmod.team.* translation entry.
                player.m_213846_(Component.m_237110_("chat.codmod.team.joined", Component.m_237115_("gui.codmod.team." + team.name().toLowerCase())));
            }
        });
        ctx.setPacketHandled(true);
    }
}
