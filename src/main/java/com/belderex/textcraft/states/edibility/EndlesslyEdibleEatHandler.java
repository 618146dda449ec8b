package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;

/**
 * Handler whose object is never removed when eaten, so the effect can repeat without limit.
 */
public class EndlesslyEdibleEatHandler extends EatHandlerWithEffect {

    public EndlesslyEdibleEatHandler(EdibleEffect effect) {
        super(effect);
    }

    @Override
    public void removeConsumed(Perceiver consumer, Noun consumed, Simulation simulation) {
        // The consumed object is kept so it can be eaten again
    }
}
