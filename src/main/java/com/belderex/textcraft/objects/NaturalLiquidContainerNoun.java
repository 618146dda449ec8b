/*
 * A liquid container whose contents read as "full of" rather than "of". When it is empty it shows
 * no adjective and adds no empty sentence.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithPrepositionalPhrase;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

import java.util.ArrayList;

public class NaturalLiquidContainerNoun extends LiquidContainerNoun {
    public NaturalLiquidContainerNoun(Noun containerDelegateNoun) {
        super(containerDelegateNoun);
    }
    
    @Override
    protected NounPhrase getFullPerception(Noun perceiver, PerceptionChannel channel,
            Frame frame, NounPhrase containerPerception, ArrayList<Noun> contents) {
        return
            NounPhraseWithPrepositionalPhrase.builder()
            .setBaseNounPhrase(containerPerception)
            .setPreposition(Prepositions.full_of)
            .setObjectOfPreposition(contents.get(0).asPerceivedBy(perceiver, null, frame, channel))
            .setMatchAsObjectOfPreposition(false)
            .build();        
    }
    
    @Override
    protected NounPhrase getEmptyPerception(NounPhrase containerPerception) {
        // The phrase stays unmarked when empty, so the bare container phrase is shown without
        // "empty".
        return containerPerception;
    }
    
    @Override
    protected Sentences getVerboseEmptySentences(Noun perceiver, PerceptionChannel channel, Frame frame) {
        // Returning null leaves the contents sentence out. The parent passes this null value to
        // MultipleSentences.builder().add.
        return null;
    }
}
