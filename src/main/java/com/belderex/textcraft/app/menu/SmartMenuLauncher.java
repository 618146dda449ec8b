/*
 * Picks the first menu at startup from the number of stored campaigns: with none it asks for a new
 * campaign, with exactly one it opens that campaign's load menu directly, and with more it shows
 * the campaign chooser.
 */
package com.belderex.textcraft.app.menu;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.peristence.Campaign;

import java.util.List;
import java.util.function.Supplier;

public final class SmartMenuLauncher {
    
    private SmartMenuLauncher() {
    }
    
    public static void launch(TextAppController controller, Supplier<SinglePlayerGameState> gameStateSupplier) {
        List<Campaign> allCampaigns = controller.getPersistence().getAllCampaigns();
        if (allCampaigns.isEmpty()) {
            new NewCampaignMenuOptionAction(gameStateSupplier).execute(controller);
        } else if (allCampaigns.size() == 1) {
            // With one campaign the chooser would offer a single choice, so it is skipped.
            new ShowLoadMenuMenuOptionAction(allCampaigns.get(0), gameStateSupplier).execute(controller);
        } else {
            new SwitchCampaignMenuMenuOptionAction(gameStateSupplier).execute(controller);
        }
    }
    
}
