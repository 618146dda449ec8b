/*
 * Wraps each perceived noun so that it is described as if through the blind channel.
 * getFilteredPerception puts the source inside a private wrapper. Both description methods of the
 * wrapper pass every argument on to the wrapped noun, except the channel, which is replaced by
 * PerceptionChannel.BLIND. What a blind perceiver ends up with is decided by the wrapped noun
 * itself.
 */
package com.belderex.textcraft.states.perception;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.SpacialRelationship;

import java.util.Objects;

public class BlocksVisionPerceptionFilter implements PerceptionFilter {
    @Override
    public Noun getFilteredPerception(Noun source, Frame frame) {
        return new BlindNoun(source);
    }
    private static final class BlindNoun implements Noun {
        private final Noun delegate;
        private BlindNoun(Noun delegate) {
            // A null source fails here, when the filter is applied, rather than later when the
            // wrapper is described.
            this.delegate = Objects.requireNonNull(delegate);
        }
        @Override
        public NounPhrase asPerceivedBy(Noun perciever, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel perceptionChannel) {
            // The channel the caller passed is discarded in favour of BLIND.
            return delegate.asPerceivedBy(perciever, spacialRelationship, frame, PerceptionChannel.BLIND);
        }
        @Override
        public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel perceptionChannel) {
            return delegate.asVerboselyPerceivedBy(perceiver, spacialRelationship, frame, PerceptionChannel.BLIND);
        }
    }
}
