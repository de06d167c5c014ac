// Stand-in for Minecraft's RemotePlayer (codmod stubs): the client's copy of another player, where the server's player is.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class RemotePlayer extends Player {
    private final ServerPlayer player;

    /** Host-facing: the client's copy of the given server player; its display name is its own. */
    public RemotePlayer(ClientLevel level, ServerPlayer player) {
        super(level, player.m_7755_().getString());
        this.player = player;
    }

    @Override public double m_20185_() { return player.m_20185_(); }
    @Override public double m_20186_() { return player.m_20186_(); }
    @Override public double m_20189_() { return player.m_20189_(); }
}
