/*
 * Parses the single word "unwield" into an action that sends an UnwieldRequest for the player to
 * the simulation. Any other first word is declined with null.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.states.inventory.UnwieldRequest;

public class UnwieldCommand implements Command {

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		
		if (words.length == 0) { return null; }
		
		String commandWord = words[0].toLowerCase();
		if (!commandWord.equals("unwield")) { return null; }
		
		// Unlike a foreign verb, "unwield" followed by more words is claimed with a help hint
		// instead of null, because "unwield sword" names a target the command does not take.
		if (words.length > 1) { return ActionsAndHints.hint(getHelpString()); }
		
		return ActionsAndHints.action(new Result(context));
	}

	@Override
	public String getHelpString() {
		return "Type 'unwield' to stop wielding whatever item you're currently using.";
	}

	@Override
	public String getNameString() {
		return "unwield";
	}

	@Override
	public String getPurposeString() {
		return "Stop wielding an item.";
	}

	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
    public static final class Result implements UserAction {

    	private final Context context;
    	
    	public Result(Context context) {
    		this.context = context;
    	}
    	
		@Override
		public String getDescription() {
			return "to unwield the currently wielded item";
		}

		@Override
		public void execute(TextAppController controller) {
			UnwieldRequest.request(context.player, context.simulation);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			// Always valid, even when nothing is wielded; the outcome in that case is left to
			// UnwieldRequest.
			return true;
		}
    }

}
