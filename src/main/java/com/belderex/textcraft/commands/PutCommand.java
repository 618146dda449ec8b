package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.text.TextMatcher;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Parses "put <thing> <preposition> <spot>". An action is produced only when every word after
 * "put" is consumed.
 */
public class PutCommand extends AbstractCommand {

    @Override
	public ActionsAndHints parse(String[] words, Context context) {
    	
    	///////////////////////////////////////////////////////////////////////////////
    	// Syntax check.                                                             //
    	
    	// Is this a put command?
    	if (words.length == 0) {
			return null;
		}
    	if (!(words[0].toLowerCase().equals("put"))) {
    		return null;
    	}
    	
    	// At this point, we know it's a put command, but we may or may
    	// not be able to make sense out of it.
    	// If it's just the word "put", asks user for specifics.
    	if (words.length == 1) {
    		return ActionsAndHints.hint(getHelpString());
    	}

    	///////////////////////////////////////////////////////////////////////////////
    	// Match with anything nearby.                                               //
    	
    	final int idx = 1; // (the 'put' has been consumed at this point)
    	Frame frame = context.simulation.getCurrentFrame();
    	// What, among the nouns we know about, can we match?
    	final List<Noun> accessibleNouns = getAccessibleNouns(context);
    	// Attempt to figure out what thing(s) the player might want to put.
    	final List<TextMatcher.ResultWithData<Noun>> thingToPutResults = matchOne(words, idx, accessibleNouns, context.player, frame);
    	if (thingToPutResults.isEmpty()) {
    		// Nothing matches.
    		return ActionsAndHints.hint(getHelpString());
    	}
    	
    	///////////////////////////////////////////////////////////////////////////////
    	// Try to interpret what remains.                                            //

    	// For each match, look for a preposition.
    	// If found, try to find a noun for the spot to put something.
    	// Each successful sub-parse is a valid match result.
    	List<ActionsAndHints> results = thingToPutResults.stream()
    			.map(result -> parseStartingWithPreposition(words, idx + result.getNumWordsMatched(), result.data, context))
    			.filter(result -> result != null)
    			.collect(Collectors.toList());
    	// Each candidate thing yields null or an ActionsAndHints. A non-null but empty one still
    	// passes the filter, so this hint appears only when every candidate returned null.
    	if (results.isEmpty()) {
    		// No usable preposition phrase was found, so ask the player where.
    		Noun thingToPutRepresentative = thingToPutResults.get(0).data;
    		return ActionsAndHints.hint("Where are you trying to put " + NounPhraseWithArticle.the(thingToPutRepresentative.getDefaultPerception(frame)) + "?");
    	}
    	ActionsAndHints allResults = new ActionsAndHints();
    	allResults.addAll(results);
    	return allResults;
    }
    
    /**
     * Returns null if the words run out, the word at idx is not a preposition, or no spot matches.
     * Otherwise it returns one action per spot match that ends on the last word, which may be
     * none. Example: in "put key in lock", "key" matches one word so idx is 2 and "in" is the
     * preposition; the spot starts at 3, and "lock" ends at 3 + 1 = 4 = words.length.
     */
    private ActionsAndHints parseStartingWithPreposition(String[] words, int idx, Noun nounToPut, Context context) {
    	if (idx >= words.length) {
    		return null;
    	}
    	// Where are we?
    	Frame frame = context.simulation.getCurrentFrame();
    	// Is there a preposition?
    	final String maybePreposition = words[idx].toLowerCase();
    	final List<Preposition> allPrepositions = Prepositions.getAllPrepositions();
    	List<Preposition> matches = allPrepositions.stream()
    			.filter(prep -> prep.toString().equals(maybePreposition.toString()))
    			.collect(Collectors.toList());
    	if (matches.isEmpty()) {
    		// No matches.
    		return null;
    	}
    	// Preposition strings are expected to be unique. A duplicate is treated as a programming
    	// error, not an ambiguity for the player.
    	if (matches.size() > 1) {
    		// Should never happen.
    		throw new IllegalStateException("MORE THAN ONE PREPOSITION WITH SAME STRING?!?!");
    	}
    	final Preposition matchingPreposition = matches.get(0);
    	idx++;
    	if (idx >= words.length) {
    		return null;
    	}
    	// Figure out the spot to put something.
    	// For now, assume the spot to put something is also right there in front of the player.
    	List<Noun> accessibleNouns = getAccessibleNouns(context);
    	// The thing being put is excluded from spot candidates, so it can't be named as its own
    	// spot.
    	accessibleNouns.remove(nounToPut);
    	List<TextMatcher.ResultWithData<Noun>> spotToPutResults = matchOne(words, idx, accessibleNouns, context.player, frame);
    	if (spotToPutResults.isEmpty()) {
    		// Couldn't find a short-term spatial description matching the spot for putting.
    		return null;
    	}
    	// Create the match results representing having uniquely identified the spot for storing.
    	ActionsAndHints resultsAndHints = new ActionsAndHints();
    	// This copy of idx exists because the lambda below needs an effectively final variable.
    	final int fIdx = idx;
    	spotToPutResults.forEach(result -> {
    		if (fIdx + result.getNumWordsMatched() == words.length) {
    			// The entire input must be matched for validity.
    			resultsAndHints.addAction(new Result(nounToPut, matchingPreposition, result.data, context));
    		}
    	});
    	return resultsAndHints;
    }

    /**
     * Both the thing and the spot are drawn from everything the player can perceive in the current
     * frame, not only from inventory.
     */
    private List<Noun> getAccessibleNouns(Context context) {
		return context.player.getPerceivableNouns(context.simulation.getCurrentFrame());
	}
	
	@Override
	public String getHelpString() {
		return "The 'put' command lets you explicitly place objects.  Examples include 'put key in lock', 'put gold on scale', 'put wood in lean-to'.  In general, 'put <thing> <preposition> <spot>'.  Use your imagination.";
	}
	
	@Override
	public String getNameString() {
		return "put";
	}
	
	@Override
	public String getPurposeString() {
		return "Put something somewhere.";
	}
	
	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
	////////////////////////////////////////////////////////////////////////
    // Result Class
    
    public static final class Result implements UserAction {

        private final Noun nounToPut;
    	private final Preposition preposition;
    	private final Noun spotToPutIt;
    	private final Context context;
		
    	// CONSTRUCTOR
    	public Result(Noun nounToPut, Preposition preposition, Noun spotToPutIt, Context context) {
			this.nounToPut = nounToPut;
			this.preposition = preposition;
			this.spotToPutIt = spotToPutIt;
			this.context = context;
		}
    	
		@Override
		public String getDescription() {
			return "to put " + nounToPut.getContextFreeDescription() + " " + preposition + " " + NounPhraseWithArticle.a(spotToPutIt.getContextFreeDescription());
		}

		@Override
		public void execute(TextAppController controller) {
			// Remove the item from inventory.
			InventoryState.requestRemoveItem(context.player, nounToPut, context.simulation);
			// Set the item's location.
			PositionState.requestPlayerPut(context.player, nounToPut, preposition, spotToPutIt, context.simulation);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			// Does not check that the player is holding the thing to put.
			return true;
		}
    	
    }


}
