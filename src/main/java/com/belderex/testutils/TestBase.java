/*
 * Builds a shared test fixture: an empty Alpha Island simulation, a Dsl and RoomFactory bound to
 * it, and a player that was requested awake, plus helpers that make a floor noun and a dark room
 * on a given floor.
 */
package com.belderex.testutils;

import com.belderex.textcraft.objects.RoomFactory;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;
import com.belderex.timecraft.game.AlphaIslandGame;
import com.belderex.timecraft.world.dsl.Dsl;

public class TestBase {
    protected final Simulation simulation = new AlphaIslandGame().createEmptyAlphaIslandGameSimulation();
    protected final Dsl dsl = new Dsl(simulation);
    protected final RoomFactory roomFactory = new RoomFactory(simulation);
    /**
     * Declared after simulation because fields initialise in textual order and createPlayer reads
     * simulation.
     */
    protected final Player player = createPlayer();

    public Noun createFloor() {
        return SimpleNoun.auto("The Floor.",  "a floor",  "floors");
    }

    public Noun createRoom(Noun floor) {
        return roomFactory.roomWithFloor("a room",  "The Room.",  "dark room",  "",  floor);
    }

    private Player createPlayer() {
        Player player = new Player();
        AwakeState.requestAwake(player, simulation);
        // One update runs after the awake request, before the player is handed out.
        simulation.update();
        return player;
    }
}
