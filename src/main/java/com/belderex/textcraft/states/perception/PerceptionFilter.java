/*
 * Maps a source noun, within a frame, to the noun a perceiver describes instead.
 */
package com.belderex.textcraft.states.perception;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;

public interface PerceptionFilter extends Serializable {
    Noun getFilteredPerception(Noun source, Frame frame);
}
