// Stand-in for Minecraft's MinecraftServer (codmod stubs): the integrated server: player list, one flat overworld, ticks, commands, saves.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceLocation, StructureTemplate> templates = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel overworld;

    /** Host-facing: what a stopped server leaves behind for the next one (`restart`). */
    public static final class Save {
        private final Map<String, CompoundTag> data;
        private final ServerLevel world;
        private final Map<ResourceLocation, StructureTemplate> templates;

        private Save(Map<String, CompoundTag> data, ServerLevel world, Map<ResourceLocation, StructureTemplate> templates) {
            this.data = data;
            this.world = world;
            this.templates = templates;
        }
    }

    /** Host-facing: a new world. */
    public MinecraftServer() {
        this(null);
    }

    /** Host-facing: a server loading what the previous one saved (null for a new world). */
    public MinecraftServer(Save save) {
        if (save != null) templates.putAll(save.templates);
        overworld = new ServerLevel(this, Level.f_46428_, save != null ? save.data : Map.of(), templates);
        if (save != null) overworld.loadWorldFrom(save.world);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    /** Host-facing: the command dispatcher (for RegisterCommandsEvent). */
    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Host-facing: NAME joins at the world spawn (no events are fired here). */
    public ServerPlayer addPlayer(String name, boolean op) {
        ServerPlayer player = new ServerPlayer(this, overworld, name, op);
        player.moveTo(0.5, Level.GROUND_Y, 0.5, 0f, 0f);
        playerList.m_11314_().add(player);
        overworld.m_6907_().add(player);
        return player;
    }

    /** Host-facing: the player leaves (no events are fired here). */
    public void removePlayer(ServerPlayer player) {
        playerList.m_11314_().remove(player);
        player.m_284548_().m_6907_().remove(player);
    }

    /** Host-facing: the player logs out (PlayerLoggedOut, then off the player list); after the local player, the next join is local. */
    public void logOut(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        removePlayer(player);
        System.out.println("[server] " + player.m_7755_().getString() + " left");
        if (player == standin.Host.localPlayer) {
            standin.Host.localPlayer = null;
        }
    }

    /** Host-facing: the logged-in player of that name (case-insensitive), or null. */
    public ServerPlayer getPlayerByName(String name) {
        return playerList.getPlayerByName(name);
    }

    /** Host-facing: one server tick: game time advances and every player ticks (no events are fired here). */
    public void tickServer() {
        overworld.advanceTime();
        for (ServerPlayer player : playerList.m_11314_()) {
            player.tick();
        }
    }

    /** Host-facing: saves the SavedData marked changed through their save, with the world and structures, for the next server. */
    public Save saveAll() {
        // Minecraft writes saves to disk. This stub keeps the save in memory and hands the
        // overworld object itself to the next server, which loads from it.
        return new Save(overworld.m_8895_().saveAll(), overworld, new LinkedHashMap<>(templates));
    }

    /** Host-facing: `restart`: saves, and returns a new server (no players) that loaded the save. */
    public MinecraftServer restart() {
        return new MinecraftServer(saveAll());
    }

    /** Host-facing: a dead player comes back at the world spawn with full health and food (no events are fired here). */
    public void respawn(ServerPlayer player) {
        // Minecraft's respawn replaces the dead player with a new ServerPlayer object. This stub
        // keeps the same object, moving it and restoring health and food.
        player.m_8999_(overworld, 0.5, Level.GROUND_Y, 0.5, player.m_146908_(), player.m_146909_());
        player.m_21153_(player.m_21233_());
        player.m_36324_().m_38705_(20);
    }

    /** Host-facing: the console's `structure NAME W H D`: a template NAME, a box of W x H x D blocks. */
    public void defineStructure(String name, int width, int height, int depth) {
        templates.put(new ResourceLocation(name), new StructureTemplate(width, height, depth));
    }

    /** Host-facing: the player runs a command line (leading slash optional); errors are shown to the player in chat. */
    public int runCommand(ServerPlayer player, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        CommandSourceStack source = new CommandSourceStack(player);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            for (String part : String.valueOf(e.getMessage()).split("\n")) {
                source.sendFailure(Component.m_237113_(part));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFailure(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
