package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.simulation.Frame;

import java.io.Serializable;

/**
 * A command is parsed when a player types an imperative
 * text that may have different possible interpretations
 * or invalid interpretations.  A UserAction is a single
 * intepretation of a command. 
 * In the typical case, a command will be parsed to produce
 * a single UserAction.  That action is reported back
 * to the player for confirmation.  But if no valid action
 * could be produced, they'll be a hint.  And if the
 * parser produced multiple actions, that means the
 * player's intent was ambiguous and a numbered menu
 * should be posted (leaving the decision of which
 * action up to the player).
 */
public interface UserAction extends Serializable {
	
	public String getDescription();
	public void execute(TextAppController controller);
	/**
	 * Always valid by default. Implementations override this to recheck preconditions against a
	 * later frame, e.g. that a taken object is still reachable.
	 */
	default public boolean isValid(Frame frame) { return true; } 
}
