/*
 * Turns "use <object>" into whatever actions the matched objects' use handlers supply. parse
 * matches the words after "use" against every noun the player can perceive, asks UseableState for
 * each match's UseHandler, and gathers the UserActions those handlers return. The command builds
 * no action of its own. Three hints cover a bare "use", no matching noun, and matches that offer
 * no use.
 */
package com.belderex.textcraft.commands;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.useable.UseHandler;
import com.belderex.textcraft.states.useable.UseableState;
import com.belderex.textcraft.text.TextMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UseCommand extends AbstractCommand {

	private static final List<String> USE_SYNONYMS = Arrays.asList(
			"use"
	);
	
	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		if (words.length < 1) { return null; }
		
		String firstWord = words[0].toLowerCase();
		if (!USE_SYNONYMS.contains(firstWord)) { return null; }
		if (words.length == 1) { return failWithHint(); }

		Frame frame = context.simulation.getCurrentFrame();
		
		List<Noun> nounsWeMightUse = getNounsWeMightUse(context.player, frame);
		// Unlike take, wear and wield, matches here are not required to consume every remaining
		// word, so every match matchOne returns is considered.
		List<TextMatcher.ResultWithData<Noun>> results = matchOne(words, 1, nounsWeMightUse, context.player, frame);
		if (results.isEmpty()) { return failWithBadObjectHint(); }

		// If any of the matched nouns has a use, add it to the list of actions
		List<UserAction> actions = new ArrayList<>();
		results.forEach(tmResult -> {
			UseHandler handler = UseableState.getHandler(tmResult.data, frame);
			// A noun without a handler, or whose handler returns null, adds nothing instead of
			// failing the whole command.
			if (handler == null) { return; }
			List<UserAction> uses = handler.getUses(tmResult.data, context);
			if (uses != null) {
				actions.addAll(uses);
			}
		});
		// Reached when nouns matched but none supplied a use, which is distinct from the
		// unrecognized-item case above.
		if (actions.isEmpty()) { return failWithUnusableObject(); }
		return new ActionsAndHints(actions);
	}

	@Override
	public String getHelpString() {
		return "Type 'use' followed by the name of the object you'd like to use to invoke a specific capability of that object.  The use command is only for cases where a more specific verb does not apply.  Hint: The cell phone is the only thing you can use.";
	}

	@Override
	public String getNameString() {
		return "use";
	}

	@Override
	public String getPurposeString() {
		return "Use an object.";
	}

	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
    private List<Noun> getNounsWeMightUse(Perceiver player, Frame frame) {
    	// There is no inventory exclusion here, unlike TakeCommand.getAccessibleNouns; whatever
    	// getPerceivableNouns returns is a candidate.
    	return player.getPerceivableNouns(frame);
    }
    
 	private ActionsAndHints failWithHint() {
		return ActionsAndHints.hint(getHelpString());
	}
	
	private ActionsAndHints failWithBadObjectHint() {
		return ActionsAndHints.hint("I don't recognize the item you're trying to use.");
	}
	
	private ActionsAndHints failWithUnusableObject() {
		return ActionsAndHints.hint("You can't use that.");
	}
}
