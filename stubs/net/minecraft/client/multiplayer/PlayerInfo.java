// Stand-in for Minecraft's PlayerInfo (codmod stubs): a player-list entry of the client's connection.
package net.minecraft.client.multiplayer;

public class PlayerInfo {
    private final int latency;

    public PlayerInfo(int latency) {
        this.latency = latency;
    }

    /** Latency in ms (0 over the integrated server). */
    public int m_105330_() {
        return latency;
    }
}
