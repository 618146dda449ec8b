/*
 * Keeps one map coordinate per noun on top of ValueState; when two values for the same noun are
 * combined, the second replaces the first.
 */
package com.belderex.textcraft.states.mapposition;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;
import com.belderex.textcraft.states.coordinate.Coordinates;

/**
 * Stores one Coordinates per noun.
 */
public class MapPositionState extends ValueState<Coordinates> {

    @Override
    protected Coordinates combineValues(Noun obj, Coordinates t1, Coordinates t2, Simulation simulation) {
        // The later value wins: combining A then B yields B, and A is dropped.
        return t2;
    }

    @Override
    protected Class getStateKey() {
        return MapPositionState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        return null;
    }
}
