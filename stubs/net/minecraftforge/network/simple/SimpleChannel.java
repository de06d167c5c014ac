// Stand-in for Forge's SimpleChannel (codmod stubs): encodes messages with their id, decodes and handles them on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Host;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    /**
     * Returns nothing in this stub, where Forge returns a handle for the registered message.
     */
    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("message id out of range: " + index);
        }
        if (byId.containsKey(index) || byType.containsKey(messageType)) {
            throw new IllegalStateException("message " + messageType.getSimpleName() + " or id " + index
                    + " registered twice on " + name);
        }
        Message<M> m = new Message<>(index, messageType, encoder, decoder, messageConsumer);
        byId.put(index, m);
        byType.put(messageType, m);
    }

    /** From the local client to the server; the sender is the local player. */
    public void sendToServer(Object msg) {
        FriendlyByteBuf buf = encode(msg);
        if (Host.localPlayer == null || Host.server == null) {
            System.out.println("[net -> server] " + msg.getClass().getSimpleName() + " dropped: not connected");
            return;
        }
        System.out.println("[net -> server] " + msg.getClass().getSimpleName());
        // Delivered synchronously in this stub: the server-side handler and its queued work have
        // run before sendToServer returns, unlike Forge, which sends the bytes over the connection
        // and handles them later.
        receive(buf, Host.localPlayer);
    }

    /** From the server to the target; only the local player has a client, others' messages are dropped. */
    public void send(PacketDistributor.PacketTarget target, Object msg) {
        FriendlyByteBuf buf = encode(msg);
        ServerPlayer player = target.getPlayer();
        if (player == null || Host.localPlayer == null || !player.m_20148_().equals(Host.localPlayer.m_20148_())) {
            System.out.println("[net -> " + (player == null ? "nobody" : player.m_7755_().getString()) + "] "
                    + msg.getClass().getSimpleName());
            return;
        }
        // The client-side handler also runs at once, inside send, and the Context gets a null
        // sender, as on a Forge client.
        receive(buf, null);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M msg) {
        Message<M> m = (Message<M>) byType.get(msg.getClass());
        if (m == null) {
            throw new IllegalArgumentException("unregistered message " + msg.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.id());
        m.encoder().accept(msg, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        int id = buf.readUnsignedByte();
        Message<M> m = (Message<M>) byId.get(id);
        if (m == null) {
            throw new IllegalStateException("unknown message id " + id + " on " + name);
        }
        M msg = m.decoder().apply(buf);
        // Leftover bytes are only logged here; the message is still handled.
        if (buf.readableBytes() > 0) {
            System.out.println("[net] " + m.type().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        }
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.handler().accept(msg, () -> ctx);
        ctx.runQueuedWork();
    }

    /** Host: the connection handshake; null if both sides accept each other's version. */
    public String checkVersions() {
        String v = version.get();
        if (!serverAccepted.test(v)) {
            return "server refuses client version " + v + " of channel " + name;
        }
        if (!clientAccepted.test(v)) {
            return "client refuses server version " + v + " of channel " + name;
        }
        return null;
    }
}
