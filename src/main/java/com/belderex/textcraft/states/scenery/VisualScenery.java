/*
 * Wraps another scenery and forwards its description only when the associated noun lies in the
 * viewing direction from the perceiver, judged from both nouns' CoordinateState positions. Nouns
 * closer than 2 units apart, or without coordinates, produce null, and distance queries go
 * straight to the delegate.
 */
package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;

public class VisualScenery implements Scenery {
    private final Scenery delegate;
    
    public VisualScenery(Scenery delegate) {
        this.delegate = delegate;
    }

    @Override
    public IndependentClause asPerceivedBy(Perceiver perceiver, Noun direction, Noun associatedNoun, PerceptionChannel channel, Frame frame) {
        Coordinates perceiverCoordinates = CoordinateState.get(perceiver, frame);
        Coordinates sceneryCoordinates = CoordinateState.get(associatedNoun, frame);

        if (perceiverCoordinates == null || sceneryCoordinates == null) {
            // positions unknown, so there is nothing to describe
            return null;
        } else if (perceiverCoordinates.distanceTo(sceneryCoordinates) < 2) {
            // too close to be described as scenery in a direction
            return null;
        } else {
            // check if it is in sight
            double yDiff = sceneryCoordinates.y - perceiverCoordinates.y;
            double xDiff = sceneryCoordinates.x - perceiverCoordinates.x;
                
            boolean isVisible = false;
            // Each compass direction sees a 90-degree wedge: the difference along its axis must
            // point that way and be at least as large as the offset on the other axis, with north
            // as negative y. For example, a perceiver at (0,0) and scenery at (1,-3) give yDiff -3
            // and xDiff 1, which is visible to the north. Scenery at exactly (3,-3) is visible
            // both north and east. Any direction text other than the four exact lowercase names is
            // not visible.
            switch(direction.getContextFreeDescription().toString()) {
            case "north":
                isVisible = yDiff < 0 && Math.abs(xDiff) <= Math.abs(yDiff);
                break;
            case "south":
                isVisible = yDiff > 0 && Math.abs(xDiff) <= yDiff;
                break;
            case "east":
                isVisible = xDiff > 0 && Math.abs(yDiff) <= xDiff;
                break;
            case "west":
                isVisible = xDiff < 0 && Math.abs(yDiff) <= Math.abs(xDiff);
                break;
            default:
                isVisible = false;
            }
                
            return isVisible
                ? delegate.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame)
                : null;
        }
    }

    @Override
    public double getPerceivedDistance(Noun noun1, Noun noun2, Frame frame) {
        return delegate.getPerceivedDistance(noun1, noun2, frame);
    }
}
