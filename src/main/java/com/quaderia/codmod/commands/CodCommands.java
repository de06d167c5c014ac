/*
 * Registers a command tree under "cod" that lets a player join a faction, draw building materials
 * from the team base store, place a squad rally point, and lets sources passing the requires check
 * reset the match or open an admin GUI. Each handler loads the ScoreboardState for the caller's
 * level and looks up or creates the caller's PlayerData. It checks its preconditions in a fixed
 * order and returns 0 with a chat message at the first failure. Otherwise it mutates the state,
 * calls m_77762_, and broadcasts the whole scoreboard through syncScoreboard before returning 1.
 */
package com.quaderia.codmod.commands;

import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.network.OpenGuiPacket;
import com.quaderia.codmod.network.SyncScoreboardPacket;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.SpawnPoint;
import com.quaderia.codmod.world.Squad;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class CodCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("cod")
            // --- ВЫБОР КОМАНДЫ ---
            .then(Commands.m_82127_("team")
                .then(Commands.m_82127_("join")
                    .then(Commands.m_82129_("faction", StringArgumentType.string())
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            String teamName = StringArgumentType.getString(context, "faction");
                            TeamType team = TeamType.byName(teamName);
                            
                            ScoreboardState state = ScoreboardState.get(player.m_284548_());
                            PlayerData data = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());
                            
                            // Сброс отряда при смене команды
                            if (data.getTeam() != team) {
                                // Clearing both the squad roster entry and the player's own squad
                                // fields keeps a player from staying listed in a squad of the team
                                // they just left.
                                state.removePlayerFromSquad(player.m_20148_());
                                data.setSquadId("");
                                data.setSquadLeader(false);
                            }
                            
                            // The team is stored and synced even when it is unchanged, so
                            // repeating the command only resends the message and scoreboard.
                            data.setTeam(team);
                            state.m_77762_();

                            player.m_213846_(Component.m_237113_("§aВы присоединились к команде: " + team.getName()));
                            syncScoreboard(player, state);
                            return 1;
                        })
                    )
                )
            )
            // --- МАТЕРИАЛЫ БАЗЫ ---
            .then(Commands.m_82127_("materials")
                .then(Commands.m_82127_("take")
                    .executes(context -> {
                        ServerPlayer player = context.getSource().m_81375_();
                        ScoreboardState state = ScoreboardState.get(player.m_284548_());
                        PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());

                        // Checked first because the store lookup below picks by team, and NONE
                        // owns no store.
                        if (pData.getTeam() == TeamType.NONE) {
                            player.m_213846_(Component.m_237113_("§cВы должны выбрать команду перед получением материалов!"));
                            return 0;
                        }

                        // Ищем главную базу команды игрока
                        SpawnPoint base = null;
                        // Only the first BASE point matching the team is used, so any later BASE
                        // for the same team is ignored here.
                        for (SpawnPoint sp : state.getSpawnPoints()) {
                            if (sp.getType() == SpawnPoint.Type.BASE && sp.getTeam() == pData.getTeam()) {
                                base = sp;
                                break;
                            }
                        }

                        if (base == null) {
                            player.m_213846_(Component.m_237113_("§cГлавная база вашей команды не установлена! Админ должен установить её."));
                            return 0;
                        }

                        // Проверяем расстояние до базы (макс 25 блоков)
                        double dx = base.getX() - player.m_20185_();
                        double dy = base.getY() - player.m_20186_();
                        double dz = base.getZ() - player.m_20189_();
                        // Squared distance is compared with 625 (25 squared) to skip a square
                        // root. Offsets of 20, 0 and 15 give 400 + 0 + 225 = 625, which passes;
                        // 20, 0 and 16 give 656, which fails. The player's exact coordinates are
                        // used, not a block centre.
                        double distSq = dx * dx + dy * dy + dz * dz;
                        
                        if (distSq > 625.0) {
                            player.m_213846_(Component.m_237113_("§cВы должны находиться на главной базе, чтобы взять материалы!"));
                            return 0;
                        }

                        // Проверяем, хватает ли материалов у команды
                        int available = pData.getTeam() == TeamType.BLUE ? state.getBlueBaseMaterials() : state.getRedBaseMaterials();
                        // Exactly 50 in store is enough and leaves 0; each take always moves
                        // exactly 50.
                        if (available < 50) {
                            player.m_213846_(Component.m_237113_("§cНа базе недостаточно материалов! (Доступно: " + available + " шт.)"));
                            return 0;
                        }

                        // Списываем со склада и даем игроку
                        if (pData.getTeam() == TeamType.BLUE) {
                            // The getter is read again instead of using available. Both give the
                            // same value within this call, so the store drops by 50. For example,
                            // 120 becomes 70, and the message's remainder (available - 50) also
                            // shows 70.
                            state.setBlueBaseMaterials(state.getBlueBaseMaterials() - 50);
                        } else {
                            state.setRedBaseMaterials(state.getRedBaseMaterials() - 50);
                        }

                        // The player's own stock has no upper bound here, so repeated takes keep
                        // adding 50 while the store lasts.
                        pData.setMaterialsCount(pData.getMaterialsCount() + 50);
                        state.m_77762_();

                        player.m_213846_(Component.m_237113_("§aВы взяли строительные материалы. Текущий запас: " + pData.getMaterialsCount() + " шт. (Остаток на базе: " + (available - 50) + ")"));
                        syncScoreboard(player, state);
                        return 1;
                    })
                )
            )
            // --- ПОСТАНОВКА ТОЧКИ СБОРА ---
            .then(Commands.m_82127_("rally")
                .then(Commands.m_82127_("place")
                    .executes(context -> {
                        ServerPlayer player = context.getSource().m_81375_();
                        ScoreboardState state = ScoreboardState.get(player.m_284548_());
                        PlayerData pData = state.getOrCreatePlayer(player.m_20148_(), player.m_7755_().getString());

                        // An empty squad id marks a player with no squad.
                        if (pData.getTeam() == TeamType.NONE || pData.getSquadId().isEmpty()) {
                            player.m_213846_(Component.m_237115_("chat.codmod.commands.must_be_in_squad"));
                            return 0;
                        }

                        // Only the squad leader may place the rally point; other members get a
                        // separate message.
                        if (!pData.isSquadLeader()) {
                            player.m_213846_(Component.m_237115_("chat.codmod.commands.must_be_leader"));
                            return 0;
                        }

                        // Проверяем, не стоит ли уже точка сбора у этого отряда
                        for (SpawnPoint sp : state.getSpawnPoints()) {
                            // Only the squad id is compared, so a squad may own at most one rally
                            // point at a time.
                            if (sp.getType() == SpawnPoint.Type.RALLY && sp.getSquadId().equals(pData.getSquadId())) {
                                player.m_213846_(Component.m_237115_("chat.codmod.commands.rally_already_exists"));
                                return 0;
                            }
                        }

                        // Проверяем материалы
                        if (pData.getMaterialsCount() < state.getRallyCost()) {
                            player.m_213846_(Component.m_237110_("chat.codmod.commands.insufficient_materials", String.valueOf(state.getRallyCost())));
                            return 0;
                        }

                        BlockPos pos = player.m_20183_();
                        // Проверяем расстояние от любой базы
                        double px = pos.m_123341_() + 0.5;
                        double py = pos.m_123342_();
                        double pz = pos.m_123343_() + 0.5;
                        double minDistance = state.getBaseMinRallyDistance();
                        
                        // Every BASE point counts, whatever its team, and true Euclidean distance
                        // is used. The message casts the minimum to int, so a minimum of 30.7 is
                        // shown as 30.
                        for (SpawnPoint sp : state.getSpawnPoints()) {
                            if (sp.getType() == SpawnPoint.Type.BASE) {
                                double dx = sp.getX() - px;
                                double dy = sp.getY() - py;
                                double dz = sp.getZ() - pz;
                                double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);
                                if (dist < minDistance) {
                                    player.m_213846_(Component.m_237110_("chat.codmod.commands.too_close_to_base", String.valueOf((int)minDistance)));
                                    return 0;
                                }
                            }
                        }

                        // Ставим блок знамени команды
                        BlockState bannerState = pData.getTeam() == TeamType.BLUE ? 
                            Blocks.f_50425_.m_49966_() : 
                            Blocks.f_50428_.m_49966_();
                        
                        // The banner goes in the block the player occupies. This happens only
                        // after every check has passed, so a rejected command leaves the world
                        // unchanged.
                        player.m_9236_().m_7731_(pos, bannerState, 3);

                        // Создаем точку сбора отряда
                        String squadName = Component.m_237115_("gui.codmod.squad.default_name_prefix").getString();
                        for (Squad s : state.getSquads()) {
                            if (s.getSquadId().equals(pData.getSquadId())) {
                                squadName = s.getName();
                                break;
                            }
                        }
                        String rallyName = Component.m_237110_("gui.codmod.spawn_type.rally_prefix", squadName).getString();
                        // The rally point takes the player's team and, on the next line, the squad
                        // id. The duplicate check above matches against that squad id.
                        SpawnPoint rally = new SpawnPoint(rallyName, SpawnPoint.Type.RALLY, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, pData.getTeam());
                        rally.setSquadId(pData.getSquadId());
                        state.addSpawnPoint(rally);

                        // Списываем материалы
                        pData.setMaterialsCount(pData.getMaterialsCount() - state.getRallyCost());
                        state.m_77762_();

                        // Оповещаем напарников
                        for (ServerPlayer sp : player.m_284548_().m_6907_()) {
                            PlayerData spData = state.getOrCreatePlayer(sp.m_20148_(), sp.m_7755_().getString());
                            if (spData.getTeam() == pData.getTeam() && spData.getSquadId().equals(pData.getSquadId())) {
                                sp.m_213846_(Component.m_237115_("chat.codmod.rally_placed_alert"));
                            }
                        }
                        
                        syncScoreboard(player, state);
                        return 1;
                    })
                )
            )
            // --- АДМИНИСТРИРОВАНИЕ ---
            .then(Commands.m_82127_("reset")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    ScoreboardState state = ScoreboardState.get(player.m_284548_());
                    // Squads and every non-BASE spawn point are removed. BASE points survive, so
                    // materials can be taken again after a reset.
                    state.getSquads().clear();
                    state.getSpawnPoints().removeIf(sp -> sp.getType() != SpawnPoint.Type.BASE);
                    // Tickets go back to their stored maximums rather than a fixed number, and the
                    // pre-match countdown is zeroed with the match flag cleared.
                    state.setBlueTickets(state.getMaxBlueTickets());
                    state.setRedTickets(state.getMaxRedTickets());
                    state.setBlueBaseMaterials(0);
                    state.setRedBaseMaterials(0);
                    state.setMatchStarted(false);
                    state.setPreMatchCountdown(0);
                    
                    // Each player's squad, materials, kills and deaths are cleared, and the
                    // balance is set to the state's starting balance. The team is left as it was,
                    // so players do not need to rejoin a faction.
                    for (PlayerData pd : state.getPlayers().values()) {
                        pd.setSquadId("");
                        pd.setSquadLeader(false);
                        pd.setMaterialsCount(0);
                        pd.setBalance(state.getStartingBalance());
                        pd.setKills(0);
                        pd.setDeaths(0);
                    }
                    
                    state.m_77762_();
                    // The notice reaches only players in the caller's level.
                    player.m_284548_().m_6907_().forEach(p -> 
                        p.m_213846_(Component.m_237113_("§6Администратор сбросил параметры матча!")));
                    syncScoreboard(player, state);
                    return 1;
                })
            )
            .then(Commands.m_82127_("admin")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("menu")
                    .executes(context -> {
                        ServerPlayer player = context.getSource().m_81375_();
                        // The packet goes only to the caller, and no state is changed, so no sync
                        // follows.
                        NetworkHandler.sendToPlayer(
                            new OpenGuiPacket(0), player);
                        return 1;
                    })
                )
            )
        );
    }

    /**
     * The packet is built from the full state and sent to every player in the caller's level, so
     * one player's change refreshes everyone there.
     */
    private static void syncScoreboard(ServerPlayer player, ScoreboardState state) {
        NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state), player.m_284548_());
    }
}
