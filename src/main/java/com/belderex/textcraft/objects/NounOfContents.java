/*
 * Picks its delegate from all the nonintegral descendants of this noun, not just its direct
 * children. The subclass decides which noun to return.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.structure.StructureAlgorithms;

import java.util.ArrayList;
import java.util.List;

public abstract class NounOfContents extends AbstractDelegatingNoun {
    @Override protected Noun getDelegate(Noun perceiver, PerceptionChannel channel, Frame frame) {
        // Without a frame the subclass is still called, with an empty contents list and a null
        // frame, so it must handle both.
        if (frame == null) return getDelegateBasedOnContents(perceiver, new ArrayList<>(), frame);
        List<Noun> contents = new ArrayList<>(StructureAlgorithms.getNonintegralDescendentsOf(this, frame));
        return getDelegateBasedOnContents(perceiver, contents, frame);
    }

    protected abstract Noun getDelegateBasedOnContents(Noun perceiver, List<Noun> contents, Frame frame);
}
