/*
 * Controller that does nothing, for tests. Setters drop their values, every getter returns null,
 * and onText and onClose do nothing. The one active method runs simulation callbacks at once, so
 * code built on a controller can run without a real game, UI or persistence behind it.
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

public class TextAppControllerFake implements TextAppController {
    @Override
    public void onText(String text) {

    }

    @Override
    public void setUi(InteractiveTextUi ui) {

    }

    @Override
    public void setGame(Game game) {

    }

    @Override
    public void setCampaign(Campaign campaign) {

    }

    @Override
    public void setGameState(SinglePlayerGameState gameState) {

    }

    @Override
    public Game getGame() {
        return null;
    }

    @Override
    public Campaign getCampaign() {
        return null;
    }

    @Override
    public SinglePlayerGameState getGameState() {
        return null;
    }

    @Override
    public StatefulParserExecutor getParserExecutor() {
        return null;
    }

    @Override
    public InteractiveTextUi getUi() {
        return null;
    }

    @Override
    public Persistence getPersistence() {
        return null;
    }

    @Override
    public TextPrinter getTxt() {
        return null;
    }

    @Override
    public void executeInSimulation(Consumer<Simulation> doMe) {
        // Runs the callback at once on the calling thread with a null simulation, so callbacks
        // used with this fake must not dereference their argument.
        doMe.accept(null);
    }

    @Override
    public void onClose(boolean shouldMakeBackup) {

    }
}
