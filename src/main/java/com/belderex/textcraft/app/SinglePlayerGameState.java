/*
 * Pairs an input parser with the single-player simulation it acts on, so a saved or restored state
 * keeps both together. Input text is parsed against a context built by the caller.
 */
package com.belderex.textcraft.app;

import com.belderex.textcraft.commands.ActionsAndHints;
import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.text.InputParser;

import java.io.Serializable;
import java.util.Objects;

/**
 * State for a single-player game. Layers a {@link InputParser} on top of a simulation layer.
 */
public final class SinglePlayerGameState implements Serializable {

    /**
     * Both arguments are required and are rejected at once if null.
     */
    public SinglePlayerGameState(InputParser parser, SinglePlayerSimulation simulation) {
        this.simulation = Objects.requireNonNull(simulation);
        this.parser = Objects.requireNonNull(parser);
    }

    /**
     * The parser gets the caller's context, so results depend on the player and simulation
     * supplied by the caller.
     */
    public ActionsAndHints parse(String inputText, Command.Context context) {
        return parser.parse(inputText, context);
    }

    public SinglePlayerSimulation getSimulation() {
        return simulation;
    }

    /**
     * This is the simulation's own player field.
     */
    public Player getPlayer() {
        return simulation.player;
    }

    private final SinglePlayerSimulation simulation;
    private final InputParser parser;

}
