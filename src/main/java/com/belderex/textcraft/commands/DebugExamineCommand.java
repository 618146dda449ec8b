/*
 * Debug command typed as "#". On its own it examines the room that contains the player. Followed
 * by words, it matches them against everything inside that room plus the player's inventory. Each
 * resulting action posts a PlayerDebugExaminesNoun event for the chosen noun. Its description
 * appends the noun's hash code, so objects with the same name can be told apart.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.position.PlayerDebugExaminesNoun;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.text.TextMatcher;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DebugExamineCommand extends AbstractCommand {

    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        // The first word must equal "#" exactly.
        if (words.length < 1 || !words[0].toLowerCase().equals(getNameString())) {
            return null;
        }
        Frame frame = context.simulation.getCurrentFrame();
        if (words.length == 1) {
            // With no further words, the containing room itself is the object examined.
            return ActionsAndHints.action(new Result(context, PositionState.get(frame).getContainingRoom(context.player)));
        }
        PositionState position = PositionState.get(frame);
        // The room's descendants are gathered into a Set, so an inventory item that is also among
        // them appears only once.
        Set<Noun> allNouns = position.getDesendentsOf(position.getContainingRoom(context.player));
        allNouns.addAll(InventoryState.getItemList(context.player, frame));
        // Matching starts at index 1, skipping the "#".
        List<TextMatcher.ResultWithData<Noun>> matches = matchOne(words, 1, allNouns, context.player, frame);
        // When nothing matches, this returns an empty ActionsAndHints rather than null.
        ActionsAndHints results = new ActionsAndHints();
        results.addAllActions(matches.stream().map(match -> new Result(context, match.data)).collect(Collectors.toList()));
        return results;
    }

    @Override
    public String getHelpString() {
        return null;
    }

    @Override
    public String getNameString() {
        return "#";
    }

    @Override
    public String getPurposeString() {
        return null;
    }

    @Override
    public boolean isVisibleInHelp() {
        return false;
    }

    class Result implements UserAction {
        private final Context context;
        private final Noun objectToExamine;
        
        private Result(Context context, Noun objectToExamine) {
            this.context = context;
            this.objectToExamine = objectToExamine;
        }

        @Override
        public String getDescription() {
            return "to debug examine " +
                    NounPhraseWithArticle.the(context.player.getPerceptionOf(objectToExamine, context.simulation.getCurrentFrame())) +
                    " #" + objectToExamine.hashCode();
            
        }

        @Override
        public void execute(TextAppController controller) {
            context.simulation.postEvent(new PlayerDebugExaminesNoun(objectToExamine));
        }
        
        @Override
        public boolean isValid(Frame frame) {
            return true;
        }

    }

}
