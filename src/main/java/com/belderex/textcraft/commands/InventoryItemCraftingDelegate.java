/*
 * Crafting delegate that fixes the verb to 'craft' and completes a craft by moving items through
 * the player's inventory. Subclasses supply only craftNewNoun. execute uses the inherited
 * validation to obtain the new noun, then requests removal of every consumed resource and addition
 * of the product, all through the simulation taken from the parse result's context.
 */
package com.belderex.textcraft.commands;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.inventory.InventoryState;

import java.util.List;

/**
 * Simplifies the typical case where crafting produces a portable
 * object that can be added to inventory.
 */
public abstract class InventoryItemCraftingDelegate extends DefaultCraftingDelegateImpl {

	private static final String INVENTORY_ITEM_CRAFTING_VERB = "craft";

	protected InventoryItemCraftingDelegate(Noun prototype, List<Capability> resourceRequirements) {
		super(prototype, resourceRequirements, INVENTORY_ITEM_CRAFTING_VERB);
	}
	
	protected InventoryItemCraftingDelegate(Noun prototype, List<Capability> resourceRequirements, Capability toolRequirement) {
		super(prototype, resourceRequirements, toolRequirement, INVENTORY_ITEM_CRAFTING_VERB);
	}
	
	@Override
	public abstract Noun craftNewNoun(AbstractCraftCommand.ParseResult parseResult);
	
	@Override
	public void execute(AbstractCraftCommand.ParseResult result) {
		// A null noun stops execution before any inventory request is made, so failed validation
		// consumes nothing.
		Noun craftedNoun = validateAndCraftNewNoun(result);
		if (craftedNoun == null) {
			return;
		}
		Simulation simulation = result.context.simulation;
		Player player = result.context.player;
		for (Noun resource : result.resources) {
			InventoryState.requestRemoveItem(player, resource, simulation);
		}
		InventoryState.requestAddItem(player, craftedNoun, simulation);
	}
	
	@Override
	public String getHint() {
		return null;
	}

}
