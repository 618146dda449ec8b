package com.belderex.textcraft.commands;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Simulation;

import java.io.Serializable;

/**
 * Interface for classes that map text instructions to 'Result'
 * instances.
 */
public interface Command extends Serializable {
    /**
     * parse method should return null if it can't parse the words
     * (might or might not add a failure hint before returning)
     */
    ActionsAndHints parse(String[] words, Context context);

    /**
     * returns string describing what you type to invoke this Command
     */
    String getHelpString();

    /**
     * returns string with one-word name
     */
    String getNameString();

    /**
     * returns string describing, roughly, the game impact of this
     * Command
     */
    String getPurposeString();

    /**
     * Hidden commands still parse input. They are only left out of the help listing.
     */
    boolean isVisibleInHelp();

    /**
     * Convenient package for passing commands/results their
     * context: the player and the simulation travel together.
     */
    class Context implements Serializable {
        /**
         * Context is Serializable, so serializing it also requires the player and simulation to be
         * serializable.
         */
        public final Player player;
        public final Simulation simulation;

        public Context(Player player, Simulation simulation) {
            this.player = player;
            this.simulation = simulation;
        }
    }

}
