/*
 * A menu option that opens a numbered menu with one entry per stored campaign, followed by an
 * option to create a new campaign. Choosing a campaign opens its load menu; choosing the last
 * entry asks for a new campaign name. The menu is handed to the controller's parser executor,
 * which shows it and runs the chosen option. The label defaults to "Switch Campaigns" and can be
 * overridden.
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

public final class SwitchCampaignMenuMenuOptionAction implements UserAction {
    
    private final String description;
    private final Supplier<SinglePlayerGameState> gameStateSupplier;
    
    public SwitchCampaignMenuMenuOptionAction(Supplier<SinglePlayerGameState> gameStateSupplier) {
        this(gameStateSupplier, "Switch Campaigns");
    }
    
    public SwitchCampaignMenuMenuOptionAction(Supplier<SinglePlayerGameState> gameStateSupplier, String description) {
        this.gameStateSupplier = gameStateSupplier;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void execute(TextAppController controller) {
        List<UserAction> menuOptions = controller.getPersistence().getAllCampaigns().stream()
                .map(campaign -> new SwitchCampaignMenuOptionAction(campaign, gameStateSupplier))
                .collect(Collectors.toList());
        
        // The new-campaign entry always comes last, so with three campaigns it is option four.
        menuOptions.add(new NewCampaignMenuOptionAction(gameStateSupplier, "+ New Campaign"));
        
        controller.getParserExecutor().launchMenu(
                new NumericTextMenu(
                        "-- Choose a Campaign --",
                        menuOptions,
                        controller.getTxt(),
                        true));
    }

    @Override
    public boolean isValid(Frame frame) {
        return true;
    }
    
}
