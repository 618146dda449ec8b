package com.belderex.textcraft.app;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.commands.ActionsAndHints;
import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.text.InputParser;

import java.util.List;

/**
 * Behavior for executing a user's {@link InputParser} commands in a single player game. The class is stateful and
 * has knowledge of the active menu (see {@link NumericTextMenu}), which handles input in
 * {@link #onParsedInput(String, TextAppController)}.
 */
public final class StatefulParserExecutor {

    /**
     * 
     * @param input
     *            The user-entered input
     * @return true if the parsed input led to an action by the simulation; false if not.
     */
    public boolean onParsedInput(String input, TextAppController app) {
        // Empty input is ignored completely: it is not logged, echoed or parsed.
        if (input.isEmpty())
            return false;
        var txt = app.getTxt();
        var gameState = app.getGameState();
        txt.logInput(input);
        txt.println(); // extra line following user input
        SinglePlayerSimulation simulation = gameState.getSimulation();
        // A bare number means nothing without a menu, so it is rejected here instead of reaching
        // the parser.
        if (currentMenu == null) {
            try {
                Integer.parseInt(input);
                txt.println("There is no active menu.");
                app.getUi().clearInput();
                return false;
            }
            catch (NumberFormatException ex) {
                // Intentionally does nothing.
            }
        } else {
            // The chosen action may launch another menu. Comparing with prevMenu keeps that new
            // menu from being cleared.
            var prevMenu = currentMenu;
            var handledInput = currentMenu.parseInput(input, app);
            if (!currentMenu.isPersistent() && handledInput && prevMenu == currentMenu) // prevent action menu from clearing a newly launched menu
                currentMenu = null;
            // Input the menu does not handle falls through to the normal parser, and the menu
            // stays active.
            if (handledInput) {
                app.getUi().clearInput();
                return true;
            }
        }
        Command.Context context = new Command.Context(simulation.player, simulation);
        ActionsAndHints actionsAndHints = gameState.parse(input, context);
        if (actionsAndHints.actions.size() == 0) {
            handleNoResults(actionsAndHints.hints, input, txt);
            return false;
        }
        // Deduplication runs after the empty check. A single remaining action runs directly;
        // several open a one-shot menu.
        actionsAndHints = actionsAndHints.deduped();
        if (actionsAndHints.actions.size() == 1) {
            actionsAndHints.actions.get(0).execute(app);
            return true;
        } else {
            handleMultipleResults(actionsAndHints.actions, txt);
            // Nothing has run yet; the choice arrives with the next input.
            return false;
        }
    }

    private void handleNoResults(List<String> hints, String input, TextPrinter txt) {
        if (hints == null || hints.size() == 0) {
            // No specific hints. Respond vaguely.
            InputParser.splitIntoWords(input);
            txt.println("Come again?");
        } else {
            // There are hints from the parser. Print them in a more friendly way.
            for (int i = 0; i < hints.size(); i++) {
                if (i != 0)
                    txt.println();
                txt.println(hints.get(i));
            }
        }
    }

    private void handleMultipleResults(List<UserAction> results, TextPrinter txt) {
        launchMenu(new NumericTextMenu("Did you mean one of these?", results, txt, false));
    }
    
    /**
     * Replaces any active menu and shows it at once.
     */
    public void launchMenu(NumericTextMenu menu) {
        this.currentMenu = menu;
        currentMenu.render();        
    }

    private NumericTextMenu currentMenu = null;
}
