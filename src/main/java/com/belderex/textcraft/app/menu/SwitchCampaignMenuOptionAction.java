/*
 * A menu option for one campaign in the campaign chooser: its label is the campaign's display
 * name, and choosing it opens that campaign's load menu. The campaign only becomes current later,
 * when a game in it is loaded or started.
 */
package com.belderex.textcraft.app.menu;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.peristence.Campaign;
import com.belderex.textcraft.simulation.Frame;

import java.util.function.Supplier;

public final class SwitchCampaignMenuOptionAction implements UserAction {
    
    private final Campaign campaignToSwitchTo;
    private final Supplier<SinglePlayerGameState> gameStateSupplier;
    
    public SwitchCampaignMenuOptionAction(
            Campaign campaignToSwitchTo,
            Supplier<SinglePlayerGameState> gameStateSupplier
    ) {
        this.campaignToSwitchTo = campaignToSwitchTo;
        this.gameStateSupplier = gameStateSupplier;
    }

    @Override
    public String getDescription() {
        return campaignToSwitchTo.campaignDisplayName;
    }

    @Override
    public void execute(TextAppController controller) {
        // Delegates to the load menu, which lists the campaign's saves and offers a new game
        // there.
        new ShowLoadMenuMenuOptionAction(campaignToSwitchTo, gameStateSupplier).execute(controller);
    }

    @Override
    public boolean isValid(Frame frame) {
        return true;
    }
    
}
