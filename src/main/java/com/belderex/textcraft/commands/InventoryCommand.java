/*
 * Recognises the player's request to view inventory and turns it into a deferred action. parse
 * checks only the first word against a fixed synonym list and wraps the parser context in a
 * Result. When that Result is later executed, it posts an event carrying the context's player to
 * the context's simulation, so nothing is examined at parse time.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.inventory.PlayerExaminesInventoryEvent;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InventoryCommand implements Command {
	
    // CONSTANTS
	private static final List<String> INVENTORY_SYNONYMS = Arrays.asList("inventory", "i");
	
	///////////////////////////////////////////////////////////////////////////////
	// Command interface methods                                                 //

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		// Need at least one word for this command.
		if (words.length < 1) {
			return null;
		}
		// The first word must be a synonym of the command.
		final String firstWord = words[0].toLowerCase();
		// Matching ignores case because the word was lowercased above, but words after the first
		// are never inspected, so 'i sword' still yields the action.
		if (!INVENTORY_SYNONYMS.contains(firstWord)) {
			return null;
		}
		// Create a single action representing the taking of inventory.
		List<UserAction> results = new ArrayList<>();
		results.add(new Result(context));
		return new ActionsAndHints(results);
	}
	
	@Override
	public String getHelpString() {
		return "Type 'inventory' or 'i' to see what you're carrying.";
	}
	
	@Override
	public String getNameString() {
		return "inventory";
	}
	
	@Override
	public String getPurposeString() {
		return "List the items you're carrying. (i)";
	}
	
	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Result class                                                              //
	
	class Result implements UserAction {
		
		/**
		 * Captured at parse time; execute reads the player and simulation from it rather than from
		 * the controller it is given.
		 */
		private final Context context;
		
		private Result(Context context) {
			this.context = context;
		}
	
		@Override
		public String getDescription() {
			return "to take inventory";
		}

		@Override
		public void execute(TextAppController controller) {	
			Event takeInventoryEvent = new PlayerExaminesInventoryEvent(context.player);
		    context.simulation.postEvent(takeInventoryEvent);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			return true;
		}
		
	}
	
}
