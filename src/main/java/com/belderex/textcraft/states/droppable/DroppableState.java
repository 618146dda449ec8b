/*
 * Stores a drop handler per noun on top of ValueState. Change requests are queued on the
 * simulation, and on update they are folded into a fresh, immutable state.
 */
package com.belderex.textcraft.states.droppable;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class DroppableState extends ValueState<DropHandler> {
    @Override protected Class getStateKey() { return DroppableState.class; }

    @Override public State updateState(Simulation simulation) {
        // setUpdatedState fills a new instance, which is made immutable before it is returned as
        // the next state.
        DroppableState builder = new DroppableState();
        setUpdatedState(simulation, builder);
        builder.setImmutable();
        return builder;
    }

    @Override
    public DropHandler get(Noun noun) {
        return super.get(noun);
    }

    public static DroppableState get(Frame frame) {
        // Looks the state up by the same class key that getStateKey returns; the cast throws if
        // another type is stored there.
        return (DroppableState) frame.states.get(DroppableState.class);
    }

    public static void requestChange(
            Noun noun,
            DropHandler handler,
            Simulation simulation) {
        simulation.requestStateChange(
                DroppableState.class,
                new ValueState.ChangeRequest<>(noun, handler));
    }
}
