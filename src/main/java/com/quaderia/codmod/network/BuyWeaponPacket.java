/*
 * Handles a client request to buy or equip a shop item chosen by its index in ScoreboardState's
 * shop list. handle checks, in order, the index range, the buy zone, the combat phase and any
 * prerequisite, then branches. Attachments toggle once owned or are bought and given; owned
 * ordinary items are equipped again and given free; anything else is paid for from the balance and
 * unlocked. Equipping a new item strips other items of the same category from the inventory
 * through removeCategoryItemsFromPlayer, removeShopItemFromPlayer and removeMatchingItem. Each
 * successful path marks the state with m_77762_ and syncs the scoreboard to every client.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.ShopItem;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class BuyWeaponPacket {
    /**
     * A position in state.getShopItems(), so it only points at the intended item while client and
     * server share the same list order.
     */
    private final int shopItemIndex;

    public BuyWeaponPacket(int shopItemIndex) {
        this.shopItemIndex = shopItemIndex;
    }

    public static void encode(BuyWeaponPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.shopItemIndex);
    }

    public static BuyWeaponPacket decode(FriendlyByteBuf buf) {
        return new BuyWeaponPacket(buf.readInt());
    }

    public static void handle(BuyWeaponPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                ScoreboardState state = ScoreboardState.get(player.m_284548_());
                
                // The index comes from the client, so it is bounds-checked before the get below;
                // values such as -1, or the list size itself, are rejected here.
                if (msg.shopItemIndex < 0 || msg.shopItemIndex >= state.getShopItems().size()) {
                    player.m_213846_(Component.m_237115_("chat.codmod.buy.not_found"));
                    return;
                }

                if (!state.isPlayerInBuyZone(player)) {
                    player.m_213846_(Component.m_237115_("chat.codmod.buy.not_in_zone"));
                    return;
                }

                PlayerData data = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                ShopItem item = state.getShopItems().get(msg.shopItemIndex);

                // Check combat phase/modality
                if (item.getPhase() > state.getCurrentCombatPhase()) {
                    // Only strictly later phases are blocked: an item of phase 2 can be bought
                    // during phase 2, while an item of phase 3 is refused and both numbers appear
                    // in the message.
                    player.m_213846_(Component.m_237110_("chat.codmod.buy.phase_locked", String.valueOf(state.getCurrentCombatPhase()), String.valueOf(item.getPhase())));
                    return;
                }

                // Check Prerequisite
                if (!item.getDependencyId().isEmpty() && !data.isItemUnlocked(item.getDependencyId())) {
                    // The message prefers the display name of the shop item whose id equals the
                    // dependency, found with a case-sensitive match, and falls back to the raw id
                    // when none matches.
                    String depName = item.getDependencyId();
                    for (ShopItem shopItem : state.getShopItems()) {
                        if (shopItem.getId().equals(item.getDependencyId())) {
                            depName = shopItem.getItemStack().m_41786_().getString();
                            break;
                        }
                    }
                    player.m_213846_(Component.m_237110_("chat.codmod.buy.prereq_locked", depName));
                    return;
                }

                // --- ATTACHMENT LOGIC ---
                if (item.isAttachment()) {
                    boolean alreadyUnlocked = data.isItemUnlocked(item.getId());
                    // An owned attachment is a free toggle: equipping gives the item again, and
                    // unequipping removes its matching stacks from the inventory.
                    if (alreadyUnlocked) {
                        if (data.isAttachmentEquipped(item.getId())) {
                            data.unequipAttachment(item.getId());
                            removeShopItemFromPlayer(player, item);
                            player.m_213846_(Component.m_237110_("chat.codmod.buy.unequipped", item.getItemStack().m_41786_().getString()));
                        } else {
                            data.equipAttachment(item.getId());
                            RequestRespawnPacket.giveShopItemToPlayer(player, item);
                            player.m_213846_(Component.m_237110_("chat.codmod.buy.equipped", item.getItemStack().m_41786_().getString()));
                        }
                        state.m_77762_();
                        NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
                        return;
                    } else {
                        // Check if can afford
                        if (data.getBalance() < item.getPrice()) {
                            player.m_213846_(Component.m_237110_("chat.codmod.buy.insufficient_funds", String.valueOf(item.getPrice())));
                            return;
                        }
                        
                        // Buy attachment!
                        data.deductMoney(item.getPrice());
                        data.unlockItem(item.getId());
                        data.equipAttachment(item.getId());
                        state.m_77762_(); // Mark state dirty to save progress
                        
                        RequestRespawnPacket.giveShopItemToPlayer(player, item);
                        player.m_213846_(Component.m_237110_("chat.codmod.buy.purchased", item.getItemStack().m_41786_().getString(), String.valueOf(item.getPrice())));
                        NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
                        return;
                    }
                }
                // ------------------------

                boolean alreadyUnlocked = data.isItemUnlocked(item.getId());
                // Vehicles and ammo never take this free path, so a request for an owned one falls
                // through and is charged again. For example, buying owned ammo again costs its
                // price, and because alreadyUnlocked is true the ammo is then given.
                if (alreadyUnlocked && !item.isVehicle() && !item.isAmmo()) {
                    // Just equip & give solid weapon for free!
                    data.setEquippedItem(item.getCategory(), item.getId());
                    String slotType = state.getCategoryType(item.getCategory());
                    if (slotType != null && !slotType.equalsIgnoreCase("OTHER")) {
                        data.setEquippedItem(slotType, item.getId());
                    }
                    state.m_77762_(); // Mark state dirty to save equipment selections
                    
                    // Equip-swap cleaner - remove duplicate category items on switch
                    removeCategoryItemsFromPlayer(player, state, item.getCategory(), item.getId());
                    
                    RequestRespawnPacket.giveShopItemToPlayer(player, item);
                    player.m_213846_(Component.m_237110_("chat.codmod.buy.equipped", item.getItemStack().m_41786_().getString()));
                    NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
                    return;
                }

                // Check if can afford
                if (data.getBalance() < item.getPrice()) {
                    player.m_213846_(Component.m_237110_("chat.codmod.buy.insufficient_funds", String.valueOf(item.getPrice())));
                    return;
                }

                // Buy and equip!
                data.deductMoney(item.getPrice());
                data.unlockItem(item.getId());
                // Vehicles and ammo are unlocked without touching equipment slots or clearing any
                // inventory items.
                if (!item.isVehicle() && !item.isAmmo()) {
                    data.setEquippedItem(item.getCategory(), item.getId());
                    
                    String slotType = state.getCategoryType(item.getCategory());
                    if (slotType != null && !slotType.equalsIgnoreCase("OTHER")) {
                        data.setEquippedItem(slotType, item.getId());
                    }
                    
                    removeCategoryItemsFromPlayer(player, state, item.getCategory(), item.getId());
                }
                state.m_77762_(); // Mark state dirty to save progress

                // The first purchase of a vehicle or ammo only unlocks it and sends the "unlocked"
                // message; later purchases arrive with alreadyUnlocked true and do give the item.
                boolean shouldGive = true;
                if (!alreadyUnlocked && (item.isVehicle() || item.isAmmo())) {
                    shouldGive = false;
                }

                if (shouldGive) {
                    RequestRespawnPacket.giveShopItemToPlayer(player, item);
                    player.m_213846_(Component.m_237110_("chat.codmod.buy.purchased", item.getItemStack().m_41786_().getString(), String.valueOf(item.getPrice())));
                } else {
                    player.m_213846_(Component.m_237110_("chat.codmod.buy.unlocked", item.getItemStack().m_41786_().getString(), String.valueOf(item.getPrice())));
                }

                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
            }
        });
        ctx.setPacketHandled(true);
    }

    // Equip-swap cleaner - remove duplicate category items from player's hotbar, inventory, and armor
    private static void removeCategoryItemsFromPlayer(ServerPlayer player, ScoreboardState state, String category, String newlyEquippedId) {
        // The category match ignores case, and the newly equipped id is skipped so its own stacks
        // stay in the inventory.
        for (ShopItem item : state.getShopItems()) {
            if (item.getCategory().equalsIgnoreCase(category) && !item.getId().equalsIgnoreCase(newlyEquippedId)) {
                removeShopItemFromPlayer(player, item);
            }
        }
    }

    /**
     * Bundled items are removed stack by stack; the single item stack is used only when the bundle
     * list is empty.
     */
    private static void removeShopItemFromPlayer(ServerPlayer player, ShopItem item) {
        if (!item.getBundleItems().isEmpty()) {
            for (ItemStack bStack : item.getBundleItems()) {
                removeMatchingItem(player, bStack);
            }
        } else {
            removeMatchingItem(player, item.getItemStack());
        }
    }

    /**
     * Clears every inventory slot holding the same item as targetStack. An untagged target matches
     * any stack of that item. A tagged target matches only stacks whose tag is equal once
     * "BoundOnDeath" is left out, so stacks differing only in that key are still removed.
     */
    private static void removeMatchingItem(ServerPlayer player, ItemStack targetStack) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == targetStack.m_41720_()) {
                if (targetStack.m_41782_()) {
                    if (!stack.m_41782_()) continue;
                    
                    CompoundTag targetTag = targetStack.m_41783_().m_6426_();
                    CompoundTag invTag = stack.m_41783_().m_6426_();
                    
                    targetTag.m_128473_("BoundOnDeath");
                    invTag.m_128473_("BoundOnDeath");
                    
                    if (!targetTag.equals(invTag)) continue;
                }
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
        // Runs once after the whole scan, whether or not any slot was cleared.
        player.f_36096_.m_38946_();
    }
}
