/*
 * Stores an eat handler per noun on top of ValueState. The static requestChange methods queue
 * handler changes on the simulation, and updateState builds the next immutable state from them
 * through EdibilityStateBuilder.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class EdibilityState extends ValueState<EatHandler> {

    public static EdibilityState get(Frame frame) {
        return (EdibilityState) frame.states.get(EdibilityState.class);
    }

    @Override
    public EatHandler get(Noun noun) {
        return super.get(noun);
    }

    @Override
    protected EatHandler combineValues(Noun noun, EatHandler t1, EatHandler t2, Simulation simulation) {
        // When two values meet for one noun, the second argument is kept and the first is dropped.
        return t2;
    }

    @Override
    protected Class getStateKey() { return EdibilityState.class; }

    @Override
    public State updateState(Simulation simulation) {
        // setUpdatedState fills the builder subclass, and build then freezes it and returns that
        // same object.
        EdibilityStateBuilder builder = new EdibilityStateBuilder();
        setUpdatedState(simulation, builder);
        return builder.build();
    }

    public static EdibilityStateBuilder builder() {
        return new EdibilityStateBuilder();
    }

    public static void requestChange(
            Noun noun,
            EdibleEffect effect,
            Simulation simulation) {
        // Wraps a bare effect in EatHandlerWithEffect, giving the noun the default eating flow
        // with that effect.
        simulation.requestStateChange(
                EdibilityState.class,
                new ValueState.ChangeRequest<>(noun, new EatHandlerWithEffect(effect)));
    }

    public static void requestChange(
            Noun noun,
            EatHandler handler,
            Simulation simulation) {
        simulation.requestStateChange(
                EdibilityState.class,
                new ValueState.ChangeRequest<>(noun, handler));
    }
}
