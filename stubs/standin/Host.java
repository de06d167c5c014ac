// Stand-in host state (codmod stubs): the running integrated server and the local client's player, set by the launcher.
package standin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Host {
    public static MinecraftServer server;
    public static ServerPlayer localPlayer;
}
