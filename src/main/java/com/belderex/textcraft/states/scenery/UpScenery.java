/*
 * Gates a wrapped scenery so that it is described only when the perceiver's path from the
 * exterior, as held by the frame's PositionState, contains a segment exiting upward; otherwise the
 * description is null. Distance queries pass straight to the wrapped scenery.
 */
package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.PathSegment;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.SpacialRelationship;

import java.util.List;

public class UpScenery implements Scenery {
    private final Scenery delegate;
    
    public UpScenery(Scenery delegate) {
        this.delegate = delegate;
    }

    @Override
    public IndependentClause asPerceivedBy(Perceiver perceiver, Noun direction, Noun associatedNoun, PerceptionChannel channel, Frame frame) {
        // is the player directly under the exit for the scenery?
        List<PathSegment> pathFromExterior = PositionState.get(frame).getPathFromExterior(perceiver);
        // Returns at the first upward segment; an empty path or one with no upward exit yields
        // null, and the delegate is never asked.
        for (PathSegment segment : pathFromExterior) {
            if (segment.exitDirection.equals(SpacialRelationship.of(Prepositions.up))) {
                return delegate.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame);
            }
        }
        return null;
    }
    
    @Override
    public double getPerceivedDistance(Noun noun1, Noun noun2, Frame frame) {
        return delegate.getPerceivedDistance(noun1, noun2, frame);
    }
}
