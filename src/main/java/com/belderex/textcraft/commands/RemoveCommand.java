/*
 * Lets the player take off a worn item named in the input. parse matches the words after 'remove'
 * only against the values of the player's worn-items map in the current frame, keeps matches that
 * consume the whole input, and returns one Result per surviving match. Executing a Result re-reads
 * the frame and refuses items with no wearable category. Otherwise it announces the removal and
 * requests it through the inventory state.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.wearabililty.WearabilityState;
import com.belderex.textcraft.states.wearabililty.WearableCategory;
import com.belderex.textcraft.text.TextMatcher;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class RemoveCommand implements Command {
	
	///////////////////////////////////////////////////////////////////////////////
	// Command interface methods                                                 //

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
    	
    	// Is this a command for this class?
    	if (words.length == 0) {
			return null;
		}
    	if (!(words[0].toLowerCase().equals("remove"))) {
    		return null;
    	}
    	// Provide a help hint if the command is just "remove".
    	if (words.length == 1) {
    		return ActionsAndHints.hint(getHelpString());
    	}
		Frame frame = context.simulation.getCurrentFrame();
    	// A null map is handled exactly like an unrecognised item, with the same hint.
    	Map<WearableCategory, Noun> wornItemsMap = InventoryState.getWornItemsMap(context.player, frame);
    	if (wornItemsMap == null) {
    		return failWithBadObjectHint();
    	}
    	// Only the map's values are matched, so items that are held but not worn are never
    	// candidates.
    	Collection<Noun> wornItems = wornItemsMap.values();
    	// Matching starts after the verb at index 1, and the filter keeps only matches that end at
    	// the last word. For 'remove red hat' (3 words), a two-word match starting at 1 gives 1 +
    	// 2 = 3 and is kept, while a one-word match on 'red' gives 2 and is dropped.
    	List<TextMatcher.ResultWithData<Noun>> results = AbstractCommand.matchOne(words, 1, wornItems, context.player, frame).stream()
    			.filter(result -> result.getStartIndex() + result.getNumWordsMatched() == words.length)
    			.collect(Collectors.toList());
    	if (results.isEmpty()) { // No matches?
    		return failWithBadObjectHint();
    	}
		// Several surviving matches yield several actions in the one result.
		return new ActionsAndHints(
				results.stream()
					.map(tmResult -> new Result(tmResult.data, context))
					.collect(Collectors.toList()));
	}
	
	@Override
	public String getHelpString() {
		return "Type 'remove' followed by the name of a piece of clothing you want to take off.  For instance 'remove hat'.";
	}
	
	@Override
	public String getNameString() {
		return "remove";
	}
	
	@Override
	public String getPurposeString() {
		return "Remove a piece of clothing.";
	}
	
	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Helper Methods                                                            //
	
	private ActionsAndHints failWithBadObjectHint() {
		return ActionsAndHints.hint("I don't recognize the item you're trying to remove.");
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Helper Classes                                                            //
	
	public static final class Result implements UserAction {
		
		private final Noun thingToRemove;
		private final Context context;
		
		public Result(Noun thingToRemove, Context context) {
			this.thingToRemove = thingToRemove;
			this.context = context;
		}

		@Override
		public String getDescription() {
			return "to remove " + NounPhraseWithArticle.a(thingToRemove.getContextFreeDescription());
		}

		@Override
		public void execute(TextAppController controller) {
			// Find out if the object is wearable; if not, tell the player
			// it can't be removed.
			Frame frame = context.simulation.getCurrentFrame();
			// The category is looked up again at execute time from the then-current frame, so it
			// reflects state after parsing rather than at parse time.
			WearableCategory category = WearabilityState.get(frame).getWearableCategory(thingToRemove);
			if (category == null) {
				PlayerNotificationEvent.postAlwaysPerceivable("You can't remove that.", context);
				return;
			}
			// Tell the player what's happening.
			PlayerNotificationEvent.postAlwaysPerceivable("You remove " + NounPhraseWithArticle.the(thingToRemove.getDefaultPerception(frame)) + ".", context);
			// Take off the item.
			InventoryState.requestRemoveWearable(context.player, thingToRemove, context.simulation);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			return true;
		}
		
	}

}
