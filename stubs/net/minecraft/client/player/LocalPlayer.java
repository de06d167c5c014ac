// Stand-in for Minecraft's LocalPlayer (codmod stubs): the client's player, mirroring the local ServerPlayer's state.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class LocalPlayer extends Player {
    private final ServerPlayer player;
    /** The connection to the server. */
    public final ClientPacketListener f_108617_;

    /** Host-facing: the client's player for the local ServerPlayer, in the client level. */
    public LocalPlayer(ClientLevel level, ServerPlayer player, ClientPacketListener connection) {
        super(level, player.m_7755_().getString());
        this.player = player;
        this.f_108617_ = connection;
        this.inventoryMenu = new net.minecraft.world.inventory.InventoryMenu(player.m_150109_());
        this.f_36096_ = inventoryMenu;
    }

    /**
     * These read the server player live, where Minecraft's LocalPlayer keeps its own values for
     * position, health and inventory.
     */
    @Override public UUID m_20148_() { return player.m_20148_(); }
    @Override public double m_20185_() { return player.m_20185_(); }
    @Override public double m_20186_() { return player.m_20186_(); }
    @Override public double m_20189_() { return player.m_20189_(); }
    @Override public float m_146908_() { return player.m_146908_(); }
    @Override public float m_146909_() { return player.m_146909_(); }
    @Override public Component m_5446_() { return player.m_5446_(); }
    public boolean m_20310_(int level) { return player.m_20310_(level); }
    @Override public boolean m_6084_() { return player.m_6084_(); }
    @Override public float m_21223_() { return player.m_21223_(); }
    @Override public float m_21233_() { return player.m_21233_(); }
    @Override public int m_21230_() { return player.m_21230_(); }
    @Override public CombatTracker m_21231_() { return player.m_21231_(); }
    @Override public ItemStack m_21205_() { return player.m_21205_(); }
    @Override public Inventory m_150109_() { return player.m_150109_(); }

    /** A sound the local player makes, played on this client. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Nothing plays, and volume and pitch are ignored; Minecraft plays the sound at the
        // player's position.
        System.out.println("[sound] " + sound.getLocation());
    }

    /**
     * Asks the server to respawn the player; the server does it once the current input is handled (if the
     * player is dead then), and the client gets a new LocalPlayer.
     */
    public void m_7583_() {
        Minecraft.m_91087_().sendToServer(() -> {
            if (player.m_6084_()) {
                return;
            }
            player.getServer().respawn(player);
            System.out.println("[server] " + player.m_7755_().getString() + " respawned");
            Minecraft.m_91087_().setLocalPlayer(player);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        });
    }
}
