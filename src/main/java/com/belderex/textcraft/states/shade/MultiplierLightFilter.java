package com.belderex.textcraft.states.shade;

import com.belderex.textcraft.simulation.Frame;

public class MultiplierLightFilter implements LightFilter {
    private final double multiplier;

    public MultiplierLightFilter(double multiplier) {
        this.multiplier = multiplier;
    }

    @Override
    public double filterLight(double intensity, Frame frame) {
        // For example, intensity 0.5 times multiplier 0.3 is 0.15, which is raised to 0.2.
        // Intensity 0.1 gives 0.03, which is kept.
        double x = intensity * multiplier;

        // don't pull the light below the shade intensity, but don't
        // pull down any lighting that would normally be below it (for instance,
        // blindness)
        if (intensity > 0.2) {
            return Math.max(x, 0.2);
        } else {
            return x;
        }
    }
}
