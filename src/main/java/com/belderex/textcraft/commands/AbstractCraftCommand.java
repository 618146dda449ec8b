/*
 * Parses crafting input of the shape: verb, an optional one-word adjective, the item to make, an
 * optional 'from' or 'with', then resources separated by commas or 'and'. A full parse becomes a
 * single ParseResult action. The item, its hint and the crafting itself come from a
 * CraftingDelegate. Subclasses choose the verb through getNameString or getCraftSynonyms, and the
 * pool of usable resources through getAccessibleNouns. The parent class has already split off any
 * tool, which arrives as an argument. Input whose first word is not a craft synonym yields null. A
 * recognized verb with unusable resources yields the delegate's hint, preceded by a specific
 * message when a resource word fails.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.nlg.AdjectivePhrase;
import com.belderex.textcraft.nlg.GroupedCollectionNounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.PureAdjectivePhrase;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.text.TextMatcher.Result;
import com.belderex.textcraft.text.TextMatcher.ResultWithData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Base class for commands that craft new items from resources in the player's
 * inventory.  Derivations of this can restrict the permissible resources
 * and/or add additional effects of the craft action (besides making a new
 * world item).
 *
 * This is another template or delegation, like the movement.  It fully
 * parses the command and produces a derivation of AbstractUserAction.  This
 * class does not generate the action directly.  Instead it calls the
 * delegate to create that.
 */
public abstract class AbstractCraftCommand extends AbstractCommandWithTool {

    /**
     * This class calls getPrototype and getHint while parsing, and calls execute when a
     * ParseResult runs.
     */
    public interface CraftingDelegate extends Serializable {
        Noun getPrototype();
        Noun validateAndCraftNewNoun(ParseResult parseResult);
        String getHint();
        Noun craftNewNoun(ParseResult parseResult);
        void execute(ParseResult parseResult);
    }
    
    /**
     * 'with' is listed here as well. For 'craft fire with wood', the parent also passes the full
     * words with a null tool, and here 'with' is then consumed like 'from', so wood is read as a
     * resource.
     */
    private static final List<String> FROM_SYNONYMS = Arrays.asList("from", "with");
    
    /**
     * Fixed at construction and handed to every ParseResult this command creates.
     */
    private final CraftingDelegate delegate;

    protected AbstractCraftCommand(CraftingDelegate delegate) {
        this.delegate = delegate;
    }

    public CraftingDelegate getDelegate() {
        return delegate;
    }
    
    /**
     * Returns the nouns that may be named as resources. matchResourceList removes entries from the
     * returned set, so implementations must return a set the caller may change, such as the new
     * one from getAccessibleInventoryNouns.
     */
    protected abstract Set<Noun> getAccessibleNouns(Context context);

    @Override
    public ActionsAndHints parseWithTool(String[] words,
                                         Context context,
                                         Noun tool) {

        // Look for craft synonym
        if (words.length == 0 ||
            !getCraftSynonyms().contains(words[0].toLowerCase()) ||
            delegate.getPrototype() == null) {
            // Null means the input is not a craft command for this delegate, which includes a
            // delegate with no prototype.
            return null;
        }
        
        // idx is the next unread word, since index 0 held the verb.
        int idx = 1;
                
        // Look for an adjective
        String adjective = null;
        // The adjective is always one word, and it is taken only when the object does not match at
        // this position. For example, 'craft delicious sandwich' takes 'delicious', while 'craft
        // sandwich' takes none.
        Result adjectiveResult = matchAnAdjective(idx, words, context);
        if (adjectiveResult.isMatch) {
            adjective = words[idx];
            idx += adjectiveResult.numWordsMatched;
        }

        // Look for the object
        Result objectResult = matchTheObject(idx, words, context);
        if (!objectResult.isMatch) return null;
        idx += objectResult.numWordsMatched;
        // The object was the last word, as in 'craft sandwich', so there is no resource list and
        // only the delegate's hint is returned.
        if (idx >= words.length) return failToMatchResourcesWithHint();

        // Look for: [from] <rsrc> [,/and] <rsrc> [,/and] <rsrc>
        // e.g. "from wood and coal".  The terminator is the end of the sentence.
        // Consume but do not require "from".
        if (FROM_SYNONYMS.contains(words[idx].toLowerCase())) ++idx;
        // Receives the specific message about a failed resource word. On failure the delegate's
        // general hint is appended after it.
        ActionsAndHints failureHints = new ActionsAndHints();
        // If 'from' was the last word, the list comes back empty but still counts as a match, so a
        // ParseResult with no resources is produced.
        ResultWithData<List<Noun>> matchedResourcesResult = matchResourceList(idx, words, context, failureHints);

        if (!matchedResourcesResult.isMatch()) return failToMatchResourcesWithHint(failureHints);
        List<Noun> resourcesToBeUsed = matchedResourcesResult.data;
        
        return getActionsAndHintsFromParse(resourcesToBeUsed, adjective, tool, context);
    }

    private ActionsAndHints getActionsAndHintsFromParse(List<Noun> resources,
                                                    String adjective,
                                                    Noun tool,
                                                    Context context) {
        if (!validateResources(resources)) return failToMatchResourcesWithHint();
        List<ParseResult> results = new ArrayList<>();
        // Exactly one action is produced per successful parse, and its adjective and tool may be
        // null.
        results.add(new ParseResult(context,
                                    adjective,
                                    delegate.getPrototype(),
                                    resources,
                                    delegate,
                                    tool));
        return new ActionsAndHints(results);
    }

    private ActionsAndHints failToMatchResourcesWithHint() {
        // Used when the words give no specific reason for failure, so only the delegate's general
        // hint is returned.
        return ActionsAndHints.hint(delegate.getHint());
    }

    private ActionsAndHints failToMatchResourcesWithHint(ActionsAndHints failureHints) {
        return failureHints.addHint(delegate.getHint());
    }
    
    @Override
    public String getHelpString() {
        return "The 'craft' command lets you make new items from items in your inventory, and lets "
                + "you build new structures in your environment.  Type 'craft' followed by the name "
                + "of the thing you want to try to make.  Crafting usually requires resources.  For example "
                + "'craft sandwich from bread, meat and cheese' or 'craft shelter from tree wood reeds'.  Many "
                + "items can be crafted in multiple ways.  Just because you can use a particular resource "
                + "doesn't necessarily mean you have to.  Sometimes there are others that will also work.\n\n"
                + "Crafing some objects requires that you use a tool.  Wield the tool first ('wield lighter'), "
                + "or specify it: 'craft fire from wood and gasoline with lighter'.  Crafting lets you make all sorts of things."
                + "  You'll have to experiment to see what you can create.\n\nTo customize your creations "
                + "you can provide an adjective.  Instead of 'craft sandwich...' you could 'craft "
                + "delicious sandwich...'.  Other examples include 'craft humble shelter...', "
                + "'craft fetching hat', and 'craft welcome mat'.";
    }

    @Override
    public abstract String getNameString();

    @Override
    public abstract String getPurposeString();
    
    /**
     * By default the only verb is the name string. Subclasses may override this to accept more,
     * and parseWithTool compares each entry against the lowercased first word.
     */
    public List<String> getCraftSynonyms() {
        List<String> synonyms = new ArrayList<>();
        synonyms.add(getNameString());
        return synonyms;
    }

    /**
     * Treats the word at idx as an adjective only if the prototype does not match starting there,
     * so input that begins with the object never loses its first word to an adjective. The match
     * always covers exactly one word.
     */
    private Result matchAnAdjective(int idx, String[] words, Context context) {
        if (idx >= words.length) return Result.createFailed();
        Result foundObject = matchTheObject(idx, words, context);
        if (foundObject.isMatch) return Result.createFailed();
        return Result.createMatch(idx, 1);
    }

    /**
     * Matches against the prototype's default perception in the current frame rather than the
     * player's perception.
     */
    private Result matchTheObject(int idx, String[] words, Context context) {
        if (delegate.getPrototype() == null) return Result.createFailed();
        return delegate.getPrototype()
                .getDefaultPerception(context.simulation.getCurrentFrame())
                .matches(words, idx, context.simulation.getCurrentFrame());
    }


    /**
     * Reads resources from startIdx to the end of the words. Each matched noun is removed from the
     * working set, so if only one item matches 'wood', then 'wood and wood' fails on the second
     * 'wood'. On failure it adds one message to accumulatedHints and returns a failed result.
     */
    private ResultWithData<List<Noun>> matchResourceList(int startIdx,
                                                         String[] words,
                                                         Context context,
                                                         ActionsAndHints accumulatedHints) {
        int idx = startIdx;
        List<Noun> matchedResources = new ArrayList<>();
        Set<Noun> accessibleNouns = getAccessibleNouns(context);

        while (true) {
            // Taken at once when no resource words remain, e.g. 'from' was the last word, and also
            // after a trailing separator.
            if (idx >= words.length) return ResultWithData.createMatch(startIdx,
                                                                       idx - startIdx,
                                                                       matchedResources);

            ResultWithData<Noun> resourceMatch = matchOneResource(idx, words, context, accessibleNouns);
            if (!resourceMatch.isMatch()) {
                accumulatedHints.addHint(getFailedResourceMatchMessage(idx, words, context));
                return ResultWithData.createFailed();
            }
            matchedResources.add(resourceMatch.data);
            accessibleNouns.remove(resourceMatch.data);

            idx += resourceMatch.getNumWordsMatched();
            if (idx >= words.length) return ResultWithData.createMatch(startIdx,
                                                                       idx - startIdx,
                                                                       matchedResources);
            // Separators: "," and "and", also both together (", and")
            if (words[idx].equals(",") || words[idx].equals("and")) ++idx; // consume
            // Together with the previous line, this accepts ',', 'and' or ', and' between
            // resources. A trailing separator such as 'wood and' still ends in a match on the next
            // pass.
            if (idx < words.length && (words[idx].equals(",") || words[idx].equals("and"))) ++idx; // consume
        }
    }

    /**
     * Retries the failed word against the wider set from getAccessibleNearbyNouns. A match there
     * produces the message about putting the item in the inventory; otherwise the word where
     * matching stopped is quoted, e.g. Starting with "glass...".
     */
    private String getFailedResourceMatchMessage(int idx, String[] words, Context context) {
        ResultWithData<Noun> nearbyMatch = matchOneResource(idx,
                                                            words,
                                                            context,
                                                            getAccessibleNearbyNouns(context));
        if (nearbyMatch.isMatch()) {
            String aNearbyNoun = NounPhraseWithArticle
                    .a(nearbyMatch.data.getContextFreeDescription())
                    .toString();
            return new StringBuilder()
                    .append("In order to use ")
                    .append(aNearbyNoun)
                    .append(" to craft ")
                    .append(NounPhraseWithArticle.a(delegate.getPrototype().getContextFreeDescription()))
                    .append(" you need to put it in your inventory.")
                    .toString();
        } else {
            return new StringBuilder().append("Starting with \"")
                    .append(words[idx])
                    .append("...\" I don't know what resources you're referring to.")
                    .toString();
        }
    }

    /**
     * Returns the first noun in the set's iteration order that matches at idx, so when several
     * items match the same words, set order decides which one is used.
     */
    private ResultWithData<Noun> matchOneResource(int idx, String[] words, Context context, Set<Noun> accessibleNouns) {
        if (idx >= words.length) return ResultWithData.createFailed();
        Frame frame = context.simulation.getCurrentFrame();
        for (Noun noun : accessibleNouns) {
            Result result = noun.matches(words, idx, context.player, frame);
            if (result.isMatch) return ResultWithData.createMatch(result, noun);
        }
        return ResultWithData.createFailed();
    }

    private boolean validateResources(List<Noun> resources) {
        // Could protect against use of the same resource more than once.  Not sure if that makes sense.
        // Maybe it would make sense if the resources were fungible.
        return true;
    }
    
    /**
     * The action a successful parse produces. It holds everything the delegate needs, and it runs
     * the craft by passing itself to the delegate's execute.
     */
    public static final class ParseResult extends AbstractUserAction {

        public final AdjectivePhrase adjective; // can be null
        public final Noun objectPrototype;
        public final List<Noun> resources;
        public final CraftingDelegate craftingDelegate;
        public final Noun tool;
        
        public ParseResult(Context context,
                           String adjective,
                           Noun objectPrototype,
                           List<Noun> resources,
                           CraftingDelegate craftingDelegate,
                           Noun tool) {
            super(context);
            // The raw adjective word is wrapped as a phrase only when one was given; otherwise the
            // field stays null.
            if (adjective != null) {
                this.adjective = new PureAdjectivePhrase(adjective);
            } else {
                this.adjective = null;
            }
            this.objectPrototype = objectPrototype;
            this.resources = resources;
            this.craftingDelegate = craftingDelegate;
            this.tool = tool;
        }
        
        @Override
        public String getDescription() {
            Player player = context.player;
            Frame frame = context.simulation.getCurrentFrame();
            GroupedCollectionNounPhrase groupedResources
                    = GroupedCollectionNounPhrase.create(resources.stream()
                                                         .map(noun -> player.getPerceptionOf(noun, frame))
                                                         .collect(Collectors.toList()));
            String craftText = "to craft "
                    + player.getPerceptionOf(objectPrototype, frame)
                    + " from "
                    + groupedResources;
            return craftText;
        }

        @Override
        public void execute(TextAppController controller) {
            craftingDelegate.execute(this);
        }

        @Override
        public boolean isValid(Frame frame) {
            return false;
        }

    }

    /**
     * Can use the output of this to add like this:
     * possible.addAll(getAccessibleInventoryNouns(context));
     */
    protected static Set<Noun> getAccessibleInventoryNouns(Context context) {
        // This returns a new set each call, so callers such as matchResourceList may remove from
        // it. It keeps the inventory's order, so a match is the same on every run.
        InventoryState inventoryState = InventoryState.get(context.simulation.getCurrentFrame());
        List<Noun> items = inventoryState
                .get(context.player)
                .getItems();
        // LinkedHashSet also collapses repeated entries of the same noun into one.
        Set<Noun> itemSet = new LinkedHashSet<>();
        itemSet.addAll(items);
        return itemSet;
    }
    
    /**
     * This is the union of inventory and nearby accessible nouns. Items in both appear once, and
     * inventory items come first.
     */
    protected static Set<Noun> getAccessibleNearbyNouns(Context context) {
        // Within this class this wider set is used only to word the failure message in
        // getFailedResourceMatchMessage, not to match resources.
        List<Noun> items = TakeCommand.getAccessibleNouns(context.player, context.simulation.getCurrentFrame());
        InventoryState inventoryState = InventoryState.get(context.simulation.getCurrentFrame());
        List<Noun> inventoryItems = inventoryState
                .get(context.player)
                .getItems();
        Set<Noun> itemSet = new LinkedHashSet<>();
        itemSet.addAll(inventoryItems);
        itemSet.addAll(items);
        return itemSet;
    }
}
