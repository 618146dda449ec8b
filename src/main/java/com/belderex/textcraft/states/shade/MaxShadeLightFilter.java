/*
 * Caps light at 0.2 regardless of frame: 0.8 becomes 0.2, 0.1 stays 0.1.
 */
package com.belderex.textcraft.states.shade;

import com.belderex.textcraft.simulation.Frame;

public class MaxShadeLightFilter implements LightFilter {

    @Override
    public double filterLight(double intensity, Frame frame) {
        return Math.min(intensity, 0.2);
    }
    
}
