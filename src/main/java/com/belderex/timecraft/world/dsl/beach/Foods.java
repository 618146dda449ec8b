/*
 * Builds the beach's foods; each is a half-hand-sized noun with a nourishing eat effect.
 */
package com.belderex.timecraft.world.dsl.beach;

import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.edibility.NourishingEdibleEffect;
import com.belderex.timecraft.world.constants.Encumbrances;

public class Foods extends Beach {
    public Foods(Simulation simulation) { super(simulation); }

    public Noun ripeRedBanana() {
        Noun obj = SimpleNoun.auto(
            "A delicious-looking short red banana.",
            "a ripe red banana",
            "bananas");
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
        // The banana passes a second value to NourishingEdibleEffect that the mussel below leaves
        // out; both share the first value 0.1.
        makeEdible(obj, new NourishingEdibleEffect(0.1, 0.05));
        return obj;
    }

    public Noun blueMussel() {
        Noun obj = SimpleNoun.auto(
            "A blue-black mussel, closed and presumably alive.",
            "a blue mussel",
            "mussels");
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
        makeEdible(obj, new NourishingEdibleEffect(0.1));
        return obj;
    }
}
