/*
 * Parses take commands ("take", "t", "get", "g", "grab") into one action per noun that the rest of
 * the input names among the things the player can perceive but does not carry. Noun matching goes
 * through the public static helpers matchOneAccessibleNoun and getAccessibleNouns. Result rechecks
 * the same accessibility rule in isValid, then posts a TakeObjectsPositionUpdateRequest carrying
 * the tool given to parseWithTool.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.updates.TakeObjectsPositionUpdateRequest;
import com.belderex.textcraft.text.Text;
import com.belderex.textcraft.text.TextMatcher;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class TakeCommand extends AbstractCommandWithTool {

	private static final List<String> TAKE_SYNONYMS = Arrays.asList(
			"take",
			"t",
			"get",
			"g",
			"grab"
	);
	
	@Override
	public ActionsAndHints parseWithTool(String[] words, Context context, Noun tool) {
		
		if (words.length < 1) { return null; }
		String firstWord = words[0].toLowerCase();
		if (!TAKE_SYNONYMS.contains(firstWord)) { return null; }
		// A bare verb such as "take" gets the full help text as a hint.
		if (words.length == 1) { return failWithHint(); }
		
		Frame frame = context.simulation.getCurrentFrame();
		List<TextMatcher.ResultWithData<Noun>> results = matchOneAccessibleNoun(words, 1, context.player, frame);
		// If no accessible noun is named by all the remaining words, the unrecognized-item hint is
		// returned.
		if (results.isEmpty()) { return failWithBadObjectHint(); }

		// Several surviving matches give several actions, one per noun, and they all share the
		// same tool.
		return new ActionsAndHints(results.stream().map(tmResult -> new Result(context, tmResult.data, tool)).collect(Collectors.toList()));
	}

	public static List<TextMatcher.ResultWithData<Noun>> matchOneAccessibleNoun(String[] words, int startIdx, Player player, Frame frame) {
		List<Noun> nounsWeMightTake = getAccessibleNouns(player, frame);
		List<TextMatcher.ResultWithData<Noun>> partialMatches = AbstractCommand.matchOne(words, startIdx, nounsWeMightTake, player, frame);
		// Keeps only matches that end at the last word. For "take red apple" (3 words, startIdx
		// 1), a match from index 1 over 2 words gives 1+2 == 3 and stays, while one covering only
		// "red" gives 2 and is dropped.
		return partialMatches.stream().filter(result -> (result.getStartIndex() + result.getNumWordsMatched()) == words.length).collect(Collectors.toList());
	}
	
	private ActionsAndHints failWithHint() {
		return ActionsAndHints.hint(getHelpString());
	}
	
	private ActionsAndHints failWithBadObjectHint() {
		return ActionsAndHints.hint("I don't recognize the item you're trying to take.");
	}

	
	@Override
	public String getHelpString() {
		return "To take something, type 'take' followed by the object you want to take (e.g. 'take banana').  To take some things you may need a tool or container.  Either wield the tool/container or add a 'with clause' (e.g. 'take oil with can').";
	}

	@Override
	public String getNameString() {
		return "take";
	}

	@Override
	public String getPurposeString() {
		return "Take an object and add it to your inventory. (t)";
	}

	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
    public static List<Noun> getAccessibleNouns(Perceiver player, Frame frame) {
    	// Items already in the player's inventory are excluded, so held items are never offered
    	// for taking. The rest are narrowed by chooseRepresentativesByDescription.
    	List<Noun> perceivableNouns = player.getPerceivableNouns(frame).stream().filter(n -> !InventoryState.isInInventory(player, n, frame)).collect(Collectors.toList());
    	return Text.chooseRepresentativesByDescription(perceivableNouns, player, frame);
    }
	
    class Result implements UserAction {
    	
    	private final Context context;
    	private final Noun objectToTake;
    	private final Noun tool;
    	
    	private Result(Context context, Noun objectToTake, Noun tool) {
    		this.context = context;
    		this.objectToTake = objectToTake;
    		this.tool = tool;
    	}
    	
		@Override
		public String getDescription() {
			// Names the object as the player currently perceives it, with a definite article.
			return "to take " + NounPhraseWithArticle.the(context.player.getPerceptionOf(objectToTake, context.simulation.getCurrentFrame()));
		}

		@Override
		public void execute(TextAppController controller) {
			TakeObjectsPositionUpdateRequest.post(context.player, objectToTake, tool, context.simulation);
		}
		
		@Override
		public boolean isValid(Frame frame) {
			// Recomputes accessibility against the given frame, so the action becomes invalid if
			// the object has been picked up or moved out of perception since parsing.
			return getAccessibleNouns(context.player, frame).contains(objectToTake);
		}
    }
}
