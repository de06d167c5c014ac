/*
 * Shared set-up for the client tests. It starts a Console, puts Alice and Bob on opposite teams,
 * and gives short ways to reach the server state, a player and that player's PlayerData. Edits
 * made straight to the state reach the client only through sync, so helpers that change the state
 * end by calling it.
 */
package com.quaderia.codmod.client;

import com.quaderia.codmod.Console;
import com.quaderia.codmod.PlayerData;
import com.quaderia.codmod.TeamType;
import com.quaderia.codmod.network.NetworkHandler;
import com.quaderia.codmod.network.SyncScoreboardPacket;
import com.quaderia.codmod.world.ScoreboardState;
import com.quaderia.codmod.world.SpawnPoint;
import net.minecraft.server.level.ServerPlayer;

/** Test set-up shared by the client tests: Alice (the local client) on the red team, Bob on blue. */
class Game {
    final Console console = new Console();

    /** Alice joins and picks red on the team screen; Bob joins blue by command. */
    Game() {
        // 479,333 is red's button on the team screen Alice is shown after joining.
        console.run("join Alice op", "join Bob", "click 479 333", "Bob /cod team join blue");
    }

    ScoreboardState state() {
        return ScoreboardState.get(console.launcher.server().m_129783_());
    }

    ServerPlayer player(String name) {
        return console.launcher.server().getPlayerByName(name);
    }

    PlayerData data(String name) {
        // PlayerData is keyed by the player's UUID, not by name.
        return state().getPlayers().get(player(name).m_20148_());
    }

    /** Red's base where Alice stands, so she is in its default buy zone. */
    Game redBaseHere() {
        ServerPlayer alice = player("Alice");
        // The base sits at Alice's exact position, so its default buy zone is centred on her.
        state().addSpawnPoint(new SpawnPoint("red_base", SpawnPoint.Type.BASE, alice.m_20185_(), alice.m_20186_(), alice.m_20189_(), TeamType.RED));
        return sync();
    }

    /** The server sends its state to everyone, as after any change. */
    Game sync() {
        // Without this send the client keeps its earlier ClientScoreboardState.
        NetworkHandler.sendToAll(SyncScoreboardPacket.sync(state()), console.launcher.server().m_129783_());
        return this;
    }

    String run(String... lines) {
        return console.run(lines);
    }

    /** The map texture a map screen holds, null once it has let it go. */
    static Object mapTexture(Object screen) {
        try {
            // Reads a non-public field by its name. If a screen class renames mapTexture, this
            // fails with an AssertionError.
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("mapTexture");
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
