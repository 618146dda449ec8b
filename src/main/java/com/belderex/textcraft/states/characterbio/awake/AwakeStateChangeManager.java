/*
 * Decides, per noun, whether a requested awake or asleep value stands or is replaced, and charges
 * health for falling asleep in water. manageChange reads the old and new values and applies the
 * lethal-sleep penalty. It then asks getChange for an override and writes it into the builder; a
 * null override keeps the requested value. getChange tries energy-based blackout rules first, then
 * day or night rules chosen by SunState, reading energy, water, rain and temperature from the
 * current frame.
 */
package com.belderex.textcraft.states.characterbio.awake;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.NotifyingNumberWithCauseState;
import com.belderex.textcraft.states.ValueWithCauseState;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.temperature.TemperatureState;
import com.belderex.textcraft.states.water.WaterState;
import com.belderex.textcraft.states.weather.rain.RainEffectState;

public final class AwakeStateChangeManager {

    private AwakeStateChangeManager() {}
    
    public static void manageChange(Noun e, AwakeState oldAwake, AwakeStateBuilder newAwake, Simulation sim) {
        Frame f = sim.getCurrentFrame();
        Boolean wasAwake = oldAwake.isAwake(e);
        Boolean willBeAwake = newAwake.isAwake(e);
        // A noun that is new to the state has no old value, so it is treated as already holding
        // its requested value. A noun missing from both states is left alone.
        if(wasAwake == null) {
            wasAwake = willBeAwake;
            if(wasAwake == null) {return;}
        }
        // The penalty follows the requested value, not the final one. It applies on each run for a
        // noun whose new value is asleep while it is in water: health drops by 1.0, with the
        // drowning clause as cause.
        if(!willBeAwake) {
            ValueWithCauseState.ValueWithCause<Boolean> sleepIsLethal = isSleepingStateLethal(e,f);
            if(sleepIsLethal.value) {
                // Deduct from health if you are in a state dangerous to go to sleep
                HealthState.get(f);
                HealthState.requestChange(e, -1.0, sleepIsLethal.causeDescription, sim);
            }
        }
        ValueWithCauseState.ValueWithCause<Boolean> change = getChange(e,wasAwake, willBeAwake, f);
        if(change == null) {return;}
        else {newAwake.set(e, change);}
    }

    /**
     * Blackout rules take priority over day and night rules. An awake noun with energy 0 or less
     * is forced asleep. A sleeping noun stays asleep while its energy is at most 0.05, so at 0.03
     * it remains out, while at 0.06 it falls through to the day or night rules.
     */
    public static ValueWithCauseState.ValueWithCause<Boolean> getChange(Noun e, Boolean wasAwake, Boolean willBeAwake, Frame f) {
        if(wasAwake) {
            if(shouldBlackOut(e,f)) {
                return getChangeBlackOut();
            }
        } else { // was asleep
            if(shouldRemainBlackedOut(e, f)) {
                return getChangeRemainBlackedOut();
            }
        }
        ValueWithCauseState.ValueWithCause<Boolean> nominalChange = null;
        if(SunState.isNight(f)) {
            nominalChange = getChangeAtNight(e, wasAwake, willBeAwake, f);
        } else {
            nominalChange = getChangeDuringDay(e, wasAwake, willBeAwake, f);
        }
        return nominalChange;
    }
    
    /**
     * A null result keeps the requested value. Staying awake passes unchanged, and so does a
     * request to wake from sleep; only going to sleep and staying asleep are checked.
     */
    private static ValueWithCauseState.ValueWithCause<Boolean> getChangeDuringDay(Noun e, Boolean wasAwake, Boolean willBeAwake, Frame f) {
        if(wasAwake) {
            if(willBeAwake) {return null;}
            else {return getChangeGoToSleepDuringDay(e,f);}
        } else { // was asleep
            if(willBeAwake) {return null;}
            else {return getChangeWakeUpDuringDay(e,f);}
        }
    }

    /**
     * At night only continued sleep is checked, and only against the universal wake reasons, so
     * energy never wakes a sleeper at night.
     */
    private static ValueWithCauseState.ValueWithCause<Boolean> getChangeAtNight(Noun e, Boolean wasAwake, Boolean willBeAwake, Frame f) {
        if(wasAwake) {
            if(willBeAwake) {return null;}
            else {return null;} // going to sleep at night is always allowed
        } else { // was asleep
            if(willBeAwake) {return null;}
            else {return getChangeWakeUpAtNight(e,f);}
        }
    }

    private static ValueWithCauseState.ValueWithCause<Boolean> getChangeBlackOut() {
        return ValueWithCauseState.ValueWithCause.create(false, "you black out from exhaustion");
    }

    private static ValueWithCauseState.ValueWithCause<Boolean> getChangeRemainBlackedOut() {
        // Same result as blacking out
        return getChangeBlackOut();
    }

    /**
     * A noun without energy is kept awake. Otherwise sleep is refused while energy exceeds 70% of
     * the maximum: with a maximum of 1.0, energy 0.75 stays awake as "not tired enough", while 0.6
     * falls asleep.
     */
    private static ValueWithCauseState.ValueWithCause<Boolean> getChangeGoToSleepDuringDay(Noun e, Frame f) {
        EnergyState energyState = EnergyState.get(f);
        NotifyingNumberWithCauseState.NumberWithCauses energyWC = energyState.get(e);
        if(energyWC == null) {
            return ValueWithCauseState.ValueWithCause.create(true);
        } else {
            Double maxEnergy = energyState.getMaxEnergy(e, f);
            Double energy = energyWC.value;
            if(energy > maxEnergy *0.7) {
                // not sleepy enough
                return ValueWithCauseState.ValueWithCause.create(true, "you are not tired enough");
            } else {
                // sleep
                return ValueWithCauseState.ValueWithCause.create(false);
            }
        }
    }

    /**
     * Universal reasons are checked first; failing those, a sleeper wakes once its energy exceeds
     * 80% of the maximum. With a maximum of 1.0, energy 0.85 wakes and 0.75 stays asleep. A noun
     * without energy stays asleep.
     */
    private static ValueWithCauseState.ValueWithCause<Boolean> getChangeWakeUpDuringDay(Noun e, Frame f) {
        ValueWithCauseState.ValueWithCause<Boolean> universalWakeUpChange = getUniversalChangeWakeUp(e,f);
        if(universalWakeUpChange != null) {return universalWakeUpChange;} // checks for non-specific wake up criteria
        // checks for wake up criteria specific to during the day
        EnergyState energyState = EnergyState.get(f);
        NotifyingNumberWithCauseState.NumberWithCauses energyWC = energyState.get(e);
        if(energyWC == null) {
            return ValueWithCauseState.ValueWithCause.create(false);
        } else {
            Double maxEnergy = energyState.getMaxEnergy(e, f);
            Double energy = energyWC.value;
            if(energy > maxEnergy * 0.8) {
                // Wake up because energized
                return ValueWithCauseState.ValueWithCause.create(true);
            } else {
                // remain asleep
                return ValueWithCauseState.ValueWithCause.create(false);
            }
        }
    }

    private static ValueWithCauseState.ValueWithCause<Boolean> getChangeWakeUpAtNight(Noun e, Frame f) {
        return getUniversalChangeWakeUp(e,f);
    }

    /**
     * Checks in order: being in water, which returns the lethal result with value true and so
     * wakes the noun with the drowning cause; rain on the noun; then a temperature above 3 at the
     * noun's position. Null means none of these applies.
     */
    private static ValueWithCauseState.ValueWithCause<Boolean> getUniversalChangeWakeUp(Noun e, Frame f) {
        ValueWithCauseState.ValueWithCause<Boolean> result = null;
        result = isSleepingStateLethal(e,f);
        if(result.value) {return result;} // abort attempt to change state
        if(RainEffectState.isRainingOn(e, f)) {return ValueWithCauseState.ValueWithCause.create(true, "it is raining");}
        Double temp = TemperatureState.getTemperatureAt(e, f).getFlexibleValue();
        if(temp > 3) {return ValueWithCauseState.ValueWithCause.create(true, "you are too hot");}
        return null; // no conditions to wake up
    }

    /**
     * Never returns null, so callers read value directly; being in water is the only lethal
     * condition checked.
     */
    private static ValueWithCauseState.ValueWithCause<Boolean> isSleepingStateLethal(Noun e, Frame f) {
        if(WaterState.isInWater(e, f)) {
            return ValueWithCauseState.ValueWithCause.create(true, "you drown because you black out while you are in water");
        }
        return ValueWithCauseState.ValueWithCause.create(false);
    }

    /**
     * A noun with no energy entry never blacks out, and the same holds in shouldRemainBlackedOut.
     */
    private static boolean shouldBlackOut(Noun e, Frame f) {
        EnergyState energyState = EnergyState.get(f);
        NotifyingNumberWithCauseState.NumberWithCauses energyWC = energyState.get(e);
        if(energyWC == null) {return false;}
        Double energy = energyWC.value;
        return energy <= 0;
    }

    private static boolean shouldRemainBlackedOut(Noun e, Frame f) {
        EnergyState energyState = EnergyState.get(f);
        NotifyingNumberWithCauseState.NumberWithCauses energyWC = energyState.get(e);
        if(energyWC == null) {return false;}
        Double energy = energyWC.value;
        return energy <= 0.05;
    }

    
}
