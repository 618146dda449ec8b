/*
 * Callback run for a noun that rain reaches, with the rain intensity passed as exposure.
 */
package com.belderex.textcraft.states.weather.rain;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.io.Serializable;

public interface RainEffect extends Serializable {
    void onRain(Noun noun, double exposure, Simulation sim);
}
