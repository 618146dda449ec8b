/*
 * Turns sun intensity into dehydration for a target. Each onSun call scales a per-game-day rate
 * down to the current time step, weights it by the intensity above a 20% floor, and requests that
 * hydration change with no cause. The last weighting is kept so toString can report it.
 */
package com.belderex.textcraft.player;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.UpdateParameters;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.textcraft.states.characterbio.hydration.HydrationState;
import com.belderex.textcraft.states.sun.SunEffect;

public class PlayerSunEffect implements SunEffect {
    
    private final double perGameDayDehydrationRate;

    private PlayerSunEffect(double dehydrationRate) {
        this.perGameDayDehydrationRate = dehydrationRate;
    }

    public static PlayerSunEffect fromPerGameDayRate(double rate) {
        return new PlayerSunEffect(rate);
    }

    private double lastIntensity = 0; 
    
    @Override
    public void onSun(Simulation simulation, Noun target, double intensity) {
        HydrationState.get(simulation.getCurrentFrame()); // touch the hydration state before requesting a change
        double delta = computeDehydrationFromIntensity(intensity, target, simulation);
        HydrationState.requestChangeWithoutCause(target, delta, simulation);
    }
    
    private double computeDehydrationFromIntensity(double intensity, Noun target, Simulation simulation) {
        UpdateParameters params = simulation.getUpdateParameters();
        // This is the per-day rate times the fraction of a day that this update covers. For
        // example, a step of a tenth of a day yields a tenth of the rate.
        double baseAmount = perGameDayDehydrationRate * params.getGameTimeDtSeconds() / UpdateParameters.SECONDS_PER_DAY;
        // Normalize intensity to remove the first 20%
        intensity = (intensity - 0.2) / 0.8;
        // Example: an intensity of 0.6 becomes (0.6 - 0.2) / 0.8 = 0.5. An intensity of 0.1 goes
        // negative and clamps to 0, so weak sun causes no change. Any intensity above 1 clamps to
        // 1.
        intensity = Math.max(0, Math.min(1, intensity)); // clamp to [0, 1]
        // This field is mutable and is overwritten on every call, so toString shows only the most
        // recent weighting.
        this.lastIntensity = intensity; 
        return baseAmount * intensity;
    }

    @Override
    public String toString() {
        return CharacterBioEffect.builder().addHydration(lastIntensity).build().toString();
    }
}
