/*
 * Handles "wiki" in two ways: alone it returns a LaunchWikiWebsiteAction, and followed by words it
 * offers one PrintWikiAction per matching noun. The candidates are every position descendant of
 * the player's containing room plus the player's inventory items. When chosen, a PrintWikiAction
 * renders its noun through WikiRenderer and prints the text to the controller's output.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.text.TextMatcher;
import com.belderex.textcraft.wiki.WikiRenderer;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class WikiCommand extends AbstractCommand {
    public static final String WIKI_URL = "www.wiki-host.example/textcraft/wiki";
    public static final String HTTP_WIKI_URL = "http://" + WIKI_URL;

    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        if (words.length == 0) { return null; }
        if (!words[0].toLowerCase().equals("wiki")) { return null; }

        if (words.length == 1) {
            return ActionsAndHints.action(new LaunchWikiWebsiteAction());
        }

        Frame frame = context.simulation.getCurrentFrame();
        PositionState positionState = PositionState.get(frame);
        Noun room = positionState.getContainingRoom(context.player);
        Set<Noun> accessibleNouns = positionState.getDesendentsOf(room);
        List<Noun> itemList = InventoryState.getItemList(context.player, frame);
        // Inventory items are merged into the set of room descendants so that carried items are
        // candidates too. Because it is a Set, an item found in both is offered once.
        accessibleNouns.addAll(itemList);

        List<TextMatcher.ResultWithData<Noun>> resultWithData = matchOne(words, 1, accessibleNouns, context.player, frame);
        // Only results for which isMatch holds become actions. If there are none, the returned
        // ActionsAndHints carries an empty action list and no hint.
        List<UserAction> matchingActions = resultWithData.stream()
                .filter(result -> result.isMatch())
                .map(result -> new PrintWikiAction(result.data))
                .collect(Collectors.toList());
        return new ActionsAndHints(matchingActions);
    }

    @Override
    public String getHelpString() {
        return "Type 'wiki' to open the Alpha Island wiki in your browser.";
    }

    @Override
    public String getNameString() {
        return "wiki";
    }

    @Override
    public String getPurposeString() {
        return "Launch the wiki in your browser.";
    }

    @Override
    public boolean isVisibleInHelp() {
        return true;
    }

    private final static class PrintWikiAction implements UserAction {
        private final Noun noun;

        private PrintWikiAction(Noun noun) {
            this.noun = noun;
        }

        @Override
        public String getDescription() {
            return "to print the wiki for " + noun.getContextFreeDescription();
        }

        @Override
        public void execute(TextAppController controller) {
            // This action keeps no Context, so it reads the frame from the controller's game state
            // at execution time, and the text reflects the world as it is when the action runs.
            WikiRenderer wiki = new WikiRenderer(controller.getGameState().getSimulation().getCurrentFrame());
            controller.getTxt().println(wiki.getWikiDesciption(noun));
        }
    }
}
