/*
 * Holds one perception filter per noun for each frame, stored through ValueState. Changes are
 * queued on the simulation as change requests by requestSetPerceptionFilter. updateState builds a
 * fresh state for the next frame, fills it through setUpdatedState and freezes it. get(Frame)
 * looks the current state up using this class as the key.
 */
package com.belderex.textcraft.states.perception;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class PerceptionFilterState extends ValueState<PerceptionFilter> {

    @Override
    protected Class getStateKey() {
        return PerceptionFilterState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        PerceptionFilterState nextState = new PerceptionFilterState();
        setUpdatedState(simulation, nextState);
        // The new state is frozen only after setUpdatedState has filled it, so any writes must
        // happen before this call.
        nextState.setImmutable();
        return nextState;
    }

    public PerceptionFilter getFilter(Noun noun) {
        return super.get(noun);
    }

    public static PerceptionFilterState get(Frame frame) {
        // The cast holds because this class is also the key returned by getStateKey.
        return (PerceptionFilterState) frame.states.get(PerceptionFilterState.class);
    }

    public static void requestSetPerceptionFilter(Noun noun, PerceptionFilter filter, Simulation simulation) {
        simulation.requestStateChange(PerceptionFilterState.class, new ChangeRequest<>(noun, filter));
    }
}
