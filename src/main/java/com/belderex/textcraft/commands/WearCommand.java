/*
 * Parses "wear <item>" against the items in the player's inventory, giving one action per item
 * that the remaining words fully name. Wearability is not checked while parsing. Result.execute
 * looks up the item's WearableCategory in WearabilityState at run time. It then either tells the
 * player the item cannot be worn, or announces the wearing and posts
 * InventoryState.requestWearItem with that category.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.Inventory;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.wearabililty.WearabilityState;
import com.belderex.textcraft.states.wearabililty.WearableCategory;
import com.belderex.textcraft.text.TextMatcher;

import java.util.List;
import java.util.stream.Collectors;

public class WearCommand implements Command {

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		
		// Basic structure is
		//   wear <wearable>
		
		if (words.length == 0) { return null; }
		
		String firstWord = words[0].toLowerCase();
		if (!firstWord.equals("wear")) { return null; }
		
		if (words.length == 1) { return ActionsAndHints.hint(getHelpString()); }
		
		Frame frame = context.simulation.getCurrentFrame();
		
		Inventory inventory = InventoryState.get(frame).get(context.player);
		// A player with no inventory entry has nothing to wear, so the unrecognized-item hint is
		// reused.
		if (inventory == null) { return failWithBadObjectHint(); }
		
		List<Noun> nounsWeMightWear = inventory.getItems();
		List<TextMatcher.ResultWithData<Noun>> result = AbstractCommand.matchOne(words, 1, nounsWeMightWear, context.player, frame);
		
		// Same full-consumption filter as TakeCommand.matchOneAccessibleNoun. For "wear wool hat",
		// a match from index 1 over 2 words (1+2 == 3) is kept, and one over "wool" alone is
		// dropped.
		List<TextMatcher.ResultWithData<Noun>> wearResult = result.stream().filter(r -> r.getStartIndex() + r.getNumWordsMatched() == words.length).collect(Collectors.toList());
		if (wearResult.isEmpty()) { return failWithBadObjectHint(); }

		return new ActionsAndHints(wearResult.stream().map(r -> new Result(r.data, context)).collect(Collectors.toList()));
	}


	@Override
	public String getHelpString() {
		return "Type 'wear' followed by the name of a piece of clothing in your inventory.  For instance 'wear hat'.";
	}

	@Override
	public String getNameString() {
		return "wear";
	}

	@Override
	public String getPurposeString() {
		return "Wear a piece of clothing.";
	}

	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
	private ActionsAndHints failWithBadObjectHint() {
		return ActionsAndHints.hint("I don't recognize the item you're trying to wear.");
	}
	
	public static final class Result implements UserAction {
		
		private final Noun thingToWear;
		private final Context context;
		
		public Result(Noun thingToWear, Context context) {
			this.thingToWear = thingToWear;
			this.context = context;
		}
		

		@Override
		public String getDescription() {
			// Uses the context-free description with an indefinite article, so the confirmation
			// does not depend on the player's current perception, unlike the "the" phrase built in
			// execute.
			return "to wear " + NounPhraseWithArticle.a(thingToWear.getContextFreeDescription());
		}

		@Override
		public void execute(TextAppController controller) {
			Frame frame = context.simulation.getCurrentFrame();
			// The category is looked up in the frame current at execution; null means the item
			// cannot be worn.
			WearableCategory category = WearabilityState.get(frame).getWearableCategory(thingToWear);
			if (category ==null) {
				PlayerNotificationEvent.postAlwaysPerceivable("You can't wear that.", context);
			} else {
				// The message is posted before the wear request, so it is sent regardless of how
				// that request is then handled.
				PlayerNotificationEvent.postAlwaysPerceivable("You wear " + NounPhraseWithArticle.the(thingToWear.getDefaultPerception(frame)) + ".", context);
				InventoryState.requestWearItem(context.player, thingToWear, category, context.simulation);
			}
		}
		
		
		@Override
		public boolean isValid(Frame frame) {
			// Always valid, so an item dropped between parsing and confirmation still reaches
			// execute, where only wearability is checked.
			return true;
		}
		
	}
}
