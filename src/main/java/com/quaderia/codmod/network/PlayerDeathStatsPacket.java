/*
 * Server-to-client death summary: killer and weapon names, kills this life, current balance, and
 * damage dealt and received. On the client thread it is passed to
 * ClientPacketHandler.handlePlayerDeathStats, which reads the values through the getters. The wire
 * layout is two strings followed by four ints.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PlayerDeathStatsPacket {
    private final String killerName;
    private final String weaponName;
    private final int killsThisLife;
    private final int currentBalance;
    private final int damageDealt;
    private final int damageReceived;

    public PlayerDeathStatsPacket(String killerName, String weaponName, int killsThisLife, int currentBalance, int damageDealt, int damageReceived) {
        this.killerName = killerName;
        this.weaponName = weaponName;
        this.killsThisLife = killsThisLife;
        this.currentBalance = currentBalance;
        this.damageDealt = damageDealt;
        this.damageReceived = damageReceived;
    }

    public String getKillerName() { return killerName; }
    public String getWeaponName() { return weaponName; }
    public int getKillsThisLife() { return killsThisLife; }
    public int getCurrentBalance() { return currentBalance; }
    public int getDamageDealt() { return damageDealt; }
    public int getDamageReceived() { return damageReceived; }

    /**
     * The order is killerName, weaponName, killsThisLife, currentBalance, damageDealt,
     * damageReceived. decode reads its arguments left to right in this same order, so swapping two
     * ints on one side alone would silently give one value the other's meaning.
     */
    public static void encode(PlayerDeathStatsPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.killerName);
        buf.m_130070_(msg.weaponName);
        buf.writeInt(msg.killsThisLife);
        buf.writeInt(msg.currentBalance);
        buf.writeInt(msg.damageDealt);
        buf.writeInt(msg.damageReceived);
    }

    public static PlayerDeathStatsPacket decode(FriendlyByteBuf buf) {
        return new PlayerDeathStatsPacket(buf.m_130277_(), buf.m_130277_(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(PlayerDeathStatsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // unsafeRunWhenOn with Dist.CLIENT skips the body on a dedicated server, so the
        // client-only handler never runs there.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientPacketHandler.handlePlayerDeathStats(msg);
        }));
        ctx.setPacketHandled(true);
    }
}
