/*
 * Turns 'sleep' or 'sl' into an action that asks the awake-state rules whether the player may
 * sleep, then either requests sleep or explains the refusal. parse only recognises the verb. All
 * checks happen when the SleepAction executes, against the frame that is current at that time.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.Conjunctions;
import com.belderex.textcraft.nlg.IndependentClausesWithConjunction;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.SingleClauseSentence;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.states.ValueWithCauseState;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;
import com.belderex.textcraft.states.characterbio.awake.AwakeStateChangeManager;

import java.util.Arrays;
import java.util.List;

public class SleepCommand implements Command {
	
    // CONSTANTS
	private static final List<String> SLEEP_SYNONYMS = Arrays.asList("sleep", "sl");
	
	///////////////////////////////////////////////////////////////////////////////
	// Command interface methods                                                 //

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		// Check grammar.
		if (words.length == 0) {
			return null;
		}
		final String firstWord = words[0].toLowerCase();
		// Lowercasing before the lookup lets 'Sleep' or 'SL' match the lowercase synonym list.
		if (!SLEEP_SYNONYMS.contains(firstWord)) {
			return null;
		}
		// Extra words keep the input claimed but yield only the help text as a hint.
		if (words.length > 1) {
			return ActionsAndHints.hint(getHelpString());
		}
		return ActionsAndHints.action(new SleepAction(context));
	}
	
	@Override
	public String getHelpString() {
		return "Type 'sleep' to rest for a while and recover energy.  Extreme heat or cold, rain or injury may prevent you from sleeping.  Otherwise, you can sleep at night or during the day if you're sufficiently tired.";
	}
	
	@Override
	public String getNameString() {
		return "sleep";
	}
	
	@Override
	public String getPurposeString() {
		return "Go to sleep to restore energy. (sl)";
	}
	
	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// SleepAction static class                                                  //
	
	public static final class SleepAction implements UserAction {
		
		private final Context context;
		
		public SleepAction(Context context) {
			this.context = context;
		}

		@Override
		public String getDescription() {
			return "to go to sleep";
		}

		/**
		 * AwakeStateChangeManager.getChange is evaluated for the context's player in the current
		 * frame. A null result or a false value is taken as permission and leads to a sleep
		 * request. A true value is a refusal, explained with the returned cause when there is one.
		 */
		@Override
		public void execute(TextAppController controller) {	
			// Is sleep okay?
			ValueWithCauseState.ValueWithCause<Boolean> resultAwakeState = AwakeStateChangeManager.getChange(
					context.player,
					false,
					false,
					context.simulation.getCurrentFrame());
			// Yes, sleep is okay.
			if (resultAwakeState == null || !resultAwakeState.value) {
				// Go to sleep.
				AwakeState.requestSleep(context.player, context.simulation);
				return;
			}
			// No, sleep is not okay right now.
			if (resultAwakeState.causeDescription != null) {
				// The sentence joins the literal clause 'you cannot sleep', the conjunction
				// 'because' and the cause clause. A cause clause 'it is raining' gives roughly
				// 'you cannot sleep because it is raining', with final casing and punctuation left
				// to SingleClauseSentence.
				PlayerNotificationEvent.postAlwaysPerceivable(
						new SingleClauseSentence(
								IndependentClausesWithConjunction.create(
										Nlg.literalClause("you cannot sleep"),
										Conjunctions.because,
										resultAwakeState.causeDescription
										))
							.toString(),
						context);
				// Returning here keeps the default text below for refusals that carry no cause.
				return;
			}
			// No cause given, so use the default text.
			PlayerNotificationEvent.postAlwaysPerceivable("You can only sleep when you are exhausted or it is night.", context);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			return true;
		}
	}
	
}
