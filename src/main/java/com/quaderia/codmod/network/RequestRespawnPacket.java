/*
 * Carries a spawn point name from client to server and, on the server, deploys the sending player
 * there once every check passes. handle queues its work with enqueueWork and reads the shared
 * ScoreboardState and the player's PlayerData. It rejects the request with a chat message on
 * cooldown, a contested point, an unknown name, the wrong team or the wrong squad. Otherwise it
 * moves the player, resets their state, clears their armor and gives the equipped loadout through
 * giveShopItemToPlayer and equipArmorItem. It then consumes one use of the spawn, calls m_77762_
 * on the state and broadcasts a SyncScoreboardPacket built from it.
 */
package com.quaderia.codmod.network;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.world.CapturePoint;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.ShopItem;
import com.quaderia.codmod.world.SpawnPoint;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.NetworkEvent;

/**
 * Holds only the requested name, which is matched case-insensitively against both spawn point and
 * capture point names.
 */
public class RequestRespawnPacket {
    private final String spawnPointName;

    public RequestRespawnPacket(String spawnPointName) {
        this.spawnPointName = spawnPointName;
    }

    /**
     * encode and decode must write and read exactly one string in the same order, or the two sides
     * disagree on the packet layout.
     */
    public static void encode(RequestRespawnPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.spawnPointName);
    }

    public static RequestRespawnPacket decode(FriendlyByteBuf buf) {
        return new RequestRespawnPacket(buf.m_130277_());
    }

    /**
     * setPacketHandled runs right after queuing, before the lambda executes, so each rejection
     * inside the lambda simply returns with a chat message as its only reply.
     */
    public static void handle(RequestRespawnPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // Only a player waiting to deploy may deploy: the respawn handler puts them in
            // spectator mode until then.
            if (!player.m_5833_()) return;

            ScoreboardState state = ScoreboardState.get(player.m_284548_());
            PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());

            // 1. Check respawn cooldown timer
            long nowTime = System.currentTimeMillis();
            if (nowTime < pData.getRespawnAvailableTime()) {
                // Rounds the wait up to whole seconds: 1500 ms left gives (1500 + 999) / 1000 = 2,
                // and 1 ms left gives 1, so the message never shows 0.
                long remainingSecs = (pData.getRespawnAvailableTime() - nowTime + 999) / 1000;
                player.m_213846_(Component.m_237110_("chat.codmod.respawn.cooldown", String.valueOf(remainingSecs)));
                return;
            }

            // 2. Check if capture point is contested
            boolean isContested = false;
            // This check runs before the lookup, so a contested capture point blocks the request
            // even when a spawn point shares its name. Only a team other than NONE and other than
            // the player's own counts as contesting, and a name that matches no capture point
            // leaves isContested false.
            for (CapturePoint cp : state.getCapturePoints()) {
                if (cp.getName().equalsIgnoreCase(msg.spawnPointName)) {
                    if (cp.getCapturingTeam() != TeamType.NONE && cp.getCapturingTeam() != pData.getTeam()) {
                        isContested = true;
                        break;
                    }
                }
            }
            if (isContested) {
                player.m_213846_(Component.m_237115_("chat.codmod.respawn.contested"));
                return;
            }

            // 3. Find targeted spawn point
            SpawnPoint chosenSpawn = null;
            // The first case-insensitive match wins, so duplicate names resolve to the earlier
            // entry in the list.
            for (SpawnPoint sp : state.getSpawnPoints()) {
                if (sp.getName().equalsIgnoreCase(msg.spawnPointName)) {
                    chosenSpawn = sp;
                    break;
                }
            }

            // If not found in list of spawn points but canSpawnOnCapturePoints is true
            if (chosenSpawn == null && state.isCanSpawnOnCapturePoints()) {
                for (CapturePoint cp : state.getCapturePoints()) {
                    if (cp.getName().equalsIgnoreCase(msg.spawnPointName) && cp.getOwner() == pData.getTeam()) {
                        chosenSpawn = new SpawnPoint(cp.getName(), SpawnPoint.Type.BASE, cp.getX(), cp.getY(), cp.getZ(), pData.getTeam());
                        break;
                    }
                }
            }

            if (chosenSpawn == null) {
                player.m_213846_(Component.m_237115_("chat.codmod.respawn.not_found"));
                return;
            }

            // 4. Verify team and rally point squad matching
            if (chosenSpawn.getTeam() != pData.getTeam()) {
                player.m_213846_(Component.m_237115_("chat.codmod.respawn.wrong_team"));
                return;
            }
            // Squad ids are compared with equals, so unlike the name lookups this match is
            // case-sensitive.
            if (chosenSpawn.getType() == SpawnPoint.Type.RALLY && !chosenSpawn.getSquadId().equals(pData.getSquadId())) {
                player.m_213846_(Component.m_237115_("chat.codmod.respawn.wrong_squad"));
                return;
            }

            // 5. Deploy player
            double spawnX = chosenSpawn.getX();
            double spawnZ = chosenSpawn.getZ();
            
            // Randomize slightly around spawn point (radius ~2.5 blocks)
            double angle = player.m_217043_().m_188500_() * 2 * Math.PI;
            double dist = player.m_217043_().m_188500_() * 2.5;
            spawnX += Math.cos(angle) * dist;
            spawnZ += Math.sin(angle) * dist;

            // The casts truncate toward zero, so for x = -3.7 the column looked up is -3, not -4.
            // A height of 0 or below falls back to the stored Y. Either way half a block is added,
            // so a height of 64 gives 64.5.
            int spawnY = player.m_284548_().m_6924_(Heightmap.Types.WORLD_SURFACE, (int) spawnX, (int) spawnZ);
            double finalY = (spawnY <= 0) ? chosenSpawn.getY() + 0.5 : spawnY + 0.5;

            // Teleport to spawn
            player.m_8999_(player.m_284548_(), spawnX, finalY, spawnZ, player.m_146908_(), player.m_146909_());

            // Restore full health, survival state, and hunger
            player.m_143403_(GameType.SURVIVAL);
            player.m_21153_(player.m_21233_());
            player.m_36324_().m_38705_(20);
            pData.setDeploying(false);
            // Protection is kept in ticks at 20 per second, so a configured duration of 3 becomes
            // 60.
            pData.setSpawnProtectionTicks(state.getSpawnProtectionDuration() * 20);

            // Clear the player's armor slots before equipping the loadout armor
            for (EquipmentSlot armorSlot : EquipmentSlot.values()) {
                if (armorSlot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                    player.m_8061_(armorSlot, ItemStack.f_41583_);
                }
            }

            // Give equipped shop items (Attachments, Armor, Primary, Secondary)
            for (ShopItem item : state.getShopItems()) {
                if (item.isAttachment()) {
                    // Attachment selected in loadout
                    if (pData.isAttachmentEquipped(item.getId()) && pData.isItemUnlocked(item.getId())) {
                        giveShopItemToPlayer(player, item);
                    }
                } else if (item.isArmor()) {
                    String equippedArmorId = pData.getEquippedItem("ARMOR");
                    if (equippedArmorId != null && equippedArmorId.equalsIgnoreCase(item.getId()) && pData.isItemUnlocked(item.getId())) {
                        // A non-empty bundle replaces the item's own stack. Each piece goes to the
                        // slot it resolves to, so two pieces for the same slot leave the later one
                        // worn.
                        if (!item.getBundleItems().isEmpty()) {
                            for (ItemStack bStack : item.getBundleItems()) {
                                equipArmorItem(player, bStack);
                            }
                        } else {
                            equipArmorItem(player, item.getItemStack());
                        }
                    }
                } else if (!item.isVehicle() && !item.isAmmo()) {
                    // Weapons
                    String equippedPrimaryId = pData.getEquippedItem("PRIMARY");
                    String equippedSecondaryId = pData.getEquippedItem("SECONDARY");
                    boolean isEquipped = false;
                    if (equippedPrimaryId != null && equippedPrimaryId.equalsIgnoreCase(item.getId())) {
                        isEquipped = true;
                    } else if (equippedSecondaryId != null && equippedSecondaryId.equalsIgnoreCase(item.getId())) {
                        isEquipped = true;
                    }
                    if (isEquipped && pData.isItemUnlocked(item.getId())) {
                        giveShopItemToPlayer(player, item);
                    }
                }
            }

            // Use spawn
            chosenSpawn.useSpawn();
            if (chosenSpawn.getType() == SpawnPoint.Type.RALLY && chosenSpawn.getRemainingSpawns() <= 0) {
                state.removeSpawnPoint(chosenSpawn.getName());
                player.m_213846_(Component.m_237115_("chat.codmod.rally_depleted"));
            }

            // Runs after all changes to player data and spawns above, and before the broadcast
            // that carries them.
            state.m_77762_();
            player.m_213846_(Component.m_237110_("chat.codmod.deploy_success", chosenSpawn.getName()));

            // Send synced scoreboard data
            NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Vehicles and ammo are always added as fresh copies, even if the player already holds one.
     * Every other item is skipped when hasItemInInventory finds a match, and otherwise gets the
     * BoundOnDeath flag. Whenever the inventory add returns false, the copy is passed to m_36176_
     * instead.
     */
    public static void giveShopItemToPlayer(ServerPlayer player, ShopItem item) {
        if (item.isVehicle() || item.isAmmo()) {
            if (!item.getBundleItems().isEmpty()) {
                for (ItemStack bStack : item.getBundleItems()) {
                    ItemStack stackToGive = bStack.m_41777_();
                    // Vehicles and ammo are not bound on death
                    boolean added = player.m_150109_().m_36054_(stackToGive);
                    if (!added) {
                        player.m_36176_(stackToGive, false);
                    }
                }
            } else {
                ItemStack stackToGive = item.getItemStack().m_41777_();
                boolean added = player.m_150109_().m_36054_(stackToGive);
                if (!added) {
                    player.m_36176_(stackToGive, false);
                }
            }
        } else {
            if (!item.getBundleItems().isEmpty()) {
                for (ItemStack bStack : item.getBundleItems()) {
                    if (!hasItemInInventory(player, bStack)) {
                        ItemStack stackToGive = bStack.m_41777_();
                        stackToGive.m_41784_().m_128379_("BoundOnDeath", true);
                        boolean added = player.m_150109_().m_36054_(stackToGive);
                        if (!added) {
                            player.m_36176_(stackToGive, false);
                        }
                    }
                }
            } else {
                if (!hasItemInInventory(player, item.getItemStack())) {
                    ItemStack stackToGive = item.getItemStack().m_41777_();
                    stackToGive.m_41784_().m_128379_("BoundOnDeath", true);
                    boolean added = player.m_150109_().m_36054_(stackToGive);
                    if (!added) {
                        player.m_36176_(stackToGive, false);
                    }
                }
            }
        }
    }

    /**
     * Matches on item type first. When m_41782_ holds for the target, the inventory stack must
     * pass the same test, and the two tags must be equal once BoundOnDeath is stripped, so an
     * already-bound copy counts as owned. Otherwise any non-empty stack of the same item matches.
     */
    private static boolean hasItemInInventory(ServerPlayer player, ItemStack target) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack invStack = player.m_150109_().m_8020_(slot);
            if (!invStack.m_41619_() && invStack.m_41720_() == target.m_41720_()) {
                if (target.m_41782_()) {
                    if (invStack.m_41782_()) {
                        // Compare tags while ignoring the death-binding marker
                        CompoundTag targetTag = target.m_41783_().m_6426_();
                        CompoundTag invTag = invStack.m_41783_().m_6426_();
                        targetTag.m_128473_("BoundOnDeath");
                        invTag.m_128473_("BoundOnDeath");
                        if (targetTag.equals(invTag)) {
                            return true;
                        }
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty stacks are ignored. The slot comes from Mob.m_147233_, and a stack whose slot is not
     * an armor slot is not given at all. The flagged copy overwrites whatever the slot held.
     */
    public static void equipArmorItem(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) return;
        EquipmentSlot slot = Mob.m_147233_(stack);
        if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
            ItemStack copy = stack.m_41777_();
            copy.m_41784_().m_128379_("BoundOnDeath", true);
            player.m_8061_(slot, copy);
        }
    }
}
