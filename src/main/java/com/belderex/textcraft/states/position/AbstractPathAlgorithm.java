/*
 * Template for walking a list of path segments and reacting to each noun passed along the way.
 * Subclasses override the hook methods. traversePath calls the hooks in a fixed order and stops
 * with false at the first hook that returns false. The entry points either ask PositionState for a
 * path between two nouns, or from the exterior, or take a list that is already built. The last
 * segment's entrance direction is kept in a field that can be read after the traversal.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

import java.util.List;

public abstract class AbstractPathAlgorithm {
    
    /**
     * Set at the start of every traversal, before any hook runs, so it reflects the latest path
     * even when a hook stops the walk early; it is null for an empty path.
     */
    private SpacialRelationship finalEntranceSpacialRelationship;

    public final SpacialRelationship getFinalEntranceSpacialRelationship() {
        return finalEntranceSpacialRelationship;
    }

    // Override these methods as needed:
    protected boolean before(Frame f) { return true; }
    protected boolean onDepart(Noun entryNoun, PathSegment path, Frame f) { return true; }
    protected boolean onNoun(Noun n, PathSegment path, Frame f) { return true; }
    protected boolean onInternalNoun(Noun n, PathSegment path, Frame f) { return true; }
    protected boolean onEntranceOrExit(Noun n, PathSegment path, Frame f) { return true; }
    protected boolean onArrive(Noun exitNoun, PathSegment path, Frame f) { return true; }
    
    // Use only these finalized methods to initiate path traversals:
    protected final boolean traversePathBetween(Noun entryNoun, Noun exitNoun, Frame f) {
        return traversePath(PositionState.get(f).getPathBetween(entryNoun, exitNoun), f);
    }

    protected final boolean traversePathFromExterior(Noun entryNoun, Frame f) {
        return traversePath(PositionState.get(f).getPathFromExterior(entryNoun), f);
    }

    protected final boolean traversePath(List<PathSegment> path, Frame f) {
        // Returns true if path traversal was completed successfully
        if (path.isEmpty()) {
            finalEntranceSpacialRelationship = null;
        } else {
            // For a path of three segments, this is the entranceDirection of the segment at index
            // 2.
            finalEntranceSpacialRelationship = path.get(path.size() - 1).entranceDirection;
        }
        // before runs even for an empty path; if it returns false, no other hook is called.
        if (!this.before(f)) {return false;}
        if (path.size() == 0) {return true;} // Empty path: nothing to traverse
        Noun entryNoun = path.get(0).startNoun;
        Noun exitNoun = path.get(path.size()-1).endNoun;
        if (!this.onDepart(entryNoun, path.get(0), f)) {return false;}
        // The entry noun is reported through onNoun but never through onInternalNoun.
        if (!handleNullableOnNoun(entryNoun, path.get(0), f)) {return false;}
        // For the path A to B to C, the calls are onDepart(A), onNoun(A), the hooks for segment 0,
        // then onNoun(B). Segment 1 then gives onInternalNoun(B), its own hooks and onNoun(C). The
        // walk ends with onArrive(C).
        for (int i=0; i<path.size(); ++i) {
            var segment = path.get(i);
            // Start nouns after the first segment are internal to the path
            if (i!=0) {if (!handleNullableOnInternalNoun(segment.startNoun, segment, f)) {return false;}}
            // Each exit, and then each entrance, gets onNoun, onEntranceOrExit and onInternalNoun
            // in that order; a null exit or entrance is skipped entirely.
            if (!handleNullableOnNoun(segment.exit, segment, f)) {return false;}
            if (!handleNullableOnEntranceOrExit(segment.exit, segment, f)) {return false;}
            if (!handleNullableOnInternalNoun(segment.exit, segment, f)) {return false;}
            if (!handleNullableOnNoun(segment.entrance, segment, f)) {return false;}
            if (!handleNullableOnEntranceOrExit(segment.entrance, segment, f)) {return false;}
            if (!handleNullableOnInternalNoun(segment.entrance, segment, f)) {return false;}
            if (!handleNullableOnNoun(segment.endNoun, segment, f)) {return false;}
        }
        // The exit noun has already been reported through onNoun by the last loop pass before
        // onArrive receives it.
        return onArrive(exitNoun, path.get(path.size()-1), f);
    }

    /**
     * These wrappers skip null nouns so that hooks never receive null, since a segment's exit and
     * entrance may be null.
     */
    private final boolean handleNullableOnNoun(Noun n, PathSegment path, Frame f) {
        if (n == null) {return true;}
        return onNoun(n, path, f);
    }

    private final boolean handleNullableOnEntranceOrExit(Noun n, PathSegment path, Frame f) {
        if (n == null) {return true;}
        return onEntranceOrExit(n, path, f);
    }

    private final boolean handleNullableOnInternalNoun(Noun n, PathSegment path, Frame f) {
        if (n == null) {return true;}
        return onInternalNoun(n, path, f);
    }

}
