// Stand-in for Forge's ServerLifecycleHooks (codmod stubs): the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    public static MinecraftServer getCurrentServer() {
        return standin.Host.server;
    }
}
