/*
 * Describes a group of nouns as one phrase by perceiving each member and combining the phrases
 * with GroupedCollectionNounPhrase, in list order.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.GroupedCollectionNounPhrase;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.SpacialRelationship;

import java.util.List;
import java.util.stream.Collectors;

public class GroupedCollectionNoun implements Noun {
    private final List<Noun> nouns;
    
    public GroupedCollectionNoun(List<Noun> nouns) {
        // Keeps the caller's list reference, so later changes to that list show up in later
        // descriptions; a null list fails only when the noun is perceived.
        this.nouns = nouns;
    }
    
    @Override
    public NounPhrase asPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship,
                                    Frame frame, PerceptionChannel channel) {
        return GroupedCollectionNounPhrase.create(nouns.stream().map(x -> x.asPerceivedBy(perceiver, spacialRelationship, frame, channel)).collect(Collectors.toList()));
    }
    
    @Override
    public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship,
                                            Frame frame, PerceptionChannel channel) {
        throw new RuntimeException("not implemented");
    }            
}
