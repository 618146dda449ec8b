/*
 * Forwards both perception calls to a delegate noun chosen by the subclass's getDelegate, passing
 * every argument through unchanged. The delegate is looked up again on every call, so the
 * description can follow the current frame, perceiver and channel. A null delegate would make
 * either call throw.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.SpacialRelationship;

public abstract class AbstractDelegatingNoun implements Noun {
    @Override
    public NounPhrase asPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship,
                                    Frame frame, PerceptionChannel channel) {
        return getDelegate(perceiver, channel, frame).asPerceivedBy(perceiver, spacialRelationship, frame, channel);
    }
    
    @Override
    public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship,
                                            Frame frame, PerceptionChannel channel) {
        return getDelegate(perceiver, channel, frame).asVerboselyPerceivedBy(perceiver, spacialRelationship, frame, channel);
    }        

    protected abstract Noun getDelegate(Noun perceiver, PerceptionChannel channel, Frame frame);
}
