/*
 * Forwards every traversal hook to a wrapped path algorithm, so the wrapped algorithm's hook logic
 * runs whenever this object traverses a path. The traversal itself, and the final entrance
 * relationship it records, belong to this wrapper. The delegate's own field is not set by these
 * calls.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

import java.util.Objects;

public class MotionPathAlgorithm extends AbstractPathAlgorithm {

    private final AbstractPathAlgorithm delegate;

    public MotionPathAlgorithm(AbstractPathAlgorithm delegate) {
        // A null delegate is rejected at construction, not when a hook is first called.
        this.delegate = Objects.requireNonNull(delegate);
    }
    
    @Override
    protected boolean before(Frame f) {
        // The delegate's protected hooks can be called here because both classes are in the same
        // package.
        return delegate.before(f);
    }

    @Override
    protected boolean onDepart(Noun entryNoun, PathSegment path, Frame f) {
        return delegate.onDepart(entryNoun, path, f);
    }

    @Override
    protected boolean onNoun(Noun n, PathSegment path, Frame f) {
        return delegate.onNoun(n, path, f);
    }

    @Override
    protected boolean onInternalNoun(Noun n, PathSegment path, Frame f) {
        return delegate.onInternalNoun(n, path, f);
    }

    @Override
    protected boolean onEntranceOrExit(Noun n, PathSegment path, Frame f) {
        return delegate.onEntranceOrExit(n, path, f);
    }

    @Override
    protected boolean onArrive(Noun exitNoun, PathSegment path, Frame f) {
        return delegate.onArrive(exitNoun, path, f);
    }
}
