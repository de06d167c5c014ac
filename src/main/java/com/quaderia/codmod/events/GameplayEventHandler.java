/*
 * Hooks Forge server events to run a team match: commands, name titles, per-tick match logic,
 * deaths, damage, spawn-point breaking, item binding and projectile sounds. Nearly every handler
 * loads the per-level ScoreboardState, fetches or creates the PlayerData for the player involved,
 * mutates it, and where clients need the change pushes a SyncScoreboardPacket to everyone. A death
 * sets the victim's deploying flag and death coordinates, and respawn and each player tick then
 * hold the player at those coordinates while the flag stays set. onLivingHurt accumulates per-life
 * damage totals that onPlayerDeath reads, sends to the victim and resets to zero. Two static maps
 * hold per-player sound cooldowns for thrown or fired projectiles.
 */
package com.quaderia.codmod.events;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.commands.CodCommands;
import com.quaderia.codmod.network.KillNotificationPacket;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.network.OpenGuiPacket;
import com.quaderia.codmod.network.PlayerDeathStatsPacket;
import com.quaderia.codmod.network.SyncScoreboardPacket;
import com.quaderia.codmod.world.ModSounds;
import com.quaderia.codmod.world.Perk;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.SpawnPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handlers are static and the class holds no instance state; the only state shared between
 * handlers is the two static cooldown maps and the ScoreboardState each handler looks up.
 */
@Mod.EventBusSubscriber(modid = "codmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GameplayEventHandler {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CodCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onNameFormat(PlayerEvent.NameFormat event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The title comes from the saved player record, which is created if absent, and is
            // prepended as literal text to whatever display name earlier handlers produced; an
            // empty title leaves the name untouched.
            ScoreboardState state = ScoreboardState.get(player.m_284548_());
            PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
            if (pData != null && !pData.getFormattedTitle().isEmpty()) {
                event.setDisplayname(Component.m_237113_(pData.getFormattedTitle()).m_7220_(event.getDisplayname()));
            }
        }
    }

    @SubscribeEvent
    public static void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ScoreboardState state = ScoreboardState.get(player.m_284548_());
            PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
            if (pData != null && !pData.getFormattedTitle().isEmpty()) {
                // Falls back to the player's plain name when no earlier handler has set a tab-list
                // name (the display name already carries the title from NameFormat).
                Component baseName = event.getDisplayName() != null ? event.getDisplayName() : player.m_7755_();
                event.setDisplayName(Component.m_237113_(pData.getFormattedTitle()).m_7220_(baseName));
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.level instanceof ServerLevel serverLevel) {
            // Restricting to the END phase and to one dimension makes serverTick run once per
            // server tick, not once per loaded level and phase.
            if (event.phase == TickEvent.Phase.END && serverLevel.m_46472_() == Level.f_46428_) {
                ScoreboardState.get(serverLevel).serverTick(serverLevel);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ScoreboardState state = ScoreboardState.get(player.m_284548_());
            // The record is created on first login, so a new player starts with the default
            // PlayerData team; the GUI below opens only while that team is NONE.
            PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
            
            // Sync scoreboard data to everyone
            NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
            
            // If player has no team selected, open the Team Selection GUI
            if (pData.getTeam() == TeamType.NONE) {
                NetworkHandler.sendToPlayer(new OpenGuiPacket(1), player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            ScoreboardState state = ScoreboardState.get(level);
            // The online list is copied and the leaving player removed from the copy, so the sync
            // is built only from those who stay and the server's own list is left unchanged.
            List<ServerPlayer> remaining = new ArrayList<>(level.m_7654_().m_6846_().m_11314_());
            remaining.remove(player);
            NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state, remaining), level);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ScoreboardState state = ScoreboardState.get(player.m_284548_());
            PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
            
            // Lock respawn at deploy point
            if (pData != null && pData.isDeploying()) {
                // Teleports to the stored death coordinates, keeping the current rotation, so a
                // deploying player reappears where they died before being switched to spectator
                // below.
                player.m_8999_(player.m_284548_(), pData.getDeathX(), pData.getDeathY(), pData.getDeathZ(), player.m_146908_(), player.m_146909_());
            }
            
            // Временно устанавливаем режим наблюдателя на сервере
            player.m_143403_(GameType.SPECTATOR);
            
            // Открываем интерфейс отсчета
            NetworkHandler.sendToPlayer(new OpenGuiPacket(2), player);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer victim) {
            ServerLevel level = victim.m_284548_();
            
            ScoreboardState state = ScoreboardState.get(level);
            // Order matters in this handler: the victim's streak is read before it is zeroed so a
            // shutdown can be judged and reported, and per-life damage is read before its reset so
            // the death report carries it.
            PlayerData victimData = state.getOrCreatePlayer(victim.m_20148_(), victim.m_7755_().getString());
            
            victimData.addDeath();
            
            // Start custom respawn timer dynamically
            long cooldownMs = state.getRespawnCooldownDuration() * 1000L;
            // The configured duration is in seconds; for example 5 gives 5000 ms, so respawn
            // becomes available 5 seconds of wall-clock time after this death, independent of
            // server ticks.
            victimData.setRespawnAvailableTime(System.currentTimeMillis() + cooldownMs);
            
            // Activate deployment cooldown & lock coordinates
            victimData.setDeploying(true);
            // These coordinates are what respawn and every player tick teleport back to while
            // deploying stays true.
            victimData.setDeathX(victim.m_20185_());
            victimData.setDeathY(victim.m_20186_());
            victimData.setDeathZ(victim.m_20189_());
            
            // Reset materials count
            victimData.setMaterialsCount(0);
            
            // Award death compensation
            victimData.addMoney(state.getDeathCompensation());
            // Compensation is paid on every death, including self-inflicted and environmental
            // ones.
            victim.m_213846_(Component.m_237110_("chat.codmod.compensation", String.valueOf(state.getDeathCompensation())));
            
            // Decrement respawn tickets for the victim's team
            if (state.isMatchStarted() && state.getTicketsPerDeath() > 0) {
                // Tickets drop only while a match is running and only for BLUE or RED victims;
                // players with team NONE cost nothing.
                if (victimData.getTeam() == TeamType.BLUE) {
                    // Clamped at zero: with 2 blue tickets and 3 per death the result is 0, not
                    // -1.
                    state.setBlueTickets(Math.max(0, state.getBlueTickets() - state.getTicketsPerDeath()));
                } else if (victimData.getTeam() == TeamType.RED) {
                    state.setRedTickets(Math.max(0, state.getRedTickets() - state.getTicketsPerDeath()));
                }
            }
            
            // Captured before the reset below, since both the shutdown check and the death report
            // need the streak the victim had.
            int victimStreak = victimData.getKillStreak();
            victimData.setKillStreak(0); // Reset dying player's kill streak
            
            // Reward the attacker player if it's another player
            if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
                // The killer's record is fetched before the self-kill test, so a suicide still
                // creates it but awards nothing.
                PlayerData killerData = state.getOrCreatePlayer(killer.m_20148_(), killer.m_7755_().getString());
                if (!killer.m_20148_().equals(victim.m_20148_())) {
                    killerData.addKill();
                    killerData.incrementKillStreak();
                    
                    // Award team XP on kill!
                    if (killerData.getTeam() != TeamType.NONE) {
                        // Team XP is added only when the killer belongs to a team; a NONE killer
                        // still gets kills and money.
                        state.addBaseXP(killerData.getTeam(), state.getXpPerKill());
                    }
                    
                    int baseReward = state.getKillReward();
                    int bonusReward = 0;
                    
                    // A shutdown pays when the victim had 3 or more kills in a row; for example a
                    // victim on a 4-streak gives the killer the shutdown reward plus the base
                    // reward, and the kill notification shows their sum.
                    if (victimStreak >= 3) {
                        bonusReward = state.getShutdownReward();
                        killerData.addMoney(bonusReward);
                        
                        if (killerData.getTeam() != TeamType.NONE) {
                            state.addBaseXP(killerData.getTeam(), state.getXpPerShutdown());
                        }
                        
                        // The shutdown message goes to every player in this level only.
                        level.m_6907_().forEach(p -> p.m_213846_(
                            Component.m_237110_("chat.codmod.streak_shutdown", killer.m_7755_().getString(), victimStreak, victim.m_7755_().getString(), String.valueOf(state.getShutdownReward()))
                        ));
                    }
                    
                    killerData.addMoney(baseReward);
                    
                    // Spawn particle/sound feedback for the attacker
                    level.m_8767_(ParticleTypes.f_123784_, 
                        victim.m_20185_(), victim.m_20186_() + 1.0, victim.m_20189_(), 20, 0.3, 0.5, 0.3, 0.05);
                    level.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), 
                        SoundEvents.f_11704_, 
                        SoundSource.PLAYERS, 1.0f, 0.8f);
                        
                    // Notify attacker of the kill
                    NetworkHandler.sendToPlayer(new KillNotificationPacket(victim.m_7755_().getString(), baseReward + bonusReward), killer);
                }
            }
            
            // Retrieve killer info and weapon name
            String killerName = "Окружение";
            String weaponName = "Неизвестно";
            
            // The death report is built separately from the reward: a self-kill names the victim
            // as killer, and the weapon is whatever is in the killer's main hand at death time,
            // not necessarily what dealt the blow.
            if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
                killerName = killer.m_7755_().getString();
                ItemStack killerWeapon = killer.m_21205_();
                if (!killerWeapon.m_41619_()) {
                    weaponName = killerWeapon.m_41786_().getString();
                } else {
                    weaponName = "Кулаки";
                }
            } else if (event.getSource().m_7639_() != null) {
                // A non-player attacker entity is reported by its display name.
                killerName = event.getSource().m_7639_().m_5446_().getString();
            } else {
                // With no attacker, the damage source's message id is matched against five ids;
                // any other id keeps the default label set above.
                String msgId = event.getSource().m_19385_();
                if ("fall".equals(msgId)) killerName = "Падение";
                else if ("lava".equals(msgId)) killerName = "Лава";
                else if ("drown".equals(msgId)) killerName = "Утопление";
                else if ("outOfWorld".equals(msgId)) killerName = "Бездна";
                else if ("inWall".equals(msgId)) killerName = "Удушение";
            }
            
            // Calculate damage statistics
            int dmgDealt = Math.round(victimData.getDamageDealtThisLife());
            // Both totals are rounded to whole numbers for the report; for example 37.6 becomes
            // 38.
            int dmgReceived = Math.round(victimData.getDamageReceivedThisLife());
            
            // Reset damage trackers after death report
            victimData.setDamageDealtThisLife(0f);
            // Zeroing here starts the next life's totals fresh; onLivingHurt adds to them again.
            victimData.setDamageReceivedThisLife(0f);
            
            // Send detailed death stats packet to the dead player
            NetworkHandler.sendToPlayer(new PlayerDeathStatsPacket(killerName, weaponName, victimStreak, victimData.getBalance(), dmgDealt, dmgReceived), victim);
            
            state.m_77762_();
            // Synced last so clients see tickets, XP, kills and balances after every change above.
            NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), level);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Block damage during pre-match countdown and spawn protection, then apply damage reduction perks
        if (event.getEntity() instanceof ServerPlayer victim) {
            ScoreboardState state = ScoreboardState.get(victim.m_284548_());
            // During the pre-match countdown all damage to players is cancelled before anything
            // else, so neither the attacker-protection step nor damage tracking below runs.
            if (state.getPreMatchCountdown() > 0) {
                event.setCanceled(true);
                return;
            }
            PlayerData vData = state.getOrCreatePlayer(victim.m_20148_(), victim.m_7755_().getString());
            // Returning here also skips clearing the attacker's spawn protection and the damage
            // tracking further down.
            if (vData != null && vData.getSpawnProtectionTicks() > 0) {
                event.setCanceled(true);
                return;
            }
            
            // Calculate victim's damage reduction perks
            if (vData != null) {
                float totalReduction = 0f;
                // Sums the values of every equipped DAMAGE_REDUCTION perk; ids that resolve to no
                // perk are skipped.
                for (String perkId : vData.getEquippedPerkIds()) {
                    Perk perk = state.getPerkById(perkId);
                    if (perk != null && perk.getEffectType() == Perk.EffectType.DAMAGE_REDUCTION) {
                        totalReduction += perk.getEffectValue();
                    }
                }
                
                // Clamp reduction multiplier to minimum 5% of incoming damage (max 95% reduction)
                if (totalReduction > 0f) {
                    // For perks of 0.3 and 0.2 the multiplier is 0.5 and 8 damage becomes 4; a
                    // total of 1.2 is clamped to 0.05, so 8 becomes 0.4. The reduction applies to
                    // any damage source, including the environment.
                    float multiplier = Math.max(0.05f, 1.0f - totalReduction);
                    event.setAmount(event.getAmount() * multiplier);
                }
            }
        }
        
        // Cancel spawn protection if attacker deals damage
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            // Runs for any hurt living entity, not only players, so hitting a mob also ends the
            // attacker's spawn protection; it runs before the friendly-fire check, so a cancelled
            // hit on a teammate still ends it.
            ScoreboardState state = ScoreboardState.get(attacker.m_284548_());
            PlayerData aData = state.getOrCreatePlayer(attacker.m_20148_(), attacker.m_7755_().getString());
            if (aData != null && aData.getSpawnProtectionTicks() > 0) {
                aData.setSpawnProtectionTicks(0);
            }
        }
        
        // Cancel friendly fire if disabled
        if (event.getEntity() instanceof ServerPlayer victim && event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            ScoreboardState state = ScoreboardState.get(victim.m_284548_());
            PlayerData vData = state.getOrCreatePlayer(victim.m_20148_(), victim.m_7755_().getString());
            PlayerData aData = state.getOrCreatePlayer(attacker.m_20148_(), attacker.m_7755_().getString());
            
            // Players with team NONE are never treated as teammates, so they always take damage
            // from each other.
            if (vData.getTeam() != TeamType.NONE && vData.getTeam() == aData.getTeam() && !state.isFriendlyFire()) {
                event.setCanceled(true);
            }
        }
        
        // Track damage dealt and received
        if (!event.isCanceled()) {
            // The amount is read after the perk reduction, so totals record damage actually let
            // through; self-inflicted hits are not counted.
            float amount = event.getAmount();
            if (event.getEntity() instanceof ServerPlayer victim && event.getSource().m_7639_() instanceof ServerPlayer attacker
                    && !victim.m_20148_().equals(attacker.m_20148_())) {
                ScoreboardState state = ScoreboardState.get(victim.m_284548_());
                PlayerData vData = state.getOrCreatePlayer(victim.m_20148_(), victim.m_7755_().getString());
                PlayerData aData = state.getOrCreatePlayer(attacker.m_20148_(), attacker.m_7755_().getString());
                
                if (vData != null) {
                    vData.addDamageReceived(amount);
                }
                if (aData != null) {
                    aData.addDamageDealt(amount);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            ScoreboardState state = ScoreboardState.get(level);
            BlockPos pos = event.getPos();
            
            SpawnPoint matched = null;
            for (SpawnPoint sp : state.getSpawnPoints()) {
                // The block centre must be within 1 block of the spawn point on X and Z, and
                // within 2 blocks on Y. For a spawn point at y=64, blocks at y 63, 64 and 65
                // match. Only the first matching spawn point is removed; a team's base is never
                // matched.
                if (sp.getType() != SpawnPoint.Type.BASE
                        && Math.abs(sp.getX() - (pos.m_123341_() + 0.5)) < 1.0
                        && Math.abs(sp.getZ() - (pos.m_123343_() + 0.5)) < 1.0
                        && Math.abs(sp.getY() - pos.m_123342_()) < 2.0) {
                    matched = sp;
                    break;
                }
            }
            
            if (matched != null) {
                // The spawn point is removed by the name of the one matched above.
                state.removeSpawnPoint(matched.getName());
                state.m_77762_();
                
                // Award XP for destroying an enemy spawn point
                if (event.getPlayer() instanceof ServerPlayer player) {
                    PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                    // XP goes only to a teamed breaker of a different team; breaking a spawn point
                    // of one's own team still removes it but awards nothing.
                    if (pData.getTeam() != TeamType.NONE && pData.getTeam() != matched.getTeam()) {
                        state.addBaseXP(pData.getTeam(), state.getXpPerFobDestroy());
                        player.m_213846_(Component.m_237110_("chat.codmod.fob_destroyed_xp", state.getXpPerFobDestroy()));
                    }
                }
                
                // Any matched type other than FOB gets the generic rally alert, which carries no
                // name.
                Component alert = matched.getType() == SpawnPoint.Type.FOB
                        ? Component.m_237110_("chat.codmod.fob_destroyed_alert", matched.getName())
                        : Component.m_237115_("chat.codmod.rally_destroyed_alert");
                level.m_6907_().forEach(p -> p.m_213846_(alert));
                
                NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), level);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            ScoreboardState state = ScoreboardState.get(player.m_284548_());
            PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
            
            // Lock player coordinates if they are deploying (cancels movement)
            if (pData != null && pData.isDeploying()) {
                double dx = pData.getDeathX();
                double dy = pData.getDeathY();
                double dz = pData.getDeathZ();
                // Exact double comparison: any drift at all, even a fraction of a block, triggers
                // a teleport back, so the player cannot move while deploying is set.
                if (player.m_20185_() != dx || player.m_20186_() != dy || player.m_20189_() != dz) {
                    player.m_8999_(player.m_284548_(), dx, dy, dz, player.m_146908_(), player.m_146909_());
                }
            }
            
            // Maintain movement-restricting effects during pre-match countdown for non-spectator, non-creative players
            if (state.getPreMatchCountdown() > 0) {
                if (!player.m_5833_() && !player.m_7500_()) {
                    // Both effects last 30 ticks and are reapplied every tick, so they never lapse
                    // while the countdown is above zero and wear off within 30 ticks after it
                    // ends.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 100, false, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 30, 200, false, false, false));
                }
            }
            
            // Tick down spawn protection
            if (pData != null && pData.getSpawnProtectionTicks() > 0) {
                // Decrements once per player tick; onLivingHurt cancels incoming damage while this
                // is above zero and zeroes it when the player attacks.
                pData.setSpawnProtectionTicks(pData.getSpawnProtectionTicks() - 1);
            }
            
            // Update passive perks stats every 10 ticks
            if (player.f_19797_ % 10 == 0 && pData != null) {
                float speedBonus = 0f;
                float healthBonus = 0f;
                float regenBonus = 0f;
                
                for (String perkId : pData.getEquippedPerkIds()) {
                    Perk perk = state.getPerkById(perkId);
                    if (perk != null) {
                        // Effect types with no case here, such as DAMAGE_REDUCTION, are ignored in
                        // this loop.
                        switch (perk.getEffectType()) {
                            case MOVEMENT_SPEED_BOOST -> speedBonus += perk.getEffectValue();
                            case MAX_HEALTH_BOOST -> healthBonus += perk.getEffectValue();
                            case HEALTH_REGEN -> regenBonus += perk.getEffectValue();
                        }
                    }
                }
                
                // Apply health bonus (20 base + bonus)
                AttributeInstance hpAttr = player.m_21051_(Attributes.f_22276_);
                if (hpAttr != null) {
                    // With a 4.0 health perk the target is 24.0; the attribute value is rewritten
                    // only when it differs.
                    double targetHp = 20.0 + healthBonus;
                    if (hpAttr.m_22115_() != targetHp) {
                        hpAttr.m_22100_(targetHp);
                    }
                }
                
                // Apply speed boost
                AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
                if (speedAttr != null) {
                    // A 0.2 speed perk gives 0.1 × 1.2 = 0.12; the 0.001 tolerance avoids
                    // rewriting the value over float rounding.
                    double targetSpeed = 0.1 * (1.0 + speedBonus);
                    if (Math.abs(speedAttr.m_22115_() - targetSpeed) > 0.001) {
                        speedAttr.m_22100_(targetSpeed);
                    }
                }
                
                // Apply regeneration
                if (regenBonus > 0f && player.m_6084_() && player.m_21223_() < player.m_21233_()) {
                    // Heals regenBonus × 0.5 every 10 ticks; for example a total of 1.0 gives 0.5
                    // per 10 ticks.
                    player.m_5634_(regenBonus * 0.5f); // Subtle, continuous heal
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            // Stacks whose tag has BoundOnDeath set are taken out of the drop list, so they do not
            // fall on death; the emptiness and tag checks come first so an untagged stack is never
            // read.
            event.getDrops().removeIf(entityItem -> {
                ItemStack stack = entityItem.m_32055_();
                return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_("BoundOnDeath");
            });
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        if (event.getEntity() != null) {
            ItemStack stack = event.getEntity().m_32055_();
            // After cancelling, the stack is put back into the player's inventory and the menu is
            // updated so the client shows it again, then the player is told it cannot be dropped.
            if (!stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_("BoundOnDeath")) {
                event.setCanceled(true);
                if (event.getPlayer() instanceof ServerPlayer player) {
                    player.m_150109_().m_36054_(stack);
                    player.f_36096_.m_38946_();
                    player.m_213846_(Component.m_237115_("chat.codmod.cannot_drop"));
                }
            }
        }
    }

    /**
     * Per-player last-play times in wall-clock milliseconds, static and shared across all levels;
     * a missing entry reads as 0, so a player's first shot always plays its sound.
     */
    private static final Map<UUID, Long> grenadeCooldowns = new HashMap<>();
    private static final Map<UUID, Long> rpgCooldowns = new HashMap<>();

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        
        if (event.getEntity() instanceof Projectile projectile) {
            if (projectile.m_19749_() instanceof ServerPlayer player) {
                // Проверка на RPG
                ItemStack mainHand = player.m_21205_();
                if (!mainHand.m_41619_()) {
                    // An untagged item gives an empty id, which never equals the RPG id.
                    String gunId = mainHand.m_41782_() ? mainHand.m_41783_().m_128461_("GunId") : "";
                    if ("tacz:rpg7".equals(gunId)) {
                        long now = System.currentTimeMillis();
                        long lastTime = rpgCooldowns.getOrDefault(player.m_20148_(), 0L);
                        // The cooldown gates only the sound, not the shot: with shots at 0, 3000
                        // and 4001 ms only the first and third play, since the gap from the last
                        // played sound must exceed 4000 ms.
                        if (now - lastTime > 4000L) {
                            rpgCooldowns.put(player.m_20148_(), now);
                            player.m_9236_().m_6269_(null, player, ModSounds.RPG_SHOT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                        }
                    }
                }
                
                // Проверка на гранаты
                String className = projectile.getClass().getSimpleName().toLowerCase();
                // Lowercasing both names makes the substring tests below case-insensitive.
                String regName = BuiltInRegistries.f_256780_.m_7981_(projectile.m_6095_()).toString().toLowerCase();
                
                // Detection is by substring of the class name or registry id, so any projectile
                // whose id contains smoke or flashbang counts; the RPG check above is independent,
                // so one projectile may trigger both sounds if it matches both.
                boolean isGrenade = className.contains("grenade") || className.contains("граната") ||
                                    regName.contains("grenade") || regName.contains("граната") ||
                                    regName.contains("flashbang") || regName.contains("smoke");
                
                if (isGrenade) {
                    long now = System.currentTimeMillis();
                    long lastTime = grenadeCooldowns.getOrDefault(player.m_20148_(), 0L);
                    if (now - lastTime > 4000L) {
                        grenadeCooldowns.put(player.m_20148_(), now);
                        player.m_9236_().m_6269_(null, player, ModSounds.GRENADE_THROW.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                    }
                }
            }
        }
    }
}
