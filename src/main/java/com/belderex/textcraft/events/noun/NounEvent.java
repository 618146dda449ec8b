/*
 * Base for events about one noun. The public asPerceivedBy returns null unless the perceiver has
 * some perception of the noun. Otherwise it traces perception between perceiver and noun, takes
 * the final entrance relationship from that trace, and passes it with the noun to the abstract
 * overload, where subclasses build the sentences.
 */
package com.belderex.textcraft.events.noun;

import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.light.PerceptionTracePathAlgorithm;
import com.belderex.textcraft.states.position.SpacialRelationship;

import java.util.Objects;

/**
 * An NounEvent is an Event that is about some thing.  It therefore defers some functions to that
 * thing's class, which is defined to be a sub-class of Noun.
 */
public abstract class NounEvent<T extends Noun> implements Event {

    private final T noun;

    public NounEvent (T noun_) {
        // A null noun is rejected here with a NullPointerException, so later calls use the field
        // without checks.
        noun = Objects.requireNonNull(noun_);
    }
    
    /**
     * Subclass hook, reached only after the perception check passes.
     */
    protected abstract Sentences asPerceivedBy(Perceiver perceiver, Noun noun, SpacialRelationship srFinalEntrance, Frame frameDuringDiffusion, PerceptionChannel channelChangedOrNull);
    
    public T getNoun () {
        return noun;
    }
    
    @Override
    public Sentences asPerceivedBy (Perceiver perceiver, Frame frameDuringDiffusion, PerceptionChannel channelChangedOrNull) {
        if (perceiver.getPerceptionOf(noun, frameDuringDiffusion) == null) return null;

        PerceptionTracePathAlgorithm algToFindTracePath = new PerceptionTracePathAlgorithm();
        algToFindTracePath.tracePerceptionBetween(perceiver, noun, frameDuringDiffusion);
        SpacialRelationship finalEntrance = algToFindTracePath.getFinalEntranceSpacialRelationship();

        return asPerceivedBy(perceiver, noun, finalEntrance,
                        frameDuringDiffusion, channelChangedOrNull);
    }
    
}
