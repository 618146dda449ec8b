/*
 * Resolves input naming a perceivable object, with or without a leading "examine" or "x", into one
 * action per matching object; executing an action posts an examine event to the simulation.
 * Identically described objects are reduced to one representative before matching, and a match
 * must use up every remaining word. When no object matches, a leading examine word earns a hint,
 * while bare input returns null so other commands can claim it.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.position.PlayerExaminesNounEvent;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.text.Text;
import com.belderex.textcraft.text.TextMatcher;

import java.util.List;
import java.util.stream.Collectors;

public class ExamineCommand implements Command {

    /**
     * One candidate examination; it holds only the noun, and its description is rebuilt from the
     * current frame each time it is requested.
     */
    class Result implements UserAction {

        private final Context context;
        private final Noun objectToExamine;
        private Result(Context context, Noun objectToExamine) {
            this.context = context;
            this.objectToExamine = objectToExamine;
        }

        @Override
        public String getDescription() {
            return "to examine " + NounPhraseWithArticle.the(context.player.getPerceptionOf(objectToExamine, context.simulation.getCurrentFrame()));
        }

        @Override
        public void execute(TextAppController controller) {
            // Execution only posts the event; what the player is told depends on whatever handles
            // that event.
            context.simulation.postEvent(new PlayerExaminesNounEvent(objectToExamine));
        }

        @Override
        public boolean isValid(Frame frame) {
            // make sure player hasn't gone away or physically grabbed something
            return getAccessibleNouns(context.player, frame).contains(objectToExamine);
        }
    }
    
    
    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        if(words.length < 1) {
            return null;
        }
        int idx = 0;
        // Records whether an examine word was typed, which later decides between a hint and null.
        boolean foundExamineWord = false;
        String firstWord = words[idx].toLowerCase();
        if(firstWord.equals("x") || firstWord.equals("examine")) {
            idx++;
            foundExamineWord = true;
        }
        // Input is non-empty here, so this branch is reached only for a bare "x" or "examine" (idx
        // 1, length 1).
        if(words.length == idx) {
            // give hint only if first word matches command, or if first word is examine word
            return failWithHint();
        }
        Frame frame = context.simulation.getCurrentFrame();
        List<Noun> nouns = getObjectToExamine(words, idx, getAccessibleNouns(context.player, frame), context.player, frame);
        // For example, "dance" with no matching object returns null, while "x dance" returns the
        // unrecognised-item hint.
        if(nouns.size() == 0) {
            if(foundExamineWord) {
                return failWithBadObjectHint();
            } else {
                // the person might have been intending to use another command
                return null;
            }
        }
        return new ActionsAndHints(nouns.stream().map(noun -> new Result(context, noun)).collect(Collectors.toList()));
    }
    
    @Override
    public String getHelpString() {
        return "To examine an object just type its name.  You can also type 'examine' or " +
                "'x' followed by the name of the thing you'd like to examine.  For example 'tree' or 'examine tree'.";
    }
    
    @Override
    public String getNameString() { return "examine"; }
    
    @Override
    public String getPurposeString() { return "Examine an object. (x)"; }
    
    @Override
    public boolean isVisibleInHelp() {return true;}
    
    private ActionsAndHints failWithHint() {
        return ActionsAndHints.hint(getHelpString());
    }

    private ActionsAndHints failWithBadObjectHint() {
        return ActionsAndHints.hint("I don't recognize the item you're trying to examine.");
    }
    
    /**
     * Shared by parse and isValid, so both compare against the same representative-reduced list.
     */
    private List<Noun> getAccessibleNouns(Player player, Frame frame) {
        List<Noun> perceivableNouns = player.getPerceivableNouns(frame);
        // There might be two identical objects nearby.  Choose only a single representative from
        // each group of identical objects.
        return Text.chooseRepresentativesByDescription(perceivableNouns, player, frame);
    }
    
    private List<Noun> getObjectToExamine(String[] words, int idx, List<Noun> nouns, Perceiver player, Frame frame) {
        return nouns.stream().filter(noun -> {
                TextMatcher.Result matches = noun.matches(words, idx, player, frame);
                // A match must end at words.length, so for ["x", "tree", "now"] a noun whose match
                // stops before "now" is rejected.
                return matches.isMatch && matches.getEndIndex() == words.length;
            }).collect(Collectors.toList());
    }
}
