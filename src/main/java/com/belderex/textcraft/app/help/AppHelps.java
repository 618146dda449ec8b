/*
 * Collects the help-only commands of the app itself, at present one entry describing how to reach
 * the main menu. Each entry supplies a name, a one-line purpose and longer help text, and is
 * marked visible in help.
 */
package com.belderex.textcraft.app.help;

import com.belderex.textcraft.commands.ActionsAndHints;
import com.belderex.textcraft.commands.Command;

import java.util.ArrayList;
import java.util.List;

public final class AppHelps {
    
    public static List<Command> getAll() {
        ArrayList<Command> helps = new ArrayList<>();
        helps.add(menuHelp());
        return helps;
    }
    
    private static Command menuHelp() {
        return new Command() {
            @Override
            public ActionsAndHints parse(String[] words, Context context) {
                // Returning null means this entry handles no input itself; it exists only to be
                // listed in help.
                return null;
            }
            @Override
            public String getHelpString() {
                return "Type 'm' or 'menu' to launch the main menu where you can save, load, quit, etc.";
            }
            @Override
            public String getPurposeString() {
                return "Go to the main menu to save, load, quit, etc.";
            }
            @Override
            public String getNameString() {
                return "menu";
            }
            @Override
            public boolean isVisibleInHelp() {
                return true;
            }
        };
    }
    
}
