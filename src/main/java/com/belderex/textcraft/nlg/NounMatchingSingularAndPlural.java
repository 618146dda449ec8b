package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.SpacialRelationship;

/**
 * A delegate that wraps a Noun and makes it display itself using a noun phrase that
 * can match to both singular and plural number.
 */
public class NounMatchingSingularAndPlural implements Noun {

    private final Noun delegate;

    public NounMatchingSingularAndPlural(Noun delegate) {
        this.delegate = delegate;
    }

    @Override
    public NounPhrase asPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel channel) {
        // Only the short noun phrase is wrapped so that it matches plural too; the verbose
        // description passes straight through.
        return NounPhraseAlsoMatchingPlural.create(delegate.asPerceivedBy(perceiver, spacialRelationship, frame, channel));
    }

    @Override
    public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel channel) {
        return delegate.asVerboselyPerceivedBy(perceiver, spacialRelationship, frame, channel);
    }
}
