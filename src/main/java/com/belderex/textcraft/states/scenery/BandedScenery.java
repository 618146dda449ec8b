/*
 * Wraps another Scenery so that it shows only when the perceiver looks in the configured compass
 * direction and the scenery lies within a band of distances along that axis. The reported distance
 * is the offset along that single axis, and SceneryState uses it to pick wording such as "ahead".
 */
package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;

/**
 * Shows a {@link Scenery} object if it is a given straight ahead distance from the perceiver.
 */
public class BandedScenery implements Scenery {

	/**
	 * The band limits are inclusive and measured along the front axis; the offset on the other
	 * axis is not checked.
	 */
	private final double nearest;
	private final double farthest;
	private final String frontDirection;
	private final Scenery delegate;
	
	public BandedScenery(double nearest, double farthest, String frontDirection, Scenery delegate) {
		this.nearest = nearest;
		this.farthest = farthest;
		this.frontDirection = frontDirection;
		this.delegate = delegate;
	}
	
	@Override
	public IndependentClause asPerceivedBy(
			Perceiver perceiver,
			Noun direction, 
			Noun associatedNoun, 
			PerceptionChannel channel, 
			Frame frame) {
		String directionString = direction.getContextFreeDescription().toString();
		if (!directionString.equals(this.frontDirection)) return null; // can only see scenery ahead
		Coordinates perceiverCoordinates = CoordinateState.get(perceiver, frame);
		Coordinates sceneryCoordinates = CoordinateState.get(associatedNoun, frame);
		if (perceiverCoordinates == null || sceneryCoordinates == null) return null;
		// Scenery closer than 2 by distanceTo stays hidden even when the band would include it.
		if (perceiverCoordinates.distanceTo(sceneryCoordinates) < 2) {
			return null;
		}
		double yDiff = sceneryCoordinates.y - perceiverCoordinates.y;
		double xDiff = sceneryCoordinates.x - perceiverCoordinates.x;
		boolean isVisible = false;
		// North means decreasing y and west means decreasing x, so those offsets are negated.
		// Example: facing north with nearest 3 and farthest 6, a perceiver at y 10 and scenery at
		// y 5 give -yDiff 5, which is inside the band, so the delegate is asked.
		switch (this.frontDirection) {
		case "north":
			isVisible = -yDiff >= this.nearest && -yDiff <= this.farthest;
			break;
		case "south":
			isVisible = yDiff >= this.nearest && yDiff <= this.farthest;
			break;
		case "east":
			isVisible = xDiff >= this.nearest && xDiff <= this.farthest;
			break;
		case "west":
			isVisible = -xDiff >= this.nearest && -xDiff <= this.farthest;
			break;
		default:
			// Any front direction other than the four compass names ends here with an exception.
			throw new RuntimeException("Unsupported direction.");
		}
		return isVisible 
				? delegate.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame) 
				: null;
	}
	
	@Override
	public double getPerceivedDistance(Noun noun1, Noun noun2, Frame frame) {
		Coordinates coord1 = CoordinateState.get(noun1, frame);
		Coordinates coord2 = CoordinateState.get(noun2, frame);
		// Uses only the absolute difference on the front axis. For example, facing north with y
		// values 10 and 5 gives 5, whatever the x values are.
		switch (this.frontDirection) {
		case "north":
			return Math.abs(coord1.y - coord2.y);
		case "south":
			return Math.abs(coord1.y - coord2.y);
		case "east":
			return Math.abs(coord1.x - coord2.x);
		case "west":
			return Math.abs(coord1.x - coord2.x);
		default:
			throw new RuntimeException("Unsupported direction.");
		}
	}

}
