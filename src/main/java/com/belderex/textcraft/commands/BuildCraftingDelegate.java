package com.belderex.textcraft.commands;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.inventory.InventoryState;

import java.util.List;

/**
 * Crafting delegate whose messages always use the verb "craft".
 */
public abstract class BuildCraftingDelegate extends DefaultCraftingDelegateImpl {

    private final static String BUILD_CRAFTING_VERB = "craft";

    protected BuildCraftingDelegate(Noun prototype,
                                    List<Capability> resourceRequirements,
                                    Capability toolRequirement) {
        super(prototype, resourceRequirements, toolRequirement, BUILD_CRAFTING_VERB);
    }

    protected BuildCraftingDelegate(Noun prototype,
                                    List<Capability> resourceRequirements) {
        super(prototype, resourceRequirements, BUILD_CRAFTING_VERB);
    }

    @Override
    public void execute(AbstractCraftCommand.ParseResult result) {
        Simulation simulation = result.context.simulation;
        Player player = result.context.player;

        // Create the new item
        Noun builtNoun = validateAndCraftNewNoun(result);
        // A null result means validation failed and the player was already notified. The resources
        // are then left untouched.
        if (builtNoun == null) {
            // validateAndCraftNewNoun has already told the player why,
            // so there's no failure behavior required here.
            return;
        }

        // Remove all the resources from the player's inventory.
        // The new item does not go into the inventory.
        for (Noun resource : result.resources) {
            // Resources are removed only after the new noun exists, so a failed craft never
            // consumes them.
            InventoryState.requestRemoveItem(player, resource, simulation);
        }
    }

    @Override
    public String getHint() {
        // This is called if the player provides the wrong number of
        // resources.
        return null;
    }

}
