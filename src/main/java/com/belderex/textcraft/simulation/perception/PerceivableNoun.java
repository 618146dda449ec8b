package com.belderex.textcraft.simulation.perception;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.SpacialRelationship;

/**
 * A noun's description as seen by a given perceiver, relationship, frame and channel.
 */
public interface PerceivableNoun {
    /** How a perceiver specifically perceives this noun */
    NounPhrase asPerceivedBy(Noun perceiver, SpacialRelationship relationship, Frame frame, PerceptionChannel channel);
    
    /** Verbose description. */
    Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship relationship, Frame frame, PerceptionChannel channel);

    /**
     * Passes a null relationship, so implementations must accept one.
     */
    default NounPhrase asPerceivedBy(Noun perceiver, Frame frame, PerceptionChannel channel) {
	return asPerceivedBy(perceiver, null, frame, channel);
    }

    default Sentences asVerboselyPerceivedBy(Noun perceiver, Frame frame, PerceptionChannel channel) {
	return asVerboselyPerceivedBy(perceiver, null, frame, channel);
    }

    /** Generic description for a noun. This is not a perceiver-specific description. The word "young" would be
     * reasonable here and "old" or "fireproof" would not be reasonable. */
    default NounPhrase getContextFreeDescription() { return asPerceivedBy(null, null, null, PerceptionChannel.DEFAULT); }

    /** Perceived description based on generic perception */
    default NounPhrase getDefaultPerception(Frame frame) { return asPerceivedBy(null, null, frame, PerceptionChannel.DEFAULT); }
}
