// Stand-in for Forge's NetworkRegistry (codmod stubs): creates channels; checks their versions when the client connects.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    /**
     * The channel is only added to a list for the join check; Forge rejects a second channel with
     * a name already registered, which this stub never checks.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions,
                serverAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    /**
     * Host: the handshake when the client connects. Each side reports its channel version and the
     * other side's predicate must accept it. Returns null if accepted, else the refusal reason.
     */
    public static String checkClientConnection() {
        for (SimpleChannel c : CHANNELS) {
            String reason = c.checkVersions();
            if (reason != null) {
                return reason;
            }
        }
        return null;
    }
}
