/*
 * Turns input such as "eat apple", "drink water" or "drink from pond" into one candidate action
 * for each matching noun the player can perceive. Parsing keeps only the nouns in the player's
 * inventory when any of them match, then merges identically described nouns into one
 * representative each. Executing an action looks up the noun's eat handler in the current frame
 * and either hands the consumption to it or tells the player the thing isn't edible. The chosen
 * verb is stored in fields of the command itself, so every pending action reads the verb from the
 * most recent parse.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.VerbPhrase;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.edibility.EatHandler;
import com.belderex.textcraft.states.edibility.EdibilityState;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.text.Text;

import java.util.List;
import java.util.stream.Collectors;

public class EatCommand implements Command {

    /**
     * Parse recognises the command word by comparing the lowercased first word with this phrase's
     * string form, so the phrase serves both as the keyword and as the verb shown in descriptions.
     */
    private final com.belderex.textcraft.nlg.VerbPhrase toEat = Nlg.pureVerb("eat", "eat", "eats", "eat");
    private final com.belderex.textcraft.nlg.VerbPhrase toDrink = Nlg.pureVerb("drink", "drink", "drinks", "drink");
    /**
     * Written by each parse call and read by every Result of this command when describing or
     * executing, so it reflects the latest parse, not necessarily the one that built a given
     * Result.
     */
    VerbPhrase consumptionVerb;
    /**
     * Past tense paired with consumptionVerb ("ate" or "drank") and passed to the eat handler with
     * the present form.
     */
    String pastTenseOfConsumptionVerb;
    boolean includesFrom = false;

    class Result implements UserAction {

        private final Context context;
        private final Noun objectToEat;

        private Result(Context context, Noun objectToEat) {
            this.context = context;
            this.objectToEat = objectToEat;
        }

        @Override
        public String getDescription() {
            return "to " + consumptionVerb + " " + context.player.getPerceptionOf(objectToEat, context.simulation.getCurrentFrame());
        }

        @Override
        public void execute(TextAppController controller) {
            Frame frame = context.simulation.getCurrentFrame();
            // The handler is looked up in the frame current at execution, not the one seen at
            // parse time; a null handler means the noun has no edibility entry in that frame.
            EatHandler handler = EdibilityState.get(frame).get(objectToEat);
            if(handler == null) {
                PlayerNotificationEvent.postAlwaysPerceivable("That isn't edible.", context);
            } else {
                handler.handleEat(context.player, objectToEat, consumptionVerb.toString(), pastTenseOfConsumptionVerb, context.simulation);
            }
        }

        @Override
        public boolean isValid(Frame frame) {
            // make sure player hasn't gone away or physically grabbed something
            return getAccessibleNouns(context.player, frame).contains(objectToEat);
        }
        
    }
    
    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        // Null tells the caller this command does not apply, whereas a hint means the command word
        // was recognised but the rest could not be used.
        if(words.length == 0) {
            return null;
        }
        int idx = 0;
        String firstWord = words[idx].toLowerCase();
        if(firstWord.equals(toEat.toString())) {
            consumptionVerb = toEat;
            pastTenseOfConsumptionVerb = "ate";
        } else if(firstWord.equals(toDrink.toString())) {
            consumptionVerb = toDrink;
            pastTenseOfConsumptionVerb = "drank";
        } else {
            return null;
        }
        idx++;
        // A bare "eat" or "drink" stops here with the general help text.
        if(words.length == idx) {
            return failWithHint();
        }
        String word1 = words[idx].toLowerCase();
        // An optional "from" is skipped, so "drink from pond" matches the noun starting at index
        // 2, and a bare "drink from" gets its own hint.
        if(word1.equals("from")) {
            includesFrom = true;
            idx++;
            if(words.length == idx) {
                return failWithEatFromHint();
            }
        }
        Frame frame = context.simulation.getCurrentFrame();
        List<Noun> accessibleNouns = getAccessibleNouns(context.player, frame);
        List<Noun> objectsToEat = getObjectToEat(words, idx, accessibleNouns, context.player, frame);
        // The verb was recognised, so an unmatched object yields a hint rather than null.
        if(objectsToEat.size() == 0) {
            return failWithBadObjectHint();
        }
        // If more than one object fuzzy-matches, drop the objects not in player's inventory
        List<Noun> objectsToEatInInventory = objectsToEat.stream()
            .filter(noun -> InventoryState.isInInventory(context.player, noun, frame))
            .collect(Collectors.toList());
        // For example, if an apple in the inventory and one on the ground both match, only the
        // carried one is kept; when nothing matching is carried, every match stays.
        if(!objectsToEatInInventory.isEmpty()) {
            objectsToEat = objectsToEatInInventory;
        }
        // Sometimes there are two items identically described that both might match.  Combine
        // them.
        objectsToEat = Text.chooseRepresentativesByDescription(objectsToEat, context.player, frame);
        ActionsAndHints resultsAndHints = new ActionsAndHints(
                objectsToEat.stream().map(noun -> new Result(context, noun)).collect(Collectors.toList()));
        return resultsAndHints;
    }

    private ActionsAndHints failWithHint() {
        return ActionsAndHints.hint(getHelpString());
    }
    
    private ActionsAndHints failWithEatFromHint() {
        return ActionsAndHints.hint("What are you trying to " + consumptionVerb + " from?");
    }
    
    private ActionsAndHints failWithBadObjectHint() {
        return ActionsAndHints.hint("I don't recognize the item you are trying to " + consumptionVerb + ".");
    }
    
    @Override
    public String getHelpString() {
        return "Type 'eat' or 'drink' followed by the thing you want to eat or drink.";
    }
    
    @Override
    public String getNameString() { return "eat"; }
    
    @Override
    public String getPurposeString() { return "Consume food and drink. (eat/drink)"; }
    
    @Override
    public boolean isVisibleInHelp() {return true;}
    
    /**
     * Used both by parse and by isValid, so an object that stops being perceivable makes pending
     * actions for it invalid.
     */
    private List<Noun> getAccessibleNouns(Player player, Frame frame) {
        List<Noun> perceivableNouns = player.getPerceivableNouns(frame);
        // assume that all of the objects that player can see are accessible
        return perceivableNouns;
    }
    
    /**
     * Keeps nouns whose matcher reports a match starting at idx; the end index of the match is not
     * checked, so this filter does not reject words that follow the object's name.
     */
    private List<Noun> getObjectToEat(String[] words, int idx, List<Noun> nouns, Perceiver player, Frame frame) {
        return nouns.stream()
            .filter(noun -> noun.matches(words, idx, player, frame).isMatch)
            .collect(Collectors.toList());
    }
}
