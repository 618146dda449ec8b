/*
 * A menu option that asks for a campaign name, creates that campaign through persistence, and
 * starts a new game in it. The prompt is printed at once, and the work happens only when the UI
 * hands back the typed name to the callback. The game-state supplier is kept to build the world
 * for the new game. The label defaults to "New Campaign" and can be overridden.
 */
package com.belderex.textcraft.app.menu;

import com.belderex.textapp.InteractiveTextUi;
import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.app.TextPrinter;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.peristence.Campaign;
import com.belderex.textcraft.simulation.Frame;

import java.util.function.Supplier;

public final class NewCampaignMenuOptionAction implements UserAction {
    
    private final Supplier<SinglePlayerGameState> gameStateSupplier;
    private final String description;
    
    public NewCampaignMenuOptionAction(Supplier<SinglePlayerGameState> gameStateSupplier) {
        this(gameStateSupplier, "New Campaign");
    }
    
    public NewCampaignMenuOptionAction(Supplier<SinglePlayerGameState> gameStateSupplier, String description) {
        this.gameStateSupplier = gameStateSupplier;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
    
    @Override
    public void execute(TextAppController controller) {
        TextPrinter txt = controller.getTxt();
        InteractiveTextUi ui = controller.getUi();
        txt.println("-- Enter a name for your campaign --");
        // With no UI, only the prompt is printed and no campaign is created, since there is
        // nowhere to read a name from.
        if (ui != null) {
            ui.requireInput(campaignName -> {
                // Echoes the typed name under a separator line so the input shows in the output.
                txt.logInput(campaignName);
                txt.println();
                txt.println("Creating a new campaign...");
                Campaign campaign = controller.getPersistence().createCampaign(campaignName);
                // Chains straight into a new game, so the fresh campaign starts with a built world
                // instead of an empty load menu.
                new NewGameMenuOptionAction(campaign, gameStateSupplier).execute(controller);
            });
        }
    }

    @Override
    public boolean isValid(Frame frame) {
        return true;
    }
    
}
