/*
 * A placeholder noun that gives the same fixed text, "an empty noun", as both its short phrase and
 * its verbose sentence. It ignores the perceiver, spacial relationship, frame and channel
 * entirely.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.SpacialRelationship;

public class EmptyNoun implements Noun {
    @Override
    public NounPhrase asPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship,
                                    Frame frame, PerceptionChannel channel) {
        return Nlg.autoNounPhrase("an empty noun");
    }
    
    @Override
    public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship,
                                            Frame frame, PerceptionChannel channel) {
        return Nlg.literalClauseSentence("an empty noun");
    }
    
    @Override
    public String toString() { return "EmptyNoun"; }
}
