/*
 * Implements a temperature filter that shifts incoming heat by a fixed unit, adding its heat and
 * both slack bounds; the frame argument is ignored.
 */
package com.belderex.textcraft.states.temperature;

import com.belderex.textcraft.simulation.Frame;

import java.util.Objects;

public class AdditiveTemperatureFilter implements TemperatureFilter {
    private final FlexibleHeatUnit filter;
    
    public AdditiveTemperatureFilter(FlexibleHeatUnit filter) { this.filter = Objects.requireNonNull(filter); }

    @Override
    public FlexibleHeatUnit applyFilter(FlexibleHeatUnit heat, Frame frame) { return heat.plus(filter); }
}
