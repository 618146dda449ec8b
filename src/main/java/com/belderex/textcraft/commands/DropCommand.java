/*
 * Parses "drop <item>" into actions that take an item out of the player's inventory. The
 * candidates are the inventory items plus the non-integral children of each of them, filtered by
 * description. Only matches that use every remaining word are kept. Executing an action posts a
 * "You drop ..." notification, then an inventory removal request, then a drop position update
 * request. Validation rebuilds the same candidate list, so an item no longer reachable is
 * rejected.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.Inventory;
import com.belderex.textcraft.states.inventory.InventoryRemoveItemsRequest;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.updates.DropObjectPositionUpdateRequest;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.text.Text;
import com.belderex.textcraft.text.TextMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DropCommand implements Command {

    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        if (words.length < 1) {
            return null; // fail silently
        }
        String firstWord = words[0].toLowerCase();
        // Only the word "drop", in any case, is accepted. Anything else returns null, meaning the
        // words were not parsed.
        if (!firstWord.equals("drop")) {
            return null; // fail silently
        }
        // A bare "drop" gets the help text as a hint.
        if (words.length == 1) {
            return failWithHint();
        }
        Frame frame = context.simulation.getCurrentFrame();
        List<Noun> nounsWeMightTake = getAccessibleNouns(context.player, frame);
        // Take "drop red ball", which has 3 words. A match starting at 1 and covering 2 words ends
        // at 3, so it is kept. A match covering only "red" ends at 2 and is discarded.
        List<TextMatcher.ResultWithData<Noun>> results = AbstractCommand
            .matchOne(words, 1, nounsWeMightTake, context.player, frame)
            .stream()
            // Only accept full matches
            .filter(result -> result.getStartIndex() + result.getNumWordsMatched() == words.length)
            .collect(Collectors.toList());
        if (results.isEmpty()) {
            return failWithBadObjectHint();
        }
        return new ActionsAndHints(results.stream()
                                   .map(tmResult -> new Result(context, tmResult.data))
                                   .collect(Collectors.toList()));
    }

    private ActionsAndHints failWithHint() {
        return ActionsAndHints.hint(getHelpString());
    }

    private ActionsAndHints failWithBadObjectHint() {
        return ActionsAndHints.hint("I don't recognize the item you're trying to drop.");
    }

    @Override
    public String getHelpString() {
        return "Type 'drop' followed by the name of an item in your inventory to drop that item on the ground.";
    }
    
    @Override
    public String getNameString() {
        return "drop";
    }

    @Override
    public String getPurposeString() {
        return "Remove an item from your inventory and leave it on the ground.";
    }

    @Override
    public boolean isVisibleInHelp() {
        return true;
    }

    private List<Noun> getAccessibleNouns(Player player, Frame frame) {
        Inventory inventory = InventoryState.get(frame).get(player);
        // A player with no inventory has nothing to drop. The empty list makes parse return the
        // unrecognised-item hint.
        if (inventory == null) {
            return new ArrayList<>();
        }

        List<Noun> inventoryItems = inventory.getItems();

        List<Noun> items = new ArrayList<>();
        items.addAll(inventoryItems);
        // todo - nested inventory items should only be accessible to
        // the player if the box is open
        inventoryItems.forEach(item -> items.addAll(StructureState.getNonintegralChildren(item, frame)));

        // Only one level of nesting is added: children of children are not. The combined list,
        // inventory first, is filtered through Text.chooseRepresentativesByDescription for this
        // player and frame.
        return Text.chooseRepresentativesByDescription(items, player, frame);
    }

    class Result implements UserAction {
        private final Context context;
        private final Noun objectToDrop;
        
        private Result(Context context, Noun objectToDrop) {
            this.context = context;
            this.objectToDrop = objectToDrop;
        }

        @Override
        public String getDescription() {
            return "to drop " + NounPhraseWithArticle.the(getPerceptionOfObjectToDrop());
        }

        private NounPhrase getPerceptionOfObjectToDrop() {
            return context.player.getPerceptionOf(objectToDrop, context.simulation.getCurrentFrame());
        }
        
        @Override
        public void execute(TextAppController controller) {
            // The notification is posted before the removal and position requests. It uses the
            // player's perception of the item in the current frame.
            PlayerNotificationEvent.postAlwaysPerceivable("You drop " + NounPhraseWithArticle.the(getPerceptionOfObjectToDrop()) + ".", context);
            InventoryRemoveItemsRequest.post(objectToDrop, context);
            DropObjectPositionUpdateRequest.post(objectToDrop, context);
        }

        @Override
        public boolean isValid(Frame frame) {
            // Candidates are recomputed for the given frame, so an item that has left the
            // inventory, or any carried container, fails validation.
            return getAccessibleNouns(context.player, frame).contains(objectToDrop);
        }

    }

}
