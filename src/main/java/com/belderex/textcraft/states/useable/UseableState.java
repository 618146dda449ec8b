/*
 * Keeps one UseHandler per noun as a ValueState. Changes are queued with requestSetUse, written
 * into a fresh immutable copy by updateState, and read back from a frame through the static get
 * and getHandler lookups.
 */
package com.belderex.textcraft.states.useable;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class UseableState extends ValueState<UseHandler> {

    @Override
    protected Class getStateKey() {
        return UseableState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        UseableState newState = new UseableState();
        setUpdatedState( simulation, newState );
        // Frozen only after setUpdatedState has written into it, because the copy must still be
        // mutable while it is filled.
        newState.setImmutable();
        return newState;
    }

    public static UseableState get( Frame frame ){
        return (UseableState)frame.states.get( UseableState.class );
    }

    public static UseHandler getHandler( Noun noun, Frame frame ) {
        // A noun with no handler gives whatever the inherited get returns for a missing key, which
        // WaterStateBuilder treats as null.
        return get( frame ).get( noun );
    }

    public static void requestSetUse(Noun noun, UseHandler use, Simulation simulation ){
        simulation.requestStateChange(
                UseableState.class,
                new ChangeRequest<>( noun, use ) );
    }
}
