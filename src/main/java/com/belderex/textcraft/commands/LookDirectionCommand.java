/*
 * Handles 'look' or 'l' followed by a direction. The base class does the verb and direction
 * matching and passes the matched direction noun to createMatchResult. Each match yields one
 * Result that, when executed, posts a look-in-direction event for that noun and the context.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.position.PlayerLooksInDirectionEvent;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

public final class LookDirectionCommand extends AbstractVerbDirectionCommand {

	public LookDirectionCommand() {
		super(new String[]{"look", "l"});
	}

	@Override
	public ActionsAndHints createMatchResult(String verb, Noun direction, Context context) {
		ActionsAndHints results = new ActionsAndHints();
		results.addAction(new Result(direction, context));
		return results;
	}

	@Override
	public String getNameString() {
		// Not exposed to the user via the regular help system.
		return null;
	}

	@Override
	public String getPurposeString() {
		// see comment in getNameString()
		return null;
	}

	/**
	 * A bad direction gets the full help text as its hint, so the player sees the 'look west'
	 * example.
	 */
	@Override
	public String getHintForBadDirection() {
		return getHelpString();
	}

	@Override
	public String getHelpString() {
		return "To look in a direction, type 'look' followed by the direction you want to look.  For instance, 'look west'.  If you want to look around your immediate surroundings type 'look' all by itself.";
	}

	@Override
	public boolean isVisibleInHelp() {
		// see comment in getNameString()
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Helper Classes                                                            //

	public static final class Result extends AbstractUserAction {

		private final Noun direction;

		public Result(Noun direction, Context context) {
			super(context);
			this.direction = direction;
		}
		
		@Override
		public String getDescription() {
			// Uses the context-free description, so this text does not depend on the current
			// frame.
			return "to look " + direction.getContextFreeDescription();
		}

		@Override
		public void execute(TextAppController controller) {
			PlayerLooksInDirectionEvent.post(direction, context);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			return true;
		}
		
	}

}
