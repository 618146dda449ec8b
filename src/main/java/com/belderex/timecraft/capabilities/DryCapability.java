/*
 * Adds a dryness requirement to a normal capability check. The base CapabilityImpl check runs
 * first, and WaterState is consulted only when that check passes. A wet noun fails, carrying the
 * wetness cause as the reason when one is given.
 */
package com.belderex.timecraft.capabilities;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.ValueWithCauseState;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.capability.CapabilityImpl;
import com.belderex.textcraft.states.water.WaterState;

public class DryCapability extends CapabilityImpl {

	public DryCapability(double rank, String nounDescription) {
		super(rank, nounDescription);
	}

	@Override
	public Result isSatisfiedBy(Noun noun, Capability tool, Frame frame) {
        Capability.Result satisfiedBy = super.isSatisfiedBy(noun, tool, frame);
        // On a base failure, and later on a dry noun, the base result is returned unchanged, so
        // the water lookup is skipped entirely for nouns that already fail.
        if (!satisfiedBy.isSatisfied) return satisfiedBy;
	    ValueWithCauseState.ValueWithCause<Boolean> isWetWithCause = WaterState.isWet(noun, frame);
	    if (isWetWithCause.value) {
	        // A wet noun with no recorded cause fails with no reason; otherwise the cause text
	        // becomes the failure reason.
	        if (isWetWithCause.causeDescription == null) return Result.createFailure();
	        else return Result.createFailure(isWetWithCause.causeDescription);
	    } else return satisfiedBy;
	}

	@Override
	public String getNounDescription() {
		// Prefixes the base description, so 'burnable' becomes 'dry burnable'.
		return "dry " + super.getNounDescription();
	}
	
}
