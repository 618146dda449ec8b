/*
 * Holds fixed changes to a character's energy, hunger, hydration and health, assembled through
 * Builder and then sent as change requests to the four matching states of the current frame. The
 * builder sums repeated additions to each quantity and multiplies repeated scale factors, applying
 * the product to every delta once, in build.
 */
package com.belderex.textcraft.states.characterbio;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.characterbio.hunger.HungerState;
import com.belderex.textcraft.states.characterbio.hydration.HydrationState;
import com.belderex.textcraft.text.Text;

import java.io.Serializable;

public class CharacterBioEffect implements Serializable {

private final double deltaEnergy;
private final double deltaHunger;
private final double deltaHydration;
private final double deltaHealth;

private CharacterBioEffect(Builder builder) {
	deltaEnergy = builder.deltaEnergy;
	deltaHunger = builder.deltaHunger;
	deltaHydration = builder.deltaHydration;
	deltaHealth = builder.deltaHealth;
}

public void apply(Simulation simulation, Noun character, IndependentClause cause) {
	apply(simulation, character, cause, true);
}

/**
 * Each request carries the same cause clause and the same requestChangeRequired flag.
 */
public void apply(Simulation simulation, Noun character, IndependentClause cause, boolean requestChangeRequired) {
	Frame frame = simulation.getCurrentFrame();
	// A delta of exactly zero is skipped, so an effect that changes only hydration sends no
	// request to the other three states.
	if (deltaEnergy != 0)
		EnergyState.get(frame).requestChange(simulation, character, deltaEnergy, cause, requestChangeRequired);
	if (deltaHunger != 0)
		HungerState.get(frame).requestChange(simulation, character, deltaHunger, cause, requestChangeRequired);
	if (deltaHydration != 0)
		HydrationState.get(frame).requestChange(simulation, character, deltaHydration, cause, requestChangeRequired);
	if (deltaHealth != 0)
		HealthState.get(frame).requestChange(simulation, character, deltaHealth, cause, requestChangeRequired);
}

public static Builder builder() {
	return new Builder();
}

public static Builder dayTimeScaleBuilder(Simulation simulation) {
	// Multiplies in the simulation's step delta for a rate of 1.0 per day, so magnitudes added to
	// this builder are scaled as per-day rates when build runs.
	return builder().scaleBy(simulation.getUpdateParameters().getDeltaForRatePerDay(1.0));
}

public static final class Builder {
	private double deltaEnergy;
	private double deltaHunger;
	private double deltaHydration;
	private double deltaHealth;
	private double scale;
	
	public Builder() {
		this.scale = 1.0;
	}
	
	public Builder addEnergy(double magnitude) {
		deltaEnergy += magnitude;
		return this;
	}
	
	/**
	 * Food magnitudes add to the hunger delta.
	 */
	public Builder addFood(double magnitude) {
		deltaHunger += magnitude;
		return this;
	}
	
	public Builder addHydration(double magnitude) {
		deltaHydration += magnitude;
		return this;
	}
	
	public Builder addHealth(double magnitude) {
		deltaHealth += magnitude;
		return this;
	}
	
	public Builder scaleBy(double s) {
		// Factors multiply together: scaleBy(2) followed by scaleBy(0.5) leaves the scale at 1.0.
		scale = scale * s;
		return this;
	}
	
	public CharacterBioEffect build() {
		// The builder's own fields are overwritten with the scaled values; for example,
		// addEnergy(4) with a scale of 0.5 gives an energy delta of 2.0.
		deltaEnergy *= scale;
		deltaHydration *= scale;
		deltaHunger *= scale;
		deltaHealth *= scale;
		return new CharacterBioEffect(this);
		
	}
}

public String toString() {
	return "BioEffect(E=" + Text.displayValue(deltaEnergy) + ", FD="+ Text.displayValue(deltaHunger) + ", H2O=" + Text.displayValue(deltaHydration) + ", H=" + Text.displayValue(deltaHealth) + ")";
}

}
