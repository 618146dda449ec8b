/*
 * Contract for the application controller. It hears user text as a TextListener and holds the UI,
 * game, campaign and single-player game state through setters. It exposes the parser executor,
 * persistence and text printer, runs code against the simulation through executeInSimulation, and
 * reacts to application close.
 */
package com.belderex.textapp;

import com.belderex.textcraft.app.Game;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.app.StatefulParserExecutor;
import com.belderex.textcraft.app.TextPrinter;
import com.belderex.textcraft.peristence.Campaign;
import com.belderex.textcraft.peristence.Persistence;
import com.belderex.textcraft.simulation.Simulation;

import java.util.function.Consumer;

/**
 * App controller interface
 */
public interface TextAppController extends TextListener {
    // Utility
    void setUi(InteractiveTextUi ui);

    // Setup
    void setGame(Game game);

    // Campaign new or open option
    void setCampaign(Campaign campaign);

    void setGameState(SinglePlayerGameState gameState);

    // Accessors
    Game getGame();
    Campaign getCampaign();
    SinglePlayerGameState getGameState();
    StatefulParserExecutor getParserExecutor();
    InteractiveTextUi getUi();
    Persistence getPersistence();
    TextPrinter getTxt();

    /**
     * The consumer gets the simulation to act on; in the fake controller it receives null.
     */
    void executeInSimulation(Consumer<Simulation> doMe);

    // Application-level events
    void onClose(boolean shouldMakeBackup);
}
