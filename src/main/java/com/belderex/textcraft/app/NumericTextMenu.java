package com.belderex.textcraft.app;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.text.Text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A basic text menu that lists a bunch of {@link UserAction} objects and can execute the chosen
 * one.
 */
public class NumericTextMenu {

    /**
     * 
     * @param title
     *            An optional title for the menu. If this is null then no title will be printed.
     * @param commands
     *            The list of commands that the menu should contain
     * @param textPrinter
     *            For printing the menu
     * @param persistent
     *            if true, the menu will keep itself alive after handling user input
     */
    public NumericTextMenu(String title, Collection<? extends UserAction> commands, TextPrinter textPrinter, boolean persistent) {
        this.title = title;
        // Copies the commands so the numbering stays fixed even if the caller's collection changes
        // later.
        this.commands = new ArrayList<>(commands);
        this.txt = textPrinter;
        this.persistent = persistent;
    }
    
    public boolean isPersistent() {
        return persistent;
    }

    public void render() {
        if (title != null)
            txt.println(title);
        for (int i = 0; i < commands.size(); i++)
            txt.println((i + 1) + ". " + commands.get(i).getDescription());
        // With no commands this prints "Enter 1-0", and every number goes to the out-of-range
        // handler.
        txt.println("Enter 1-" + commands.size() + " or any other command." + Text.getLineSeparator());
    }

    /**
     * Returns false only for non-integer input, so the caller can parse it as an ordinary command.
     * Any integer, in range or not, counts as handled.
     */
    public boolean parseInput(String input, TextAppController app) {
        int idx;
        try {
            idx = Integer.parseInt(input);
        } catch (Exception ex) {
            return false;
        }
        if (idx < 1 || idx > commands.size())
            return handleUserSelectsOutOfRangeIndex(idx);
        else {
            // Menu numbers are 1-based, so choice 1 is index 0.
            final var chosenCommand = commands.get(idx - 1);
            // Validity is checked against the current frame when the choice is made, because the
            // option may have become impossible since the menu was rendered.
            app.executeInSimulation(simulation -> {
                if (chosenCommand.isValid(simulation.getCurrentFrame())) {
                    chosenCommand.execute(app);
                } else
                    txt.println("It is no longer possible " + chosenCommand.getDescription() + ".");
            });
            return true;
        }
    }

    /**
     * Called when the user enters a number that does not correspond to a menu option.
     * @param idx the user-entered index
     * @return true if the input was handled.
     */
    public boolean handleUserSelectsOutOfRangeIndex(int idx) {
        txt.println(idx + " isn't a menu option.");
        return true;
    }

    private String title;
    private final List<UserAction> commands;
    private final TextPrinter txt;
    private final boolean persistent;
}
