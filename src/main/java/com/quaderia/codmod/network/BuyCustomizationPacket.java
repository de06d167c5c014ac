/*
 * Handles a client request to buy, equip or unequip a cosmetic title, badge or banner. handle
 * first resolves the item's category. An item the sender already owns is toggled; a known cosmetic
 * not yet owned is bought with military tokens at its server-side price, unlocked and equipped.
 * Whatever branch runs, the display name is refreshed, the state is marked with m_77762_ and the
 * scoreboard is broadcast to all clients. toggleEquip and equipItem map the category to the
 * matching equipped slot in PlayerData.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.world.CosmeticItem;
import com.quaderia.codmod.world.ScoreboardState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BuyCustomizationPacket {

    private final String itemId;
    private final int cost;

    public BuyCustomizationPacket(String itemId, int cost) {
        this.itemId = itemId;
        this.cost = cost;
    }

    public static void encode(BuyCustomizationPacket msg, FriendlyByteBuf buf) {
        // decode reads the string first and then the int, so the write order here must stay the
        // same.
        buf.m_130070_(msg.itemId);
        buf.writeInt(msg.cost);
    }

    public static BuyCustomizationPacket decode(FriendlyByteBuf buf) {
        return new BuyCustomizationPacket(buf.m_130277_(), buf.readInt());
    }

    public static void handle(BuyCustomizationPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());

                // Resolve item's category to equip it in the correct slot
                CosmeticItem cosmetic = state.getCosmeticById(msg.itemId);
                // Ids with no known cosmetic fall back to a prefix guess: "badge_star" gives
                // BADGE, "bg_city" gives BANNER, and anything else, such as "veteran", gives
                // TITLE. The guess only matters for owned items, since buying needs a known
                // cosmetic.
                CosmeticItem.Category category = cosmetic != null ? cosmetic.getCategory()
                        : msg.itemId.startsWith("badge_") ? CosmeticItem.Category.BADGE
                        : msg.itemId.startsWith("bg_") ? CosmeticItem.Category.BANNER
                        : CosmeticItem.Category.TITLE;

                if (pData.isItemUnlocked(msg.itemId)) {
                    // Toggle: if already equipped, unequip; otherwise, equip
                    toggleEquip(pData, msg.itemId, category, player);
                } else if (cosmetic != null) {
                    // Check tokens balance against the server's own price for the cosmetic
                    if (pData.deductMilitaryTokens(cosmetic.getCost())) {
                        // The item is unlocked only after deductMilitaryTokens reports success, so
                        // a failed charge leaves it locked and the balance unchanged.
                        pData.unlockItem(msg.itemId);
                        // Auto equip after purchase
                        equipItem(pData, msg.itemId, category);
                        
                        player.m_213846_(Component.m_237110_("chat.codmod.customization.purchased_equipped", cosmetic.getName()));
                    } else {
                        player.m_213846_(Component.m_237110_("chat.codmod.customization.no_tokens", cosmetic.getCost()));
                    }
                }
                
                // Refresh tab display name
                player.refreshDisplayName();
                state.m_77762_();
                
                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
            }
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Ids are compared ignoring case and a trailing ".png". For example, equipped "Hero.png" and
     * request "hero" both reduce to a match and clear the slot, while a request for "medal" stores
     * "medal" exactly as sent. An empty slot never matches, so it is always filled. Any category
     * other than these three changes nothing.
     */
    private static void toggleEquip(PlayerData pData, String id, CosmeticItem.Category category, ServerPlayer player) {
        String cleanId = id.endsWith(".png") ? id.substring(0, id.length() - 4) : id;
        if (category == CosmeticItem.Category.TITLE) {
            String eq = pData.getEquippedTitleId();
            String cleanEq = eq.endsWith(".png") ? eq.substring(0, eq.length() - 4) : eq;
            if (!cleanEq.isEmpty() && cleanEq.equalsIgnoreCase(cleanId)) {
                pData.setEquippedTitleId("");
                player.m_213846_(Component.m_237115_("chat.codmod.customization.title_unequipped"));
            } else {
                pData.setEquippedTitleId(id);
                player.m_213846_(Component.m_237110_("chat.codmod.customization.title_equipped", id));
            }
        } else if (category == CosmeticItem.Category.BADGE) {
            String eq = pData.getEquippedBadgeId();
            String cleanEq = eq.endsWith(".png") ? eq.substring(0, eq.length() - 4) : eq;
            if (!cleanEq.isEmpty() && cleanEq.equalsIgnoreCase(cleanId)) {
                pData.setEquippedBadgeId("");
                player.m_213846_(Component.m_237115_("chat.codmod.customization.badge_unequipped"));
            } else {
                pData.setEquippedBadgeId(id);
                player.m_213846_(Component.m_237110_("chat.codmod.customization.badge_equipped", id));
            }
        } else if (category == CosmeticItem.Category.BANNER) {
            String eq = pData.getEquippedBannerId();
            String cleanEq = eq.endsWith(".png") ? eq.substring(0, eq.length() - 4) : eq;
            if (!cleanEq.isEmpty() && cleanEq.equalsIgnoreCase(cleanId)) {
                pData.setEquippedBannerId("");
                player.m_213846_(Component.m_237115_("chat.codmod.customization.banner_unequipped"));
            } else {
                pData.setEquippedBannerId(id);
                player.m_213846_(Component.m_237110_("chat.codmod.customization.banner_equipped", id));
            }
        }
    }

    /**
     * Overwrites the slot with no toggle check, so a fresh purchase always ends up equipped and
     * replaces whatever was there.
     */
    private static void equipItem(PlayerData pData, String id, CosmeticItem.Category category) {
        if (category == CosmeticItem.Category.TITLE) {
            pData.setEquippedTitleId(id);
        } else if (category == CosmeticItem.Category.BADGE) {
            pData.setEquippedBadgeId(id);
        } else if (category == CosmeticItem.Category.BANNER) {
            pData.setEquippedBannerId(id);
        }
    }
}
