/*
 * Owns the mod's single Forge SimpleChannel and the static helpers other code uses to send on it.
 * register gives each message type an id from a counter in call order and wires in its encode,
 * decode and handle methods. Both sides must register in the same order to get the same ids.
 * sendToPlayer targets one ServerPlayer, and sendToAll loops over the players of a single
 * ServerLevel rather than the whole server.
 */
package com.quaderia.codmod.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    /**
     * The supplier sends this string and both acceptance checks require an exact match, so client
     * and server must carry the same value to connect on this channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("codmod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    /**
     * Counter shared by every registerMessage call. JoinTeamPacket gets 0 and BuyPerkPacket gets
     * 17, so the eighteen types use ids 0 to 17. A second call to register would number the same
     * classes again from 18.
     */
    private static int packetId = 0;

    /**
     * Ids depend only on call order, so inserting or moving an entry renumbers every message after
     * it. Adding new types at the end keeps the existing ids.
     */
    public static void register() {
        INSTANCE.registerMessage(packetId++, JoinTeamPacket.class,
                JoinTeamPacket::encode,
                JoinTeamPacket::decode,
                JoinTeamPacket::handle);

        INSTANCE.registerMessage(packetId++, BuyWeaponPacket.class,
                BuyWeaponPacket::encode,
                BuyWeaponPacket::decode,
                BuyWeaponPacket::handle);

        INSTANCE.registerMessage(packetId++, SyncScoreboardPacket.class,
                SyncScoreboardPacket::encode,
                SyncScoreboardPacket::decode,
                SyncScoreboardPacket::handle);

        INSTANCE.registerMessage(packetId++, KillNotificationPacket.class,
                KillNotificationPacket::encode,
                KillNotificationPacket::decode,
                KillNotificationPacket::handle);

        INSTANCE.registerMessage(packetId++, CreateSquadPacket.class,
                CreateSquadPacket::encode,
                CreateSquadPacket::decode,
                CreateSquadPacket::handle);

        INSTANCE.registerMessage(packetId++, JoinSquadPacket.class,
                JoinSquadPacket::encode,
                JoinSquadPacket::decode,
                JoinSquadPacket::handle);

        INSTANCE.registerMessage(packetId++, RequestRespawnPacket.class,
                RequestRespawnPacket::encode,
                RequestRespawnPacket::decode,
                RequestRespawnPacket::handle);

        INSTANCE.registerMessage(packetId++, AdminActionPacket.class,
                AdminActionPacket::encode,
                AdminActionPacket::decode,
                AdminActionPacket::handle);

        INSTANCE.registerMessage(packetId++, OpenGuiPacket.class,
                OpenGuiPacket::encode,
                OpenGuiPacket::decode,
                OpenGuiPacket::handle);

        INSTANCE.registerMessage(packetId++, AddMarkerPacket.class,
                AddMarkerPacket::encode,
                AddMarkerPacket::decode,
                AddMarkerPacket::handle);

        INSTANCE.registerMessage(packetId++, ShowNotificationPacket.class,
                ShowNotificationPacket::encode,
                ShowNotificationPacket::decode,
                ShowNotificationPacket::handle);

        INSTANCE.registerMessage(packetId++, BuyBaseUpgradePacket.class,
                BuyBaseUpgradePacket::encode,
                BuyBaseUpgradePacket::decode,
                BuyBaseUpgradePacket::handle);

        INSTANCE.registerMessage(packetId++, PlayActionSoundPacket.class,
                PlayActionSoundPacket::encode,
                PlayActionSoundPacket::decode,
                PlayActionSoundPacket::handle);

        INSTANCE.registerMessage(packetId++, PlayerDeathStatsPacket.class,
                PlayerDeathStatsPacket::encode,
                PlayerDeathStatsPacket::decode,
                PlayerDeathStatsPacket::handle);

        INSTANCE.registerMessage(packetId++, SelectLoadoutPacket.class,
                SelectLoadoutPacket::encode,
                SelectLoadoutPacket::decode,
                SelectLoadoutPacket::handle);

        // As the sixteenth registration, MatchEndPacket gets id 15.
        INSTANCE.registerMessage(packetId++, MatchEndPacket.class,
                MatchEndPacket::encode,
                MatchEndPacket::decode,
                MatchEndPacket::handle);

        INSTANCE.registerMessage(packetId++, BuyCustomizationPacket.class,
                BuyCustomizationPacket::encode,
                BuyCustomizationPacket::decode,
                BuyCustomizationPacket::handle);

        INSTANCE.registerMessage(packetId++, BuyPerkPacket.class,
                BuyPerkPacket::encode,
                BuyPerkPacket::decode,
                BuyPerkPacket::handle);
    }

    /**
     * Client-side send to the connected server on this channel.
     */
    public static void sendToServer(Object msg) {
        INSTANCE.sendToServer(msg);
    }

    public static void sendToPlayer(Object msg, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    /**
     * Sends one copy to each player returned by the level's m_6907_() through sendToPlayer, so
     * players in other levels receive nothing.
     */
    public static void sendToAll(Object msg, ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            sendToPlayer(msg, player);
        }
    }
}
