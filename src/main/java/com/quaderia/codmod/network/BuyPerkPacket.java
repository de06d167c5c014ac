/*
 * Handles a client request on a perk: unlock it with military tokens, or equip or unequip it once
 * owned. handle looks the perk up in ScoreboardState, and an unknown id is dropped with no reply
 * and no sync. A perk can be equipped only when no other equipped perk has the same effect type
 * and PlayerData.equipPerk accepts it. For every known perk the state is marked with m_77762_ and
 * the scoreboard is broadcast, even when the request only produced an error message.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.world.Perk;
import com.quaderia.codmod.world.ScoreboardState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BuyPerkPacket {

    private final String perkId;

    public BuyPerkPacket(String perkId) {
        this.perkId = perkId;
    }

    public static void encode(BuyPerkPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.perkId);
    }

    public static BuyPerkPacket decode(FriendlyByteBuf buf) {
        return new BuyPerkPacket(buf.m_130277_());
    }

    public static void handle(BuyPerkPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                Perk perk = state.getPerkById(msg.perkId);

                if (perk != null) {
                    if (pData.isItemUnlocked(perk.getId())) {
                        // Toggle equip/unequip
                        if (!pData.isPerkEquipped(perk.getId())) {
                            // Check if another perk of the same type is already equipped
                            Perk sameTypePerk = null;
                            // Looks for a different equipped perk with the same effect type.
                            // Equipped ids that no longer resolve to a perk are skipped, and the
                            // perk itself is excluded by a case-insensitive id comparison.
                            for (String eqId : pData.getEquippedPerkIds()) {
                                Perk eqPerk = state.getPerkById(eqId);
                                if (eqPerk != null && eqPerk.getEffectType() == perk.getEffectType() && !eqId.equalsIgnoreCase(perk.getId())) {
                                    sameTypePerk = eqPerk;
                                    break;
                                }
                            }

                            if (sameTypePerk != null) {
                                player.m_213846_(Component.m_237110_("chat.codmod.perk.same_type", sameTypePerk.getName()));
                            } else if (pData.equipPerk(perk.getId())) {
                                player.m_213846_(Component.m_237110_("chat.codmod.perk.equipped", perk.getName(), pData.getEquippedPerkIds().size()));
                            } else {
                                player.m_213846_(Component.m_237115_("chat.codmod.perk.limit"));
                            }
                        } else {
                            pData.unequipPerk(perk.getId());
                            player.m_213846_(Component.m_237110_("chat.codmod.perk.unequipped", perk.getName()));
                        }
                    } else {
                        // Check prerequisite
                        String depId = perk.getDependencyId();
                        // A null or empty dependency means there is no prerequisite. When the
                        // dependency id is not a known perk, the raw id is shown in place of a
                        // name.
                        if (depId != null && !depId.isEmpty() && !pData.isItemUnlocked(depId)) {
                            Perk depPerk = state.getPerkById(depId);
                            String depName = depPerk != null ? depPerk.getName() : depId;
                            player.m_213846_(Component.m_237110_("chat.codmod.perk.prereq_locked", depName));
                        } else if (pData.deductMilitaryTokens(perk.getCost())) {
                            pData.unlockItem(perk.getId());
                            
                            // Auto equip after purchase if it doesn't conflict
                            Perk sameTypePerk = null;
                            // The same scan runs again after the charge. A conflict here does not
                            // undo the purchase; it only skips auto-equip, so the perk stays
                            // unlocked but unequipped.
                            for (String eqId : pData.getEquippedPerkIds()) {
                                Perk eqPerk = state.getPerkById(eqId);
                                if (eqPerk != null && eqPerk.getEffectType() == perk.getEffectType() && !eqId.equalsIgnoreCase(perk.getId())) {
                                    sameTypePerk = eqPerk;
                                    break;
                                }
                            }
                            // Short-circuit order matters: equipPerk is tried only when there is
                            // no conflict, so a conflicting perk is never equipped even when the
                            // limit would allow it.
                            if (sameTypePerk == null && pData.equipPerk(perk.getId())) {
                                player.m_213846_(Component.m_237110_("chat.codmod.perk.purchased_equipped", perk.getName()));
                            } else {
                                player.m_213846_(Component.m_237110_("chat.codmod.perk.purchased", perk.getName()));
                            }
                        } else {
                            player.m_213846_(Component.m_237110_("chat.codmod.perk.no_tokens", perk.getCost()));
                        }
                    }
                    
                    state.m_77762_();
                    NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
