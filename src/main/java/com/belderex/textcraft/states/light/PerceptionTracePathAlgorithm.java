/*
 * Works out what a perceiver sees of an object by walking the position path between them. Along
 * the way, the perceived noun passes through each internal noun's perception filter in turn. The
 * running result lives in the perceivedNoun field: a trace sets it, the inherited traversal
 * updates it, and the trace returns the final value.
 */
package com.belderex.textcraft.states.light;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.perception.PerceptionFilter;
import com.belderex.textcraft.states.perception.PerceptionFilterState;
import com.belderex.textcraft.states.position.AbstractPathAlgorithm;
import com.belderex.textcraft.states.position.PathSegment;

public class PerceptionTracePathAlgorithm extends AbstractPathAlgorithm {
    private Noun perceivedNoun;

    public final Noun getPerceivedNoun() {
        return perceivedNoun;
    }

    /**
     * The walk starts at the perceived object and ends at the perceiver.
     */
    public final Noun tracePerceptionBetween(Noun perceiver, Noun perceivedObject, Frame frame) {
        return tracePerceptionBetween(perceivedObject, perceivedObject, perceiver, frame);
    }

    /**
     * Walks the path from startNoun to endNoun, applying the perception filter of
     * every internal noun on the way to the perceived object.
     */
    public final Noun tracePerceptionBetween(Noun perceivedObject, Noun startNoun, Noun endNoun, Frame frame) {
        perceivedNoun = perceivedObject;
        traversePathBetween(startNoun, endNoun, frame);
        return perceivedNoun;
    }

    @Override
    protected boolean onInternalNoun(Noun n, PathSegment segment, Frame frame) {
        // A noun with no filter leaves the perception unchanged; otherwise its output is the input
        // to the next filter on the path.
        PerceptionFilter filter = PerceptionFilterState.get(frame).getFilter(n);
        if(filter != null) {
            perceivedNoun = filter.getFilteredPerception(perceivedNoun, frame);
        }
        return true;
    }
}
