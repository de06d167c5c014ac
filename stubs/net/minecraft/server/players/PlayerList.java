// Stand-in for Minecraft's PlayerList (codmod stubs): the players logged in to the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** Host-facing: the player with that name (case-insensitive), or null. */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) {
            if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        }
        return null;
    }
}
