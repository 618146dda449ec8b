/*
 * Callback that is handed a noun and whether that noun is submerged, so it can act on the
 * simulation.
 */
package com.belderex.textcraft.states.water;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.io.Serializable;

public interface SubmersionEffect extends Serializable {
    void apply( Noun noun, boolean isSubmerged, Simulation simulation );
}
