/*
 * Tracks an encumbrance number per noun in each frame, where a noun holds either a fixed value or
 * a ValueProvider that computes it. Reads go through the instance get, which reports a missing
 * entry as 0. Writes are queued as change requests against the current frame's state. updateState
 * then builds a fresh instance, fills it through setUpdatedState and marks it immutable.
 */
package com.belderex.textcraft.states.encumbrance;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueProvider;
import com.belderex.textcraft.states.ValueProviderState;

public class EncumbranceState extends ValueProviderState<Double, Void>
{
    @Override
    protected Class getStateKey() { return EncumbranceState.class; }

    @Override
    public Double get(Noun noun, Void args, Frame frame)
    {
        Double value = super.get(noun, args, frame);
        // A null from the base lookup, meaning no value or provider for the noun, becomes 0, so
        // the static double-returning get can unbox without a NullPointerException.
        return value == null ? 0 : value;
    }

    @Override
    public State updateState(Simulation simulation) {
        EncumbranceState newState = new EncumbranceState();
        setUpdatedState(simulation, newState);
        newState.setImmutable();
        return newState;
    }
    
    /**
     * The cast relies on the frame's states map holding this class's instance under the key that
     * getStateKey returns.
     */
    public static EncumbranceState get(Frame frame) { return (EncumbranceState)frame.states.get(EncumbranceState.class); }
    public static double get(Noun noun, Frame frame) { return get(frame).get(noun, null, frame); }
    public static void requestSet(Noun noun, double encumbrance, Simulation simulation) {
        get(simulation.getCurrentFrame()).requestChange(simulation, noun, encumbrance);
    }
    public static void requestSetEncumbranceProvider(Simulation simulation, Noun noun, ValueProvider<Double, Void> encumbranceProvider) {
        get(simulation.getCurrentFrame()).requestChange(simulation, noun, encumbranceProvider);
    }
}
