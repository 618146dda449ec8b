/*
 * Resolves input of the form optional "go"/"g", a preposition, then optionally a perceivable
 * object, into actions that ask the position state to move the player relative to that object. A
 * bare preposition is accepted only when it equals the reverse preposition the position state
 * reports for the player, which covers getting back out of something. When an object is named, one
 * action is produced for each perceivable noun whose match uses up the rest of the input. The
 * command is hidden from help and supplies no help or purpose text.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.text.TextMatcher;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Things like 'go under water', 'go up tree', 'go in shed"
 */
public class GoPrepositionCommand extends AbstractCommand {

    private static final List<String> GO_SYNONYMS = Arrays.asList("go", "g");

    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        if(words.length == 0) {
            return null;
        }
        int idx = 0;
        List<Preposition> allPrepositions = Prepositions.getAllPrepositions();
        if(GO_SYNONYMS.contains(words[idx].toLowerCase())) {
            idx++;
        }
        // A bare go word returns null here, which leaves that input to other commands.
        if(words.length <= idx) {
            return null;
        }
        String maybePreposition = words[idx].toLowerCase();
        // Compares the lowercased word exactly against each preposition's string form, with no
        // abbreviation or fuzzy matching.
        List<Preposition> matches = allPrepositions.stream()
                .filter(prep -> prep.toString().equals(maybePreposition.toString()))
                .collect(Collectors.toList());
        if(matches.isEmpty()) {
            return null;
        }
        // Preposition strings are expected to be unique; a duplicate aborts parsing with an
        // exception instead of picking one.
        if(matches.size() > 1) {
            throw new IllegalStateException("MORE THAN ONE PREPOSITION WITH SAME STRING?!?!");
        }
        Preposition matchingPreposition = matches.get(0);
        idx++;
        if(words.length == idx) {
            // no object given for preposition to refer to; this might be something like 'out'
            return doGoWithoutNoun(matchingPreposition, context);
        }
        Frame frame = context.simulation.getCurrentFrame();
        List<Noun> perceivableNouns = context.player.getPerceivableNouns(frame);
        List<TextMatcher.ResultWithData<Noun>> results = matchOne(words, idx, perceivableNouns, context.player, frame);
        // A null list is treated like an empty one, and the hint names the recognised preposition.
        if(results == null || results.isEmpty()) {
            return ActionsAndHints.hint("It looks like you're trying to go " + matchingPreposition + " something but I don't recognize what");
        }
        // Matches that do not reach the last word are dropped; if every match is dropped, the
        // result holds neither actions nor hints.
        return new ActionsAndHints(results.stream()
                .filter(tmReslt -> tmReslt.getEndIndex() == words.length)
                .map(tmResult -> new Result(tmResult.data, matchingPreposition, context))
                .collect(Collectors.toList()));
    }
    
    @Override
    public String getHelpString() { return null; }
    
    @Override
    public String getNameString() { return "go"; }
    
    @Override
    public String getPurposeString() { return null; }
    
    /**
     * Hidden, so HelpCommand filters it out and never lists its null help or purpose strings.
     */
    @Override
    public boolean isVisibleInHelp() {return false;}
    
    private ActionsAndHints doGoWithoutNoun(Preposition preposition, Context context) {
        // For example, if the reverse preposition reported for the player is "out", a bare "out"
        // becomes an action with no noun, while a bare "up" gets the cannot-go hint.
        Preposition inversePrep = PositionState.get(context.simulation.getCurrentFrame()).getReversePreposition(context.player);
        if(!preposition.equals(inversePrep)) {
            return ActionsAndHints.hint("You cannot go " + preposition + " from here.  ");
        }
        return ActionsAndHints.action(new Result(null, preposition, context));
    }

    public static class Result implements UserAction {

        public final Noun noun;
        public final Preposition preposition;
        public final Context context;
        
        public Result(Noun noun, Preposition preposition, Context context) {
            // noun can be null if caller wants to go 'out' from an unspecified noun
            this.noun = noun;
            // Preposition and context must be non-null; only the noun may be null.
            this.preposition = Objects.requireNonNull(preposition);
            this.context = Objects.requireNonNull(context);
        }
        
        @Override
        public String getDescription() {
            if(noun == null) {
                return "to go "+preposition;
            }
            // Uses the noun's context-free description rather than the player's perception, so the
            // text does not depend on the frame.
            return "to go " + preposition + " " + NounPhraseWithArticle.the(noun.getContextFreeDescription());
        }

        @Override
        public void execute(TextAppController controller) {
            // The inverse preposition is guessed from the chosen one and passed on with the noun,
            // which may be null.
            PositionState.requestGo(context.player, preposition, Prepositions.guessInverseOf(preposition), context.simulation, noun);
        }

        @Override
        public boolean isValid(Frame frame) {
            // there is always some chance that it will be valid
            return true;
        }
    }
}
