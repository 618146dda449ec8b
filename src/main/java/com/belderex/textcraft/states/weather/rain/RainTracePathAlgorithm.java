/*
 * Decides whether rain reaches a noun by walking its path from the exterior. before() marks the
 * path blocked and returns false when it is not raining outside. onInternalNoun does the same for
 * any container flagged by BlocksRainState.
 */
package com.belderex.textcraft.states.weather.rain;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.AbstractPathAlgorithm;
import com.belderex.textcraft.states.position.PathSegment;
import com.belderex.textcraft.states.weather.WeatherState;

public class RainTracePathAlgorithm extends AbstractPathAlgorithm {
    private boolean blocked = false;
    
    @Override
    protected boolean before(Frame frame) {
        if (!WeatherState.isRainingOutside(frame)) {
            blocked = true;
            return false;
        }
        return true;
    }

    public boolean isRainingOn(Noun noun, Frame frame) {
        // The flag is reset at the start, so a path with no blocker leaves it false and the answer
        // is true.
        blocked = false;
        traversePathFromExterior(noun, frame);
        return !blocked;
    }

    @Override
    protected boolean onInternalNoun(Noun container, PathSegment positionRelationship, Frame frame) {
        boolean isRaining =
            !BlocksRainState.get(frame).blocksRain(container);
        
        if (!isRaining) {
            blocked = true;
            return false;
        }
        return true;
    }
}
