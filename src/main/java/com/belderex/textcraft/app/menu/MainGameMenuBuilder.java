package com.belderex.textcraft.app.menu;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.NumericTextMenu;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.peristence.Campaign;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * Builds the numbered main menu from the controller's current state. With a campaign selected it
 * offers save, load and new game for that campaign, followed by new campaign, switch campaigns and
 * the wiki; with no campaign only those last three appear. The title names the game and, when
 * present, the campaign. The game-state supplier is handed unchanged to every option that may
 * start a new game.
 */
public class MainGameMenuBuilder {
    
    private final TextAppController controller;
    private final Supplier<SinglePlayerGameState> gameStateSupplier;
    
    public MainGameMenuBuilder(TextAppController controller, Supplier<SinglePlayerGameState> gameStateSupplier) {
        // Only the controller is checked for null; the supplier is stored as given.
        this.controller = Objects.requireNonNull(controller);
        this.gameStateSupplier = gameStateSupplier;
    }
    
    public NumericTextMenu build() {
        
        List<UserAction> options = new ArrayList<>();
        
        Campaign campaign = controller.getCampaign();
        // Without a campaign there is nothing to save or load into, so only campaign-level options
        // are offered.
        if (campaign != null) {
            options.add(new SaveMenuOptionAction());
            options.add(new ShowLoadMenuMenuOptionAction(campaign, gameStateSupplier));
            options.add(new NewGameMenuOptionAction(campaign, gameStateSupplier));
        }
        
        options.add(new NewCampaignMenuOptionAction(gameStateSupplier));
        options.add(new SwitchCampaignMenuMenuOptionAction(gameStateSupplier));
        options.add(new LaunchWikiMenuOptionAction());
        
        String title;
        if (campaign != null) {
            // For a game named "X" and campaign "Y" this gives "-- X - Y --".
            title = "-- " + controller.getGame().getFullGameName() + " - " + campaign.campaignDisplayName + " --";
        } else {
            title = "-- " + controller.getGame().getFullGameName() + " --";
        }
        
        return new NumericTextMenu(
                title,
                options, 
                controller.getTxt(),
                true);
    }
}
