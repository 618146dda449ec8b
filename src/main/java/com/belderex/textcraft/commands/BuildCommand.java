/*
 * Crafting variant that takes its resources from objects nearby rather than from the inventory. It
 * accepts the verbs "craft", "make" and "build", and it is not listed in help on its own.
 */
package com.belderex.textcraft.commands;

import com.belderex.textcraft.simulation.Noun;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BuildCommand extends AbstractCraftCommand {

    public BuildCommand(CraftingDelegate delegate) {
        super(delegate);
    }
    
    @Override
    protected Set<Noun> getAccessibleNouns(Context context) {
        return getAccessibleNearbyNouns(context);
    }

    @Override
    public String getNameString() {
        return BuildCommand.nameString();
    }

    @Override
    public String getPurposeString() {
        return BuildCommand.purposeString();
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
        return "Build something in your environment.";
    }

}
