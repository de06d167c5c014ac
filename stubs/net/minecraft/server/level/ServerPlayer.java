// Stand-in for Minecraft's ServerPlayer (codmod stubs): a logged-in player: game mode, permission level, chat and sounds printed.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;
    private GameType gameMode = GameType.SURVIVAL;
    private Component tabListDisplayName;

    /** Host-facing: a player in the level; an op has permission level 4, others 0. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, boolean op) {
        super(level, name);
        this.server = server;
        // Minecraft reads an op's level, 1 to 4, from the ops list; here every op gets 4.
        this.permissionLevel = op ? 4 : 0;
    }

    /** Host-facing: the server the player is on. */
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
    }

    /** Returns false when the player already is in that mode. */
    public boolean m_143403_(GameType gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        return true;
    }

    /** Host-facing: the current game mode. */
    public GameType getGameMode() {
        return gameMode;
    }

    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** Forge: asks PlayerEvent.TabListNameFormat for the player's tab-list name (null: the plain list name). */
    public void refreshTabListName() {
        net.minecraftforge.event.entity.player.PlayerEvent.TabListNameFormat event =
                new net.minecraftforge.event.entity.player.PlayerEvent.TabListNameFormat(this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        // Minecraft also sends the new name to every client's tab list; this stub only stores it.
        tabListDisplayName = event.getDisplayName();
    }

    /** Forge: the tab-list name set by TabListNameFormat, or null. */
    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }

    /** Chat to this player, printed as "[chat NAME] text". */
    public void m_213846_(Component message) {
        System.out.println("[chat " + m_7755_().getString() + "] " + message);
    }

    /** A sound only this player hears. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        hearSound(sound, source, volume, pitch);
    }

    /** The local client's player prints "[sound] id"; other players' clients are not run, so "[sound -> NAME] id". */
    @Override
    public void hearSound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (standin.Host.localPlayer == this) {
            System.out.println("[sound] " + sound.getLocation());
        } else {
            System.out.println("[sound -> " + m_7755_().getString() + "] " + sound.getLocation());
        }
    }
}
