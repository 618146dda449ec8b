package com.belderex.textcraft.states.temperature;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.io.Serializable;

/**
 * Reaction applied each update to a noun, given the temperature at that noun.
 */
public interface TemperatureEffect extends Serializable {
    
    /***
     * Called for each noun that has a *TemperatureEffect* state.
     * To the implementation, *noun* is the *host* and *heat* is the *stimulus*.
     */
    void onTemperature(Noun noun, FlexibleHeatUnit heat, Simulation simulation);
    
}
