/*
 * Per-noun state that holds a TemperatureEffect for each noun and calls it with that noun's
 * current temperature on every update. updateState builds the next state from queued changes,
 * freezes it, and then runs each stored effect. requestSetEffect queues a change on the current
 * frame's instance.
 */
package com.belderex.textcraft.states.temperature;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class TemperatureEffectState
extends ValueState<TemperatureEffect> {

    @Override
    protected Class getStateKey() { return TemperatureEffectState.class; }

    @Override
    public State updateState(Simulation simulation) {

        // Update the TemperatureEffect state like usual:
        TemperatureEffectState newState = new TemperatureEffectState();
        setUpdatedState(simulation, newState);
        
        // Once the TemperatureEffect state is finalized,
        // perform the side-effects contained in the state:
        newState.setImmutable();
        newState.applyEffects(simulation);
        
        return newState;
    } // end method
    
    private void applyEffects(Simulation simulation) {
        getValueMap().forEach((Noun noun, TemperatureEffect effect) -> {
           // The frame comes from the simulation for each entry, so temperatures are read from
           // whatever frame the simulation currently exposes.
           Frame frame = simulation.getCurrentFrame();
           // The full outside-filtered temperature is passed to the effect, not only the heat the
           // noun produces.
           FlexibleHeatUnit heat = TemperatureState.getTemperatureAt(noun, frame);
           effect.onTemperature(noun, heat, simulation);
        });
    } // end method
    
    public static TemperatureEffectState get(Frame frame) {
        return (TemperatureEffectState) frame.states.get(TemperatureEffectState.class);
    } // end method
   
    public static void requestSetEffect(Simulation simulation, Noun noun, TemperatureEffect effect) {
        get(simulation.getCurrentFrame()).requestChange(simulation, noun, effect);
    } // end method

} // end class
