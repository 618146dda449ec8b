/*
 * Turns 'pause' or 'p' into an action that pauses the simulation. parse returns a hint when extra
 * words follow and otherwise a PauseGameAction holding the context. Executing it notifies the
 * player, requests the pause from the simulation and clears the input field.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.states.singleplayer.PauseGameState;

public class PauseCommand implements Command {
	
	///////////////////////////////////////////////////////////////////////////////
	// Command interface methods                                                 //

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		// Check grammar.
		if (words.length == 0) {
			return null;
		}
		final String word = words[0].toLowerCase();
		if (!(word.equals("pause") || word.equals("p"))) {
			return null;
		}
		// 'pause now' is still claimed by this command but yields only the help text as a hint.
		if (words.length > 1) {
			return ActionsAndHints.hint(getHelpString());
		}
		return ActionsAndHints.action(new PauseGameAction(context));
	}
	
	@Override
	public String getHelpString() {
		return "Type 'pause' or 'p' to pause the game.  It will automatically resume the next time you enter a command.";
	}
	
	@Override
	public String getNameString() {
		return "pause";
	}
	
	@Override
	public String getPurposeString() {
		return "Pause the game. (p)";
	}
	
	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// UserAction definition                                                     //
	
	private static final class PauseGameAction implements UserAction {
		
		/**
		 * Context captured at parse time; execute uses it as the notification target and takes the
		 * simulation to pause from it.
		 */
		private final Context context;

		private PauseGameAction(Context context) {
			this.context = context;
		}

		@Override
		public String getDescription() {
			return "to pause the game";
		}
	
		@Override
		public void execute(TextAppController controller) {	
			// The notice is posted as always perceivable and ahead of the pause request; the input
			// is cleared last.
			PlayerNotificationEvent.postAlwaysPerceivable("The game is paused.  Type any commmand to continue.", context);
			PauseGameState.requestPauseGame(context.simulation);
			controller.getUi().clearInput();
		}
		
	}
	
}
