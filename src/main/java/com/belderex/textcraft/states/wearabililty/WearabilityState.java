/*
 * Records which WearableCategory, if any, each noun can be worn as. Categories are queued with
 * requestWearable. updateState copies them into a new immutable WearabilityState, and readers
 * fetch that state from a frame with get before calling getWearableCategory.
 */
package com.belderex.textcraft.states.wearabililty;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class WearabilityState extends ValueState<WearableCategory> {

    @Override
    protected Class getStateKey() {
        return WearabilityState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        // Despite the name this is a plain WearabilityState, mutable until setImmutable runs.
        WearabilityState builder = new WearabilityState();
        setUpdatedState( simulation, builder );
        // Frozen only after setUpdatedState has written the requested categories into it.
        builder.setImmutable();
        return builder;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Lookup function
    //
    ///////////////////////////////////////////////////////////////////////////

    public WearableCategory getWearableCategory(Noun noun ){
        // A noun with no category yields the inherited get's result for a missing key, so callers
        // must allow for no category.
        return get( noun );
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Convenience functions
    //
    ///////////////////////////////////////////////////////////////////////////

    public static WearabilityState get( Frame frame ){
        // The cast relies on the frame keeping this state under WearabilityState.class, the same
        // key getStateKey reports.
        return (WearabilityState)frame.states.get( WearabilityState.class );
    }

    public static void requestWearable( Noun what, WearableCategory category, Simulation simulation ){
        simulation.requestStateChange(
                WearabilityState.class,
                new ChangeRequest<>( what, category ) );
    }
}
