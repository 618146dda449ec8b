/*
 * Handles the bare look verb: parse accepts exactly one word, 'look' or 'l' in any case, and
 * returns a Result bound to the parser context. Executing that Result posts a
 * surroundings-examination event for the context, so the look itself is carried out by the
 * simulation rather than during parsing.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.position.PlayerExaminesSurroundingsEvent;
import com.belderex.textcraft.simulation.Frame;

import java.util.ArrayList;
import java.util.List;

public class LookCommand implements Command {
	
	///////////////////////////////////////////////////////////////////////////////
	// Command interface methods                                                 //

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		// Check grammar.
		if (words.length != 1) {
			// Input with a direction such as 'look east' has two words and is rejected here;
			// LookDirectionCommand is built with the same verbs for that form.
			return null;
		}
		final String word = words[0].toLowerCase();
		if (!(word.equals("l") || word.equals("look"))) {
			return null;
		}
		// Return the result.
		List<UserAction> results = new ArrayList<>();
		results.add(new Result(context));
		return new ActionsAndHints(results);
	}
	
	@Override
	public String getHelpString() {
		return "Type 'look' to examine your surroundings.  Type 'look' followed by a direction to look in that direction. For instance, 'look' or 'look east'.";
	}
	
	@Override
	public String getNameString() {
		return "look";
	}
	
	@Override
	public String getPurposeString() {
		return "Look around \"look\" or look in a direction \"look west\". (l)";
	}
	
	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Result class                                                              //
	
	class Result implements UserAction {
		
		/**
		 * Holds the context from parse time, so execute posts against that context's simulation
		 * and player.
		 */
		private final Context context;
		
		private Result(Context context) {
			this.context = context;
		}
	
		@Override
		public String getDescription() {
			return "to look at your surroundings";
		}

		@Override
		public void execute(TextAppController controller) {	
			PlayerExaminesSurroundingsEvent.post(context);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			return true;
		}
	}
	
}
