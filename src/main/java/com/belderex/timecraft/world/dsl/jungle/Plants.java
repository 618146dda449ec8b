/*
 * Builds fig trees: a noun for being at the tree and one for being up in it are handed to the
 * beach plant helper, and the tree can be stocked with red figs placed up it.
 */
package com.belderex.timecraft.world.dsl.jungle;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

public final class Plants extends Jungle {

    /**
     * nextInt(MAX_NUM_FIGS) yields 0, 1 or 2, so a random tree gets at most two figs.
     */
    private static final int MAX_NUM_FIGS = 3;
    
    public Plants(Simulation simulation) {
        super(simulation);
    }

    public Noun figTreeWithFigs(int numFigs) {
        Noun tree = figTree();
        // Each fig is a new noun from the shared Foods; a numFigs of zero or less leaves the tree
        // bare.
        for (int i = 0; i < numFigs; ++i) {
            put(foods().fig("red"), Prepositions.up, tree);
        }
        return tree;
    }
    
    public Noun figTreeWithRandomFigs() {
        return figTreeWithFigs(simulation.getRandom().nextInt(MAX_NUM_FIGS));
    }
    
    public Noun figTree() {
        SimpleNoun atTree = SimpleNoun.autoBuilder()
                .setDescription("A shrubby fig tree with dense foliage and twisted trunk seemingly made of fat braided vines.", 
                        "a fig tree", "trees")
                .setDarkDescription("The outline of this small tree is barely visible against the stars.", 
                        "the outline of a large shrubby tree", "trees")
                .build();
        // The view from up in the tree reuses the at-tree context-free description, so both refer
        // to the tree in the same words.
        Noun upTree = SimpleNoun.autoBuilder()
                .setDescription(Nlg.literalSentences("Dense shrubby foliage surrounds you."), 
                        atTree.getContextFreeDescription())
                .setDarkDescription(Nlg.literalSentences("Thick corded branches support you while shrubby foliage scratches your skin."), 
                        atTree.getContextFreeDescription())
                .darkWhenBlind()
                .build();
        return beach().plants().createTree("fig", atTree, upTree);
    }
    
}
