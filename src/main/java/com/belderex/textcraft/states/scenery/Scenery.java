package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;

import java.io.Serializable;

public interface Scenery extends Serializable {

	/**
	 * Enables different objects to be perceived differently depending on different conditions.
	 *
	 * @param perceiver The entity asking for perception
	 * @param direction The direction the perceiver is looking in.
	 * @param associatedNoun The noun this Scenery object is associated with.
	 * @param channel The channel of perception the perceiver is using.
	 * @param frame The current frame.
	 * @return The way the scenery appears to {@code perceiver} using {@code channel}, 
	 * 		or null if it is not perceived.
	 */
	IndependentClause asPerceivedBy(
			Perceiver perceiver, 
			Noun direction, 
			Noun associatedNoun, 
			PerceptionChannel channel, 
			Frame frame);
	
	/**
	 * Estimates the distance between two nouns, used to describe how far away scenery appears.
	 */
	default double getPerceivedDistance(Noun noun1, Noun noun2, Frame frame) {
		// This is the straight-line distance between the two nouns' coordinates.
		return Coordinates.distanceBetwween(
				CoordinateState.get(noun1, frame),
				CoordinateState.get(noun2, frame));
	}

	/**
	 * The first scenery wins whenever it yields a non-null clause; other is consulted only as a
	 * fallback. The combined object keeps the default getPerceivedDistance, not either part's.
	 */
	default Scenery or(Scenery other) {
		Scenery first = this;
		return new Scenery() {
			@Override
			public IndependentClause asPerceivedBy(
					Perceiver perceiver,
					Noun direction,
					Noun associatedNoun,
					PerceptionChannel channel, Frame frame) {
				IndependentClause firstPerception = first.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame);
				return firstPerception != null 
						? firstPerception
						: other.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame);
			}
			
		};
	}

}
