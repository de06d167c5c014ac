// Stand-in for Minecraft's CommandSourceStack (codmod stubs): who runs a command; here always a player.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    /** Host-facing: a command run by the player (null for the console). */
    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** The console may do everything; a player needs that permission level. */
    public boolean m_6761_(int level) {
        return player == null || player.m_20310_(level);
    }

    /** Host-facing: an error shown to whoever ran the command. */
    public void sendFailure(Component message) {
        if (player != null) player.m_213846_(message);
        else System.out.println("[console] " + message);
    }
}
