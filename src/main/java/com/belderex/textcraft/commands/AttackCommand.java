/*
 * Parses "attack <target>" into one action per matching accessible object. The tool resolved by
 * the parent class is passed along as the weapon. Executing an action builds a clause describing
 * the blow, which names the weapon with an indefinite article when there is one. It then requests
 * a health change of -1000.0 on the target through HealthState.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.text.TextMatcher;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class AttackCommand extends AbstractCommandWithTool {

    /**
     * These are compared with the lowercased first word, so "Attack" and "A" also match.
     */
    private static final List<String> ATTACK_SYNONYMS = Arrays.asList("attack", "a");

    @Override
    public String getHelpString() {
        return "Type 'attack' followed by the thing you'd like to attack, for instance 'attack bambi'.  To use a weapon, either wield it in advance ('wield crossbow') or reference it directly ('attack bambi with crossbow').";
    }

    @Override
    public String getNameString() {
        return "attack";
    }

    @Override
    public String getPurposeString() {
        return "Lay waste to one of god's beautiful creations.";
    }

    @Override
    public boolean isVisibleInHelp() {
        return true;
    }

    /**
     * The tool arrives already resolved. A null tool means an unarmed attack, and the Result keeps
     * it as a null weapon.
     */
    @Override
    ActionsAndHints parseWithTool(String[] words,
                                  Command.Context context,
                                  Noun tool) {
        Frame frame = context.simulation.getCurrentFrame();

        // Attack must be the first word
        if (words.length < 1) {
            return null;
        }
        String firstWord = words[0].toLowerCase();
        // Also, that first word has to be an attack synonym
        if (!ATTACK_SYNONYMS.contains(firstWord)) {
            return null;
        }
        // The remaining words must match an object accessible to the
        // player; one Result is built for each matching object.
        List<TextMatcher.ResultWithData<Noun>> results =
            TakeCommand.matchOneAccessibleNoun(words, 1, context.player, frame);
        // When no object matches, the player gets a hint asking what to attack instead of null.
        if (results.isEmpty()) {
            return failWithBadObjectHint();
        }
        // Several matching objects give several candidate actions. They all share the same context
        // and weapon.
        return new ActionsAndHints(results.stream()
                                   .map(tmResult -> new Result(context, tmResult.data, tool))
                                   .collect(Collectors.toList()));
    }

    private ActionsAndHints failWithBadObjectHint() {
        return ActionsAndHints.hint("What are you trying to attack?");
    }

    class Result implements UserAction {
        private final Command.Context context;
        private final Noun thingToAttack;
        // There are two ways to attack - unarmed and with a weapon.
        // Use weapon=null to indicate the former.
        private final Noun weapon;

        private Result(Command.Context context, Noun thingToAttack, Noun weapon) {
            this.context = context;
            this.thingToAttack = thingToAttack;
            this.weapon = weapon;
        }

        @Override
        public String getDescription() {
            // Uses the player's own perception of the target in the current frame, with a definite
            // article.
            return "to attack " +
                NounPhraseWithArticle.the(context.player.getPerceptionOf(thingToAttack, context.simulation.getCurrentFrame()));
        }
        
        @Override
        public void execute(TextAppController controller) {
            Frame frame = context.simulation.getCurrentFrame();
            final IndependentClause attackDescription;
            if (weapon == null) {
                attackDescription = Nlg.literalClause("you attack it");
            } else {
                // The weapon is described by its default perception rather than by the player's
                // perception of it.
                attackDescription = Nlg.literalClause("you attack it with " + 
                                                      NounPhraseWithArticle.a(weapon.getDefaultPerception(frame)));
            }
            // The amount is a fixed -1000.0 whether or not a weapon is used. The clause goes along
            // with the request.
            HealthState.requestChange(
                thingToAttack,
                -1000.0,
                attackDescription,
                context.simulation
                );
        }

        /**
         * Always valid, so the action is never rejected between parsing and execution.
         */
        @Override
        public boolean isValid(Frame frame) {
            return true;
        }
    }

}
