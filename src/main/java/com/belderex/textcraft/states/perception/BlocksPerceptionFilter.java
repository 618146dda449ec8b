/*
 * Replaces any perceived noun with a placeholder noun whose phrase and sentence descriptions are
 * both null.
 */
package com.belderex.textcraft.states.perception;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.SpacialRelationship;

public class BlocksPerceptionFilter implements PerceptionFilter {
    @Override
    public Noun getFilteredPerception(Noun source, Frame frame) {
        // The source and frame are ignored, and a new placeholder is built on each call.
        return new NullNoun();
    }
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
    /**
     * Both description methods return null, whatever perceiver, relationship, frame or channel
     * they are given.
     */
    public static final class NullNoun implements Noun {
        @Override
        public NounPhrase asPerceivedBy(Noun perciever, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel perceptionChannel) {
            return null;
        }
        @Override
        public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel perceptionChannel) {
            return null;
        }
    }
}
