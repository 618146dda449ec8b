/*
 * A menu option that opens a numbered menu of the save files of one campaign. Each file becomes a
 * load option, followed by options to start a new game in that campaign or to switch campaigns.
 * The menu is handed to the controller's parser executor, which shows it and runs the chosen
 * option. The game-state supplier is passed on to the new-game and campaign-switch options.
 */
package com.belderex.textcraft.app.menu;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.NumericTextMenu;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.peristence.Campaign;
import com.belderex.textcraft.simulation.Frame;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public final class ShowLoadMenuMenuOptionAction implements UserAction {
    
    private final Campaign campaignToSwitchTo;
    private final Supplier<SinglePlayerGameState> gameStateSupplier;
    
    public ShowLoadMenuMenuOptionAction(
            Campaign campaignToSwitchTo,
            Supplier<SinglePlayerGameState> gameStateSupplier
        ) {
        this.campaignToSwitchTo = campaignToSwitchTo;
        this.gameStateSupplier = gameStateSupplier;
    }
    
    @Override
    public String getDescription() {
        return "Load a game";
    }

    @Override
    public void execute(TextAppController controller) {
        // Save files keep the order the persistence layer returns them in, so the menu numbering
        // follows that order.
        List<UserAction> menuOptions = controller.getPersistence().getSaveGameFilesForCampaign(campaignToSwitchTo).stream()
                .map(file -> new LoadGameMenuOptionAction(file, campaignToSwitchTo))
                .collect(Collectors.toList());
        
        // The two extra options always come after the save files: with two saves the menu has four
        // options, and with none it has two.
        menuOptions.add(new NewGameMenuOptionAction("+ New Game", campaignToSwitchTo, gameStateSupplier));
        menuOptions.add(new SwitchCampaignMenuMenuOptionAction(gameStateSupplier, "+ Switch Campaigns"));
        
        controller.getParserExecutor().launchMenu(
                new NumericTextMenu(
                        "-- Load a Game for " + campaignToSwitchTo.campaignDisplayName + " --",
                        menuOptions, 
                        controller.getTxt(),
                        true));
    }

    @Override
    public boolean isValid(Frame frame) {
        return true;
    }
    
}
