// Stand-in for Minecraft's ClientLevel (codmod stubs): the client's view of a server level, over the same blocks.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    /** The client's copies of the other players, one for each server player. */
    private final Map<ServerPlayer, RemotePlayer> remotePlayers = new HashMap<>();

    /** Host-facing: the client level showing the given server level. */
    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel);
        this.serverLevel = serverLevel;
    }

    /** The players in the level; the local player is its LocalPlayer, the others the client's copies of them. */
    @Override
    public List<Player> m_6907_() {
        Minecraft mc = Minecraft.m_91087_();
        List<Player> players = new ArrayList<>();
        // Builds a fresh list from the server's players on every call, where Minecraft returns the
        // client's own stored player list.
        for (ServerPlayer p : serverLevel.m_6907_()) {
            if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(p.m_20148_())) {
                players.add(mc.f_91074_);
            } else {
                players.add(remotePlayers.computeIfAbsent(p, sp -> new RemotePlayer(this, sp)));
            }
        }
        return players;
    }

    /** Disconnects from the server, which logs the local player out (the caller then leaves the world through Minecraft). */
    public void m_7462_() {
        System.out.println("[client] disconnected");
        // Minecraft closes the network connection here; this stub prints and logs the player out
        // on the server directly.
        if (standin.Host.localPlayer != null) {
            standin.Host.server.logOut(standin.Host.localPlayer);
        }
    }
}
