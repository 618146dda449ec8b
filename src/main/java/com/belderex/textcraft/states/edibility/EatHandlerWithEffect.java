/*
 * Uses the default eating flow with one fixed effect, returned for every eaten noun in every
 * frame; a null effect behaves like the default.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

public class EatHandlerWithEffect extends DefaultEatHandler {
    private final EdibleEffect effect;

    public EatHandlerWithEffect(EdibleEffect effect) {
        this.effect = effect;
    }

    @Override
    public EdibleEffect getEffect(Noun eatenObject, Frame frame) {
        return effect;
    }
}
