/*
 * A menu option that saves the controller's current game into its current campaign on a background
 * thread, printing progress and success or failure lines.
 */
package com.belderex.textcraft.app.menu;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.TextPrinter;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.simulation.Frame;

public final class SaveMenuOptionAction implements UserAction {

    @Override
    public String getDescription() {
        return "Save the game";
    }

    @Override
    public void execute(TextAppController controller) {
        controller.getTxt().println("Saving game...");
        // Saving off the calling thread lets "Saving game..." show before the write finishes.
        new Thread(() -> innerExecute(controller)).start();
    }
    
    private void innerExecute(TextAppController controller) {
        TextPrinter txt = controller.getTxt();
        try {
            // Campaign and game state are read when the thread runs, not when the option was
            // chosen.
            controller.getPersistence().save(controller.getCampaign(), controller.getGameState());
            txt.println("Game saved.\n");
        } catch (Exception ex) {
            // On failure the exception text is printed to the game output and its stack trace to
            // standard error.
            txt.println("Save failed.\n");
            txt.println(ex.toString());
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isValid(Frame frame) {
        return true;
    }
    
}
