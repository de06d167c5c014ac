// Stand-in for Minecraft's ClientPacketListener (codmod stubs): the client's connection: player list and commands.
package net.minecraft.client.multiplayer;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer player;

    /** Host-facing: the connection of the local player (its server-side player). */
    public ClientPacketListener(ServerPlayer player) {
        this.player = player;
    }

    /** The player-list entry of an online player, null when no such player is online. */
    public PlayerInfo m_104949_(UUID uuid) {
        for (ServerPlayer p : player.getServer().m_6846_().m_11314_()) {
            if (p.m_20148_().equals(uuid)) {
                // Gives a new entry with latency 0 on each call, where Minecraft returns the
                // stored entry for that player.
                return new PlayerInfo(0);
            }
        }
        return null;
    }

    /** Sends a command (without the slash); the server runs it as the local player once the current input is handled. */
    public void m_246623_(String command) {
        Minecraft.m_91087_().sendToServer(() -> player.getServer().runCommand(player, command));
    }
}
