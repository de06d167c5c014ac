// Stand-in for Forge's NetworkEvent (codmod stubs): the context a packet handler gets.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final List<Runnable> work = new ArrayList<>();
        private boolean packetHandled;

        /** sender: the sending player when received on the server, null on the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Queued for the receiving side's main thread; the channel runs it after the handler returns. */
        public void enqueueWork(Runnable runnable) {
            work.add(runnable);
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        /** Host: runs the work queued by the handler, in order. */
        public void runQueuedWork() {
            for (int i = 0; i < work.size(); i++) {
                work.get(i).run();
            }
            work.clear();
        }
    }
}
