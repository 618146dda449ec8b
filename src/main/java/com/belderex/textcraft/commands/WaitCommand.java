/*
 * Parses "wait" or "z", with an optional whole number of hours, into an action that puts the
 * player into the wait state and schedules its end. execute first asks WaitState to start waiting.
 * It then registers a DelayedUpdateable due the given number of game hours after the current game
 * time. When that update fires, it stops the wait only if the player is still waiting, then
 * removes itself from UpdateableState.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.states.singleplayer.WaitState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.updatable.DelayedUpdateable;
import com.belderex.textcraft.states.updatable.UpdateableState;

import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;

public class WaitCommand implements Command {

	
	private static final List<String> WAIT_SYNONYMS = Arrays.asList(
			"wait",
			"z"
	);
	
	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		if (words.length == 0) { return null; }
		if (!WAIT_SYNONYMS.contains(words[0].toLowerCase())) { return null; }
		
		// More than one argument, as in "wait 6 hours", gets the help text.
		if (words.length > 2) { return ActionsAndHints.hint(getHelpString()); }
		
		// Default used when no number is given, matching the help text.
		int hoursToWait = 3;
		if (words.length == 2) {
			try {
				// parseInt accepts an optional sign but no decimals or words. "wait 6" gives 6;
				// "wait six" or a value beyond int range throws and falls through to the help hint
				// below.
				hoursToWait = Integer.parseInt(words[1]);
				// Zero and negative counts are refused with a joking hint instead of the help
				// text.
				if (hoursToWait <= 0) {
					return ActionsAndHints.hint("Very clever.  Did you think you might time travel?");
				}
			} catch (Exception ex) {
				return ActionsAndHints.hint(getHelpString());
			}
		}
		
		return ActionsAndHints.action(new Result(hoursToWait, context));
	}

	@Override
	public String getHelpString() {
		return "Type 'wait' to cause time to accelerate for a while (3 hours).  If you are injured time will immediately resume normal speed.  Specify the number of hours you'd like to wait after the word 'wait' if you like.  E.g. 'wait 6' will cause time to accelerate until six hours have passed.";
	}

	@Override
	public String getNameString() {
		return "wait";
	}

	@Override
	public String getPurposeString() {
		return "Let time pass. (z)";
	}

	@Override
	public boolean isVisibleInHelp() {
		return true;
	}

	private static class Result implements UserAction {
		
		private final int numHoursToWait;
		private final Context context;
		
		private Result(int numHoursToWait, Context context) {
			this.numHoursToWait = numHoursToWait;
			this.context = context;
		}
		
		@Override
		public String getDescription() {
			return "wait for " + numHoursToWait + " hours";
		}

		@Override
		public void execute(TextAppController controller) {
			// Game time is read from the frame current at execution, not at parsing, so the delay
			// counts from when the wait actually begins.
			TimeState timeState = TimeState.get(context.simulation.getCurrentFrame());
			
			// Enter wait state
			WaitState.requestWait(context.player, context.simulation);
			
			// Plan an update to leave wait state
			ZonedDateTime now = timeState.getGameTime();
			   // plusHours works in the game time's zone and toInstant fixes the due moment. At
			   // game time 10:00 with 6 hours, the update is due at 16:00.
			   DelayedUpdateable stopWaitingUpdate = new DelayedUpdateable(
					now.plusHours(numHoursToWait).toInstant(),
					// updatable
					(noun, simulation) -> {
						// If the player is still waiting
						if (WaitState.get(simulation.getCurrentFrame()).isWaiting(context.player)) {
							// Leave wait state
							TimeState.get(context.simulation.getCurrentFrame());
							// The check uses the simulation passed to the callback, so a wait that
							// has already ended by other means is not stopped again.
							WaitState.requestStopWaiting(context.player, simulation);
						}
						// Release the Updateable
						UpdateableState.requestRemoveUpdateable(noun, simulation);
					});
			 // Keyed by the player, so a new wait replaces the timer of one that was interrupted.
			 // The callback removes its own entry whether or not it stopped anything.
			 UpdateableState.requestSetUpdateable(context.player, stopWaitingUpdate, context.simulation);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			// Always valid, since waiting refers to no object that could change before the action
			// runs.
			return true;
		}
		
	}

}
