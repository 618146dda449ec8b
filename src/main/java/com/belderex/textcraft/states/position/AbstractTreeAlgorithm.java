/*
 * Depth-first, pre-order walk over the child relation kept in PositionState, with hooks that can
 * be overridden. If onRoot returns false, the whole walk is abandoned. onParent sees each node
 * together with its child set before any of its children are visited. A false from onParent or
 * onChild stops only that node's remaining children; sibling subtrees higher up are still visited,
 * and onComplete still runs.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

import java.util.Set;

public class AbstractTreeAlgorithm {

    // Override these methods as needed:
    protected boolean onRoot(Noun n, Frame f) {return true;};
    protected boolean onParent(Noun n, Set<Noun> children, Frame f) {return true;};
    protected boolean onComplete(Noun root, Frame f) {return true;};
    protected boolean onChild(Noun n, Noun parent, Frame f) {return true;};
    
    public final void traverseDepthFirst(Noun root, Frame f) {
        // onComplete is skipped only when onRoot vetoes the walk; its own return value is ignored.
        if (!onRoot(root, f)) {return;};
        internalTraverseDepthFirst(root, f);
        onComplete(root, f);
    }

    private void internalTraverseDepthFirst(Noun n, Frame f) {
        var positions = PositionState.get(f);
        // A null child set is treated as a leaf, but onParent still receives that null.
        var children = positions.getChildren(n);
        if (!onParent(n, children, f)) {return;};
        if (children != null) {
            for (Noun child : children) {
                // Returning here ends only this node's loop; the parent's loop goes on with its
                // next child.
                if (!onChild(child, n, f)) {return;};
                internalTraverseDepthFirst(child, f);
            }
        }
    }

}
