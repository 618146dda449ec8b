/*
 * Crafting variant that takes its resources from the player's inventory. It accepts the verbs
 * "craft", "make" and "build", and it is not listed in help on its own.
 */
package com.belderex.textcraft.commands;

import com.belderex.textcraft.simulation.Noun;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CraftCommand extends AbstractCraftCommand {

    public CraftCommand(CraftingDelegate delegate) {
        super(delegate);
    }

    @Override
    protected Set<Noun> getAccessibleNouns(Context context) {
        return getAccessibleInventoryNouns(context);
    }

    @Override
    public String getNameString() {
        return CraftCommand.nameString();
    }

    @Override
    public String getPurposeString() {
        return CraftCommand.purposeString();
    }

    @Override
    public boolean isVisibleInHelp() {
        return false;
    }

    /**
     * A fresh list is built on each call. "craft" stays first because AggregateCraftCommand uses
     * the first synonym as the verb in its failure hint.
     */
    @Override
    public List<String> getCraftSynonyms() {
        List<String> synonyms = new ArrayList<String>();
        synonyms.add("craft");
        synonyms.add("make");
        synonyms.add("build");
        return synonyms;
    }

    public static String nameString() {
        return "craft";
    }

    public static String purposeString() {
        return "Create new items from items in your inventory.";
    }

}
