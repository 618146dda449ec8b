package com.belderex.textcraft.states.capability;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

public class CapabilityImpl implements Capability {

/**
 * Minimum level a matching tool must reach. It is 0.0 unless given.
 */
private final double rank;
private final String nounDescription;

public CapabilityImpl(String nounDescription) {
	this.nounDescription = nounDescription;
	this.rank = 0.0;
}

public CapabilityImpl(double rank, String nounDescription) {
	this.rank = rank;
	this.nounDescription = nounDescription;
}

public double getRank() {
	return rank;
}

/**
 * Calling with tool that is not the same type or sub-type as this returns false. Calling
 * with the same type or sub-type as this checks the ranks.
 */
@Override
public Result isSatisfiedBy(Noun actor, Capability tool, Frame frame) {
	// Tools of any other Capability type never satisfy.
	if (!(tool instanceof CapabilityImpl))
		return Result.create(false);		
	CapabilityImpl toolCapability = (CapabilityImpl) tool;
	// The tool must be an instance of this runtime class. Its rank must then be at least ours: a
	// requirement of 2.0 accepts 2.0 or 3.0 but not 1.5.
	if (this.getClass().isInstance(toolCapability))
		return Result.create(this.rank <= toolCapability.rank);
	return Result.create(false);
}

@Override
public String getNounDescription() {
	return nounDescription;
}

public String toString() {
	return getClass().getSimpleName() + "(" + rank + ")";
}

}
