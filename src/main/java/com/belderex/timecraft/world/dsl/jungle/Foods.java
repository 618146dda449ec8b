/*
 * Builds edible fig nouns for the jungle; each call makes a new half-hand-sized fig with a
 * nourishing effect when eaten.
 */
package com.belderex.timecraft.world.dsl.jungle;

import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.edibility.NourishingEdibleEffect;
import com.belderex.timecraft.world.constants.Encumbrances;

public class Foods extends Jungle {

    public Foods(Simulation simulation) {
        super(simulation);
    }

    /**
     * The color is spliced into both description strings, so fig("red") yields "A ripe red fig."
     * and "a ripe red fig".
     */
    public Noun fig(String color) {
        Noun obj = SimpleNoun.auto(
                "A ripe " + color + " fig.",
                "a ripe " + color + " fig",
                "figs");
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
        makeEdible(obj, new NourishingEdibleEffect(0.1, 0.05));
        return obj;
    }
    
}
