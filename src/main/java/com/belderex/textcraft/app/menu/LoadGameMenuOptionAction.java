/*
 * A menu option that loads one save file on a background thread and then makes it the current game
 * of the given campaign. Its label comes from the file name, with a ".sav" suffix removed and the
 * rest decoded by the persistence layer. After a load, the controller's campaign and game state
 * are replaced and a surroundings event is posted so the player sees where they are.
 */
package com.belderex.textcraft.app.menu;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.app.TextPrinter;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.events.position.PlayerExaminesSurroundingsEvent;
import com.belderex.textcraft.peristence.Campaign;
import com.belderex.textcraft.peristence.LocalAppStoragePersistence;
import com.belderex.textcraft.simulation.Frame;

import java.io.File;

public final class LoadGameMenuOptionAction implements UserAction {
    
    private final File fileToLoad;
    private final Campaign campaignToSwitchTo;
    
    public LoadGameMenuOptionAction(File fileToLoad, Campaign campaignToSwitchTo) {
        this.fileToLoad = fileToLoad;
        this.campaignToSwitchTo = campaignToSwitchTo;
    }

    @Override
    public String getDescription() {
        String name = fileToLoad.getName();
        if (name.endsWith(".sav")) {
            // Removes the four characters of ".sav", so "abc.sav" becomes "abc" before decoding.
            name = name.substring(0, name.length() - 4);
        }
        return LocalAppStoragePersistence.decodeString(name);
    }

    @Override
    public void execute(TextAppController controller) {
        controller.getTxt().println("Loading...");
        // The load runs off the calling thread, so the "Loading..." line appears before any slow
        // file reading.
        new Thread(() -> innerExecute(controller)).start();
    }
    
    private void innerExecute(TextAppController controller) {
        TextPrinter txt = controller.getTxt();
        SinglePlayerGameState gameState;
        try {
            // Loading happens before the controller is touched, so a failed read leaves the
            // current campaign and game state unchanged.
            gameState = controller.getPersistence().loadSinglePlayer(fileToLoad);
            txt.println("Loaded game.");
            txt.println();
            // The campaign is switched before the game state, so the new state is installed with
            // its matching campaign already set.
            controller.setCampaign(campaignToSwitchTo);
            controller.setGameState(gameState);
            PlayerExaminesSurroundingsEvent.post(gameState.getPlayer(), gameState.getSimulation());
        } catch (Exception ex) {
            txt.println("Failed to load file.");
        }
    }

    @Override
    public boolean isValid(Frame frame) {
        return true;
    }
    
}
