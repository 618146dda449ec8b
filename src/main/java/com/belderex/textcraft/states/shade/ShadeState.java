/*
 * Stores a LightFilter per noun on top of ValueState. requestSetLightFilter queues a change, and
 * updateState fills a fresh ShadeStateBuilder from those requests, which becomes the next frame's
 * state.
 */
package com.belderex.textcraft.states.shade;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class ShadeState extends ValueState<LightFilter> {

    @Override
    protected LightFilter combineValues(Noun noun, LightFilter t1, LightFilter t2, Simulation simulation) {
        return t2;
    }

    @Override
    protected Class getStateKey() {
        return ShadeState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        ShadeStateBuilder builder = ShadeState.builder();
        setUpdatedState(simulation, builder);
        return builder;
    }

    public LightFilter getLightFilter(Noun noun) {
        return super.get(noun);
    }
    
    public static ShadeStateBuilder builder() {
        return new ShadeStateBuilder();
    }

    public static ShadeState get(Frame frame) {
        return (ShadeState) frame.states.get(ShadeState.class);
    }
    
    public static void requestSetLightFilter(Noun noun, LightFilter filter, Simulation simulation) {
        simulation.requestStateChange(ShadeState.class, new ValueState.ChangeRequest<>(noun, filter));
    }
}
