/*
 * Resolves input made of an optional "go" or "g" followed by a direction name into one walking
 * action for each direction noun whose match uses up the whole input. Direction candidates come
 * from the frame's direction list rather than from what the player perceives. Executing an action
 * hands the chosen direction to a movement request. Whenever the input starts with a go word, the
 * help text is attached as a hint next to any actions.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.constants.Directions;
import com.belderex.textcraft.states.position.updates.PlayerGoDirectionRequest;
import com.belderex.textcraft.text.Text;
import com.belderex.textcraft.text.TextMatcher;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Things like 'go under water', 'go up tree', 'go in shed", and
 * 'go west' or 'west'
 */
public class GoCommand extends AbstractCommand {

    /**
     * Only the first word is checked against these, and it is skipped when present.
     */
    private static final List<String> GO_SYNONYMS = Arrays.asList("go", "g");

    class GoDirectionResult implements UserAction {

        private final Context context;
        private final Noun direction;
        private GoDirectionResult(Context context, Noun direction) {
            this.context = context;
            this.direction = direction;
        }

        @Override
        public String getDescription() {
            // The direction is described through the player's perception of it in the current
            // frame.
            return "to walk " + context.player.getPerceptionOf(direction, context.simulation.getCurrentFrame());
        }

        @Override
        public void execute(TextAppController controller) {
            // The action only issues the request; whether and how the player moves is decided by
            // PlayerGoDirectionRequest.
            PlayerGoDirectionRequest.makeRequest(direction, context);
        }

        @Override
        public boolean isValid(Frame frame) {
            // Always true, so a pending direction action is never discarded because the frame
            // changed.
            return true;
        }
    }
    
    class GoPrepositionResult implements UserAction {

        private final Context context;
        private final Preposition preposition;
        private final Noun spot;
        private GoPrepositionResult(Context context, Preposition preposition, Noun spot) {
            this.context = context;
            this.preposition = preposition;
            this.spot = spot;
        }

        @Override
        public String getDescription() {
            NounPhrase perceptionOfSpot = context.player.getPerceptionOf(spot, context.simulation.getCurrentFrame());
            if(perceptionOfSpot == null) {
                return "to go " + preposition + ".";
            }
            return "to go " + preposition + " " + NounPhraseWithArticle.the(perceptionOfSpot) + ".";
        }

        @Override
        public void execute(TextAppController controller) {
        }

        @Override
        public boolean isValid(Frame frame) {
            return true;
        }
    }
    
    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        if(words.length == 0) {
            return null;
        }
        int idx = 0;
        // Case-insensitive, so "Go north" and "g north" both leave idx at 1.
        if(GO_SYNONYMS.contains(words[idx].toLowerCase())) {
            idx++;
        }
        ActionsAndHints results = new ActionsAndHints();
        results.addAll(parseGoDirection(words, idx, context));
        // parseGoDirection adds only actions, so the help text is attached to any input that
        // starts with a go word, for both "go" and "go north"; a bare "north" gets no hint.
        if(results.hints.isEmpty() && idx == 1) {
            results.addHint(getHelpString());
        }
        // Input that matches nothing, such as "tree", still returns an empty ActionsAndHints
        // rather than null.
        return results;
    }

    @Override
    public String getHelpString() {
        // Joins the direction guidance and the preposition guidance with blank lines between them.
        return "The 'go' command let's you move in a direction or move in relation to an object." +
                Text.getLineSeparator() + Text.getLineSeparator() +
                getGoDirectionHint() + Text.getLineSeparator() + Text.getLineSeparator() +
                getGoPrepositionHint();
    }
    
    @Override
    public String getNameString() { return "go"; }
    
    @Override
    public String getPurposeString() { return "Walk/swim/climb in a direction or go in/up/on... things. (n/s/e/w)"; }
    
    @Override
    public boolean isVisibleInHelp() {return true;}

    private String getGoDirectionHint() {
        return "To walk/swim/climb in a direction just type 'go' followed by the name " +
                "of the direction: 'north', 'south', 'east', 'west', 'up', 'down').  The word 'go' " +
                "is optional.  You can just type the direction.  Also you can abbreviate " +
                "directions n, s, e, w, u, d.";
    }

    private String getGoPrepositionHint() {
        return "'go under water', 'go in shed', and 'go up tree' are all examples " +
                "of moving in relation to another object. In general type 'go <preposition> <thing>'.  If you're already " +
                "under/in/up... something, you can just type the reverse preposition to get out: " +
                "'out', 'down', etc.  The 'look' command will always show you the exits.  In all " +
                "cases the word 'go' is optional.  For instance, 'up tree', or 'out' will be understood.";
    }
    
    private ActionsAndHints parseGoDirection(String[] words, int idx, Context context) {
        Frame frame = context.simulation.getCurrentFrame();
        // Every direction noun of the frame is a candidate, not only the ones the player
        // perceives.
        List<Noun> allDirections = Directions.get(frame).getAll();
        List<TextMatcher.ResultWithData<Noun>> directionMatches = matchOne(words, idx, allDirections, context.player, frame);
        // Matches that stop before the last word are dropped, so "go north now" produces no
        // action.
        directionMatches = directionMatches.stream().filter(match -> match.getEndIndex() == words.length).collect(Collectors.toList());
        ActionsAndHints results = new ActionsAndHints();
        // Each surviving match becomes its own action, so several matching directions yield
        // several actions.
        directionMatches.forEach(match -> results.addAction(new GoDirectionResult(context, match.data)));
        return results;
    }
    
    private ActionsAndHints parseGoPreposition(String[] words, int idx, Context context) {
        Frame frame = context.simulation.getCurrentFrame();
        List<TextMatcher.ResultWithData<Preposition>> prepositionMatches = matchOne(words, idx, Prepositions.getAllPrepositions(), frame);
        if(prepositionMatches.isEmpty()) {
            // Can't resolve the string to a preposition; give up
            return null;
        }
        List<Noun> perceivableNouns = context.player.getPerceivableNouns(frame);
        List<TextMatcher.ResultWithData<Noun>> nounMatches = matchOne(words, idx, perceivableNouns, context.player, frame);
        if(nounMatches.isEmpty()) {
            return ActionsAndHints.hint(getGoPrepositionHint());
        }
        Noun spot = null;
        return null;
    }
}
