/*
 * Wraps another capability and adds a brightness requirement. The delegate's result is checked
 * first. Only when it succeeds must the sun's intensity at the noun reach the threshold.
 */
package com.belderex.timecraft.capabilities;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.sun.SunState;

import java.util.Objects;

public class SunlightCapability implements Capability {

	private final Capability delegate;
	private final double brightnessThreshold;
	
	public SunlightCapability(Capability delegate, double brightnessThreshold) {
		// A null delegate throws NullPointerException at construction rather than on first use.
		this.delegate = Objects.requireNonNull(delegate);
		this.brightnessThreshold = brightnessThreshold;
	}
	
	@Override
	public Result isSatisfiedBy(Noun noun, Capability tool, Frame frame) {
		Result delegateResult = delegate.isSatisfiedBy(noun, tool, frame);
		if (!delegateResult.isSatisfied) return delegateResult;
		// An intensity equal to the threshold passes. With a threshold of 0.5 and an intensity of
		// 0.4, the check fails with the sunlight message even though the delegate succeeded.
		if (SunState.get(frame).getIntensityAt(noun, frame) < brightnessThreshold) return Result.createFailure("there isn't enough sunlight");
		else return delegateResult;
	}

	@Override
	public String getNounDescription() {
		// The description comes entirely from the delegate, so the sunlight condition is not
		// mentioned in it.
		return delegate.getNounDescription();
	}

}
