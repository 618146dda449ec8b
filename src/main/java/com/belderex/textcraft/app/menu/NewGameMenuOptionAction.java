/*
 * A menu option that builds a fresh world through the supplied factory and makes it the current
 * game of the given campaign. Unlike loading and saving it runs on the calling thread. The label
 * defaults to "New Game" and can be overridden, for example "+ New Game" in the load menu.
 */
package com.belderex.textcraft.app.menu;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.app.TextPrinter;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.peristence.Campaign;
import com.belderex.textcraft.simulation.Frame;

import java.util.function.Supplier;

public final class NewGameMenuOptionAction implements UserAction {
    
    private final String description;
    private final Campaign campaignToSwitchTo;
    private final Supplier<SinglePlayerGameState> gameStateSupplier;
    
    public NewGameMenuOptionAction(
            Campaign campaignToSwitchTo,
            Supplier<SinglePlayerGameState> gameStateSupplier) {
        this("New Game", campaignToSwitchTo, gameStateSupplier);
    }
    
    public NewGameMenuOptionAction(
            String description,
            Campaign campaignToSwitchTo,
            Supplier<SinglePlayerGameState> gameStateSupplier) {
        this.description = description;
        this.campaignToSwitchTo = campaignToSwitchTo;
        this.gameStateSupplier = gameStateSupplier;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void execute(TextAppController controller) {
        TextPrinter txt = controller.getTxt();
        // Printed before the supplier runs, so the message appears before any slow world building.
        txt.println("Building world...");
        // Each execute calls the supplier again, so every run gets a newly built game state.
        SinglePlayerGameState gameState = gameStateSupplier.get();
        txt.println();
        
        // Campaign and state change only after the world is built; if the supplier throws, the
        // current game stays in place.
        controller.setCampaign(campaignToSwitchTo);
        controller.setGameState(gameState);
    }

    @Override
    public boolean isValid(Frame frame) {
        return true;
    }
    
}
