/*
 * Transforms a light intensity for a frame; implementations must be Serializable.
 */
package com.belderex.textcraft.states.shade;

import com.belderex.textcraft.simulation.Frame;

import java.io.Serializable;

public interface LightFilter extends Serializable {
    double filterLight(double intensity, Frame frame);
}
