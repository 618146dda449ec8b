package com.belderex.textcraft.states.sun;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.io.Serializable;

/**
 * Callback used by SunState to apply the effect of sun exposure to a noun.
 */
public interface SunEffect extends Serializable {

  /**
   * Called on each update for every noun with an effect, with the light that reaches it.
   */
  void onSun(Simulation simulation, Noun noun, double intensity);
  
}
