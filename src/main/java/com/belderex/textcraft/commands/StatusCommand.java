/*
 * Recognizes the one-word input "status" or "st", in any letter case, and turns it into a single
 * action that posts a PlayerExaminesStatusEvent for the typing player to the simulation. parse
 * builds that action, and the nested Result holds the parsing Context until execute runs.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.status.PlayerExaminesStatusEvent;
import com.belderex.textcraft.simulation.Frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatusCommand implements Command {

	private static final List<String> STATUS_SYNONYMS = Arrays.asList(
			"status",
			"st"
	);
	
	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		// Any extra word, as in "status now", makes this command decline with null rather than
		// offer a hint.
		if (words.length != 1) { return null; }
		String word = words[0].toLowerCase();
		if (STATUS_SYNONYMS.contains(word)) {
			List<UserAction> results = new ArrayList<>();
			results.add(new Result(context));
			return new ActionsAndHints(results);
		}
		return null;
	}

	@Override
	public String getHelpString() {
		return "Type 'status' to see an overview of the state of your character.";
	}

	@Override
	public String getNameString() {
		return "status";
	}

	@Override
	public String getPurposeString() {
		return "Take stock of your health and other vital statistics. (st)";
	}

	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
    public static final class Result implements UserAction {
    	
    	private final Context context;
    	
    	/**
    	 * Private, so parse is the only place a Result is created.
    	 */
    	private Result(Context context) {
    		this.context = context;
    	}
    	
		@Override
		public String getDescription() {
			return "to check your status";
		}

		@Override
		public void execute(TextAppController controller) {
			context.simulation.postEvent(new PlayerExaminesStatusEvent(context.player));
		}
		
		@Override
		public boolean isValid(Frame frame) {
			// Always valid, since the action refers to no object whose presence could change
			// before it runs.
			return true;
		}
    }
}
