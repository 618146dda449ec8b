package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;

/**
 * Shows its delegate only when the scenery lies in a rectangular ring around the perceiver: within
 * width and height on each axis, but not inside the optional inner rectangle. Distance reporting
 * is passed to the delegate.
 */
public class RectLimitedScenery implements Scenery {

	private final double width;
	private final double height;
	private final double innerWidth;
	private final double innerHeight;
	private final Scenery delegate;
	
	public RectLimitedScenery(double width, double height, Scenery delegate) {
		// Inner limits of -1 switch off the hole, because absolute offsets are never below zero
		// and so always exceed -1.
		this(width, height, -1, -1, delegate);
	}

	/**
	 * Nothing inside the inner rectangle is shown.
	 */
	public RectLimitedScenery(
			double width, 
			double height, 
			double innerWidth, 
			double innerHeight, 
			Scenery delegate) {
		this.width = width;
		this.height = height;
		this.innerWidth = innerWidth;
		this.innerHeight = innerHeight;
		this.delegate = delegate;
	}
	
	@Override
	public IndependentClause asPerceivedBy(
			Perceiver perceiver,
			Noun direction, 
			Noun associatedNoun, 
			PerceptionChannel channel, 
			Frame frame) {
		Coordinates coord1 = CoordinateState.get(perceiver, frame);
		Coordinates coord2 = CoordinateState.get(associatedNoun, frame);
		if (coord1 == null || coord2 == null) return null;
		double dx = Math.abs(coord1.x - coord2.x); 
		double dy = Math.abs(coord1.y - coord2.y); 
		// Limits are half-sizes on each axis, inclusive for the outer edge and exclusive for the
		// inner one. Example: with width and height 5 and inner limits 1 and 1, offsets (1, 0) are
		// hidden, (2, 0) and (5, 5) show, and (6, 0) is hidden.
		boolean inRange = dx <= this.width && dy <= this.height && (dx > this.innerWidth || dy > this.innerHeight);
		return !inRange 
				? null 
				: this.delegate.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame);
	}
	
	@Override
	public double getPerceivedDistance(Noun noun1, Noun noun2, Frame frame) {
		return this.delegate.getPerceivedDistance(noun1, noun2, frame);
	}

}
