/*
 * Immutable end-of-match summary for clients: winner, reason, both ticket counts, MVP and
 * top-killer stats, and token counts. The client passes it to ClientPacketHandler.handleMatchEnd,
 * which reads it through the getters. The eleven fields go onto the buffer in constructor order,
 * with four strings and seven ints interleaved, and decode rebuilds them by position.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class MatchEndPacket {
    private final String winningTeam;
    private final String reason;
    private final int blueTickets;
    private final int redTickets;
    private final String mvpName;
    private final int mvpKills;
    private final int mvpScore;
    private final String topKillerName;
    private final int topKills;
    private final int tokensEarned;
    private final int totalTokens;

    public MatchEndPacket(String winningTeam, String reason, int blueTickets, int redTickets, String mvpName, int mvpKills, int mvpScore, String topKillerName, int topKills, int tokensEarned, int totalTokens) {
        this.winningTeam = winningTeam;
        this.reason = reason;
        this.blueTickets = blueTickets;
        this.redTickets = redTickets;
        this.mvpName = mvpName;
        this.mvpKills = mvpKills;
        this.mvpScore = mvpScore;
        this.topKillerName = topKillerName;
        this.topKills = topKills;
        this.tokensEarned = tokensEarned;
        this.totalTokens = totalTokens;
    }

    public String getWinningTeam() { return winningTeam; }
    public String getReason() { return reason; }
    public int getBlueTickets() { return blueTickets; }
    public int getRedTickets() { return redTickets; }
    public String getMvpName() { return mvpName; }
    public int getMvpKills() { return mvpKills; }
    public int getMvpScore() { return mvpScore; }
    public String getTopKillerName() { return topKillerName; }
    public int getTopKills() { return topKills; }
    public int getTokensEarned() { return tokensEarned; }
    public int getTotalTokens() { return totalTokens; }

    /**
     * The write order is the wire format: the String fields winningTeam, reason, mvpName and
     * topKillerName sit at positions 1, 2, 5 and 8, and the rest are ints.
     */
    public static void encode(MatchEndPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.winningTeam);
        buf.m_130070_(msg.reason);
        buf.writeInt(msg.blueTickets);
        buf.writeInt(msg.redTickets);
        buf.m_130070_(msg.mvpName);
        buf.writeInt(msg.mvpKills);
        buf.writeInt(msg.mvpScore);
        buf.m_130070_(msg.topKillerName);
        buf.writeInt(msg.topKills);
        buf.writeInt(msg.tokensEarned);
        buf.writeInt(msg.totalTokens);
    }

    public static MatchEndPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so each read fills the parameter at the same
        // position as its write in encode. Reordering either side shifts every later field.
        return new MatchEndPacket(buf.m_130277_(), buf.m_130277_(), buf.readInt(), buf.readInt(), buf.m_130277_(), buf.readInt(), buf.readInt(), buf.m_130277_(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(MatchEndPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The body runs only on the client dist, so the client handler is never invoked on a
        // dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientPacketHandler.handleMatchEnd(msg);
        }));
        ctx.setPacketHandled(true);
    }
}
