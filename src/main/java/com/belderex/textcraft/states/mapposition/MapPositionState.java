package com.belderex.textcraft.states.mapposition;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

/**
 * Stores one MapPosition per noun.
 */
public class MapPositionState extends ValueState<MapPosition> {

    @Override
    protected MapPosition combineValues(Noun obj, MapPosition t1, MapPosition t2, Simulation simulation) {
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
