/*
 * Parses "wield <item>" against the player's inventory items, giving one action per item named by
 * all the remaining words. Each action sends a WieldRequest for its item. The item must still be
 * in the inventory when the action is checked, because Result.isValid tests InventoryState at the
 * frame it is given.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.Inventory;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.inventory.WieldRequest;
import com.belderex.textcraft.text.TextMatcher;

import java.util.List;
import java.util.stream.Collectors;

public class WieldCommand implements Command {

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		
		// Basic structure is
		//   wield <object>
		
		if (words.length == 0) { return null; }
		
		String firstWord = words[0].toLowerCase();
		if (!firstWord.equals("wield")) { return null; }
		
		// A bare "wield" returns the full help text.
		if (words.length == 1) { return getHint(); }
		
		Frame frame = context.simulation.getCurrentFrame();
		
		Inventory inventory = InventoryState.get(frame).get(context.player);
		// If the player has no inventory entry, nothing can match, so the unrecognized-item hint
		// is returned.
		if (inventory == null) { return failWithBadObjectHint(); }
		
		List<Noun> nounsWeMightWield = inventory.getItems();
		List<TextMatcher.ResultWithData<Noun>> result = AbstractCommand.matchOne(words, 1, nounsWeMightWield, context.player, frame);
		
		// Keeps only matches that end at the last word. For "wield stone axe", a match from index
		// 1 over 2 words reaches 3 == words.length, while "stone" alone reaches 2 and is dropped.
		List<TextMatcher.ResultWithData<Noun>> wieldResult = result.stream().filter(r -> r.getStartIndex() + r.getNumWordsMatched() == words.length).collect(Collectors.toList());
		if (wieldResult.isEmpty()) { return failWithBadObjectHint(); }

		// A name that fits several inventory items yields several actions for the player to choose
		// between.
		return new ActionsAndHints(wieldResult.stream().map(r -> new Result(r.data, context)).collect(Collectors.toList()));
	}

	@Override
	public String getHelpString() {
		return "To wield a weapon or tool, type 'wield' followed by the name of the tool.  You will need to wield tools in order to use them implicitly.  You can always use a tool explicitly by adding 'with <tool>' to the end of a command. The wield command allows you to use a tool in other commands (like 'attack' or 'take') without having to specify it. For instance, 'wield axe', followed by 'take tree' cuts down a tree with the axe. This has the same effect as 'take tree with axe'.";
	}

	@Override
	public String getNameString() {
		return "wield";
	}

	@Override
	public String getPurposeString() {
		return "Ready a tool for implicit use.";
	}

	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
 	private ActionsAndHints getHint() {
		return ActionsAndHints.hint(getHelpString());
	}
 	
	private ActionsAndHints failWithBadObjectHint() {
		return ActionsAndHints.hint("I don't recognize the item you're trying to wield.");
	}
	
	public static final class Result implements UserAction {
		
		private final Context context;
		private final Noun nounToWield;
		
		public Result(Noun nounToWield, Context context) {
			this.nounToWield = nounToWield;
			this.context = context;
		}
		

		@Override
		public String getDescription() {
			// Describes the item as the player perceives it in the current frame, so the
			// confirmation uses the same naming the player sees.
			NounPhrase perceptionOfWieldedNoun = context.player.getPerceptionOf(nounToWield, context.simulation.getCurrentFrame());
			return "to wield " + NounPhraseWithArticle.the(perceptionOfWieldedNoun);
		}

		@Override
		public void execute(TextAppController controller) {
			WieldRequest.request(context.player, nounToWield, context.simulation);
		}
		
		
		@Override
		public boolean isValid(Frame frame) {
			// Rejects the action once the item has left the inventory, for example if it was
			// dropped before the choice was confirmed.
			return InventoryState.isInInventory(context.player, nounToWield, frame);
		}
		
	}

}
