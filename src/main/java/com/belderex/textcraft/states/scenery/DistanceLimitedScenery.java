package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.coordinate.CoordinateState;

/**
 * Shows its delegate only when the distance between perceiver and scenery noun, as given by
 * CoordinateState.getDistanceBetween, lies within a range. The perceived distance comes from the
 * delegate unchanged.
 */
public class DistanceLimitedScenery implements Scenery {

	private final double nearest;
	private final double farthest;
	private final Scenery delegate;
	
	public DistanceLimitedScenery(double nearest, double farthest, Scenery delegate) {
		this.nearest = nearest;
		this.farthest = farthest;
		this.delegate = delegate;
	}
	
	@Override
	public IndependentClause asPerceivedBy(Perceiver perceiver, Noun direction, Noun associatedNoun, PerceptionChannel channel, Frame frame) {
		double distance = CoordinateState.getDistanceBetween(perceiver, associatedNoun, frame);
		// Both ends are inclusive: with nearest 2 and farthest 5, distances 2 and 5 show and 5.1
		// does not.
		return (distance >= this.nearest && distance <= this.farthest)
				? this.delegate.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame)
				: null;
	}
	
	@Override
	public double getPerceivedDistance(Noun noun1, Noun noun2, Frame frame) {
		return this.delegate.getPerceivedDistance(noun1, noun2, frame);
	}

}
