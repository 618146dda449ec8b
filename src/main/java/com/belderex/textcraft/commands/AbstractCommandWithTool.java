package com.belderex.textcraft.commands;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.Inventory;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.text.Text;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Template for command with the following grammar:
 *
 * <verb> <args-other-than-tool> "with"/"using" <tool>
 *
 * E.g. "craft sandwich with knife", "dismantle sword with knife"
 *
 * Once the tool is identified then a derived class must do additional
 * parsing and create a final command.
 *
 * Also looks for the tool in the player's inventory, so no need for
 * an explicit "wield <tool>" command before using the tool.  
 */
public abstract class AbstractCommandWithTool implements Command {

    /**
     * Input words are lowercased before the lookup, so entries here must stay lowercase.
     */
    private static final List<String> WITH_SYNONYMS = Arrays.asList("with",
                                                                    "using");

    /**
     * The tool parameter is the tool if specified on the same line, otherwise
     * the wielded item; it may be null.
     */
    abstract ActionsAndHints parseWithTool(String[] words,
                                           Context context,
                                           Noun tool);

    /**
     * Parses first to see if a tool is specified in this line.  If
     * not found then call parseWithTool with tool parameter set to
     * whatever is in the player hand now.
     */
    @Override
    public ActionsAndHints parse(String[] words,
                                 Context context) {

        Frame frame = context.simulation.getCurrentFrame();
        
        // First check if tool specified.  Allow it to have multiple words, e.g. "lava suit"
        // look for the last occurence of "with"
        Integer withIdx = null;
        boolean foundWithWord = false;
        String withWord = null;
        // The scan runs from the end so the last "with"/"using" is the tool marker. An earlier
        // "with" can still belong to the arguments, e.g. "craft fire with wood with lighter".
        for (int i = words.length - 1; i >= 0; --i) {
            withWord = words[i].toLowerCase();
            if (WITH_SYNONYMS.contains(withWord)) {
                withIdx = i;
                foundWithWord = true;
                break;
            }
        }
        if (foundWithWord) {
            // This version comes with a tool.
            ActionsAndHints resultsWithTool = getResultsWithTool(words, context, frame, withIdx);
            ActionsAndHints allResults = new ActionsAndHints().addAll(resultsWithTool);
            // withWord still holds the lowercased word at withIdx because the loop breaks on the
            // first hit from the end.
            if (withWord.equals("with")) {
                // Parse with no tool is ok.  The concept is to say, "do this as long as you have the
                // specified thing in your inventory".  So make this a possibility too.
                allResults.addAll(parseWithTool(words, context, null));
            }
            return allResults;
        } else {
            // This version uses the wielded item.
            Noun wieldedItem = InventoryState.get(frame).getWieldedItem(context.player);
            // The wielded item may be null. parseWithTool must accept that.
            return parseWithTool(words, context, wieldedItem);
        }
    }

    private ActionsAndHints getResultsWithTool(String[] words,
                                           Context context,
                                           Frame frame,
                                           int withIdx) {
        Inventory inventory = InventoryState.get(context.simulation.getCurrentFrame()).get(context.player);
        // Only a null item list gets this hint. An empty list falls through, matches nothing and
        // gets the bad-tool hint instead.
        if (inventory.getItems() == null) return getHintForEmptyInventory();
        
        // The tool phrase must run exactly to the end of the sentence. For "craft fire from wood
        // with lighter" (6 words, withIdx 4), "lighter" starts at 5 and matches 1 word, and 5 + 1
        // == 6.
        List<Noun> matchingNouns = AbstractCommand.matchOne(words, withIdx + 1,
                                            inventory.getItems(),
                                            context.player,
                                            frame)
                .stream()
                .filter(result -> (result.getStartIndex() + result.getNumWordsMatched() == words.length))
                .map(result -> result.data)
                .collect(Collectors.toList());
        List<Noun> repTools = Text.chooseRepresentativesByDescription(matchingNouns,
                                                                      context.player,
                                                                      frame);
        // No inventory item ending the sentence matched, so the with-word is treated as naming an
        // unknown item.
        if (repTools.isEmpty()) return getHintsForBadTool();
        return getResultsFromTools(words, context, withIdx, repTools);
    }

    private ActionsAndHints getResultsFromTools(String[] words,
                                            Context context,
                                            Integer withIdx,
                                            List<Noun> repNouns) {
        ActionsAndHints resultsAndHints = new ActionsAndHints();
        // This is an effectively final copy for use in the lambda.
        int kWithIdx = withIdx;
        // Each tool gets its own parse of only the words before the with-word. The derived parser
        // therefore never sees the tool phrase.
        repNouns.forEach(noun -> resultsAndHints.addAll(parseWithTool(Arrays.copyOfRange(words, 0, kWithIdx),
                                                                      context,
                                                                      noun)));
        return resultsAndHints;
    }
    
    private ActionsAndHints getHintsForBadTool() {
        return new ActionsAndHints().addHint("It sounds like you are trying to use an item to do something but I don't recognize the item.");
    }

    private ActionsAndHints getHintForEmptyInventory() {
        return new ActionsAndHints().addHint("It sounds like you are trying to use an item to do something but you have nothing in your inventory to use.");
    }
}
