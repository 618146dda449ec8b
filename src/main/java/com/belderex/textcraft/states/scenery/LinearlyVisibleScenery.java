package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;

/**
 * Shows its delegate only when the perceiver looks in one fixed compass direction and the scenery
 * lies exactly on the line running that way from the perceiver, at any distance. Distance
 * reporting is passed to the delegate.
 */
public class LinearlyVisibleScenery implements Scenery {

	private final Scenery delegate;
	private final String directionFromPerceiverToScenery;

	public LinearlyVisibleScenery(Scenery delegate, String directionFromPerceiverToScenery) {
		this.delegate = delegate;
		this.directionFromPerceiverToScenery = directionFromPerceiverToScenery;
	}

	@Override
	public IndependentClause asPerceivedBy(
			Perceiver perceiver,
			Noun direction, 
			Noun associatedNoun, 
			PerceptionChannel channel, 
			Frame frame) {
		String viewDirectionString = direction.getContextFreeDescription().toString();
		if (!viewDirectionString.equals(directionFromPerceiverToScenery)) return null; // perceiver doesn't look that way
		Coordinates perceiverCoordinates = CoordinateState.get(perceiver, frame);
		Coordinates sceneryCoordinates = CoordinateState.get(associatedNoun, frame);
		// A noun without coordinates cannot be placed on the line, so it is not shown.
		if (perceiverCoordinates == null || sceneryCoordinates == null) return null;
		double yDiff = sceneryCoordinates.y - perceiverCoordinates.y;
		double xDiff = sceneryCoordinates.x - perceiverCoordinates.x;
		boolean isVisible = false;
		// The sideways offset must be exactly zero. Example: looking north from (3, 7), scenery at
		// (3, 2) gives yDiff -5 and xDiff 0, so it shows, while scenery at (4, 2) does not.
		// Direction strings that match no case leave it hidden.
		switch (viewDirectionString) {
		case "north":
			isVisible = yDiff < 0 && xDiff == 0;
			break;
		case "south":
			isVisible = yDiff > 0 && xDiff == 0;
			break;
		case "east":
			isVisible = xDiff > 0 && yDiff == 0;
			break;
		case "west":
			isVisible = xDiff < 0 && yDiff == 0;
			break;
		}
		return isVisible 
				? delegate.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame) 
				: null;
	}
	
	@Override
	public double getPerceivedDistance(Noun noun1, Noun noun2, Frame frame) {
		return delegate.getPerceivedDistance(noun1, noun2, frame);
	}

}
