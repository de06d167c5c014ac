/*
 * Carries a client's request to place a labelled tactical marker at an x/z position and applies it
 * on the server. encode writes the three fields and decode reads them back in the same order.
 * handle runs on the server's main thread and stores a marker in the level's ScoreboardState.
 * Teammates in the same level then get a chat line and, for known labels, a sound, and the whole
 * scoreboard is resent to every player in that level.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.ModSounds;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.TacticalMarker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class AddMarkerPacket {
    private final double x;
    private final double z;
    private final String label;

    public AddMarkerPacket(double x, double z, String label) {
        this.x = x;
        this.z = z;
        this.label = label;
    }

    public static void encode(AddMarkerPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.z);
        buf.m_130070_(msg.label);
    }

    /**
     * Java evaluates constructor arguments left to right, so the reads follow encode's order: x,
     * then z, then label.
     */
    public static AddMarkerPacket decode(FriendlyByteBuf buf) {
        return new AddMarkerPacket(buf.readDouble(), buf.readDouble(), buf.m_130277_());
    }

    public static void handle(AddMarkerPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the body to the main server thread, so the shared state is touched
        // there and not on the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // getSender can be null when the packet did not come from a player, and then nothing
            // happens.
            if (player != null) {
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                
                // A sender without a team places no marker and triggers no sync.
                if (pData.getTeam() == TeamType.NONE) return;

                // 20 × 45 = 900 is added to the level value, so a reading of 1000 stores expTick
                // 1900 on the marker.
                long expTick = player.m_9236_().m_46467_() + 20 * 45; // 45 seconds
                // The middle coordinate is read from the sender, not sent by the client.
                TacticalMarker marker = new TacticalMarker(msg.label, msg.x, player.m_20186_(), msg.z, pData.getTeam(), player.m_7755_().getString(), expTick);
                
                state.addTacticalMarker(marker);
                
                // Send to all players of this team in this level
                player.m_284548_().m_6907_().forEach(p -> {
                    // Recipients are matched by team through the same state, and getOrCreatePlayer
                    // also registers any listed player not yet tracked.
                    PlayerData pd = state.getOrCreatePlayer(p.m_20148_(), p.m_7755_().getString());
                    if (pd.getTeam() == pData.getTeam()) {
                        // Send explicit chat announcement
                        p.m_213846_(Component.m_237113_("§6[МАРКЕР] §e" + player.m_7755_().getString() + " §7отметил: §c" + msg.label));
                        
                        // An unrecognised label yields null, so the chat line is still sent but no
                        // sound plays.
                        SoundEvent sound = getMarkerSound(msg.label);
                        if (sound != null) {
                            p.m_6330_(sound, SoundSource.PLAYERS, 1.0f, 1.0f);
                        }
                    }
                });
                
                state.m_77762_();
                // The sync goes to every player in the level, whatever their team, once the marker
                // is stored.
                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
            }
        });
        // The packet is marked handled at once, while the queued work runs later.
        ctx.setPacketHandled(true);
    }

    private static SoundEvent getMarkerSound(String label) {
        if (label == null) return null;
        // Trimming and upper-casing let surrounding spaces and lower case still match one of the
        // ten labels, and any other text returns null.
        String normalized = label.trim().toUpperCase();
        if (normalized.equals("ВРАГ")) return ModSounds.ENEMY_SPOTTED.get();
        if (normalized.equals("ТАНК")) return ModSounds.TANK_SPOTTED.get();
        if (normalized.equals("БМП")) return ModSounds.BMP_SPOTTED.get();
        if (normalized.equals("ВЕРТОЛЕТ")) return ModSounds.HELI_SPOTTED.get();
        if (normalized.equals("ДЖИП")) return ModSounds.JEEP_SPOTTED.get();
        if (normalized.equals("СНАЙПЕР")) return ModSounds.SNIPER_SPOTTED.get();
        if (normalized.equals("ОПАСНОСТЬ")) return ModSounds.DANGER_SPOTTED.get();
        if (normalized.equals("СБОР")) return ModSounds.RALLY_SPOTTED.get();
        if (normalized.equals("АТАКОВАТЬ")) return ModSounds.ATTACK_POINT.get();
        if (normalized.equals("ОБОРОНЯТЬ")) return ModSounds.DEFEND_POINT.get();
        return null;
    }
}
