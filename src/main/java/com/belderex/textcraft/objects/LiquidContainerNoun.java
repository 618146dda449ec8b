/*
 * Builds its short phrase from the wrapped container's phrase plus the nonintegral children found
 * in StructureState. Its verbose form joins the container's own sentences with a contents sentence
 * built from PositionState children. Subclasses change the wording through three protected hooks.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithAdjective;
import com.belderex.textcraft.nlg.NounPhraseWithPrepositionalPhrase;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.PureAdjectivePhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.structure.StructureState;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

/** Describes itself through a container noun, adding its first content
    (like "bottle of wine") or "empty" when it holds nothing. Only the
    default perception channel is described. */
public class LiquidContainerNoun implements Noun {
    private final Noun containerDelegateNoun;

    public LiquidContainerNoun(Noun containerDelegateNoun) {
        this.containerDelegateNoun = Objects.requireNonNull(containerDelegateNoun);
    }
    
    public NounPhrase asPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship, Frame frame,
                                    PerceptionChannel channel) {
        // For any channel other than DEFAULT, null is returned before the delegate is asked, so
        // this noun is silent on other channels.
        if (channel != PerceptionChannel.DEFAULT) return null;
        NounPhrase containerPerception = containerDelegateNoun.asPerceivedBy(perceiver, spacialRelationship, frame, channel);
        if (containerPerception == null) return null;
        // Without a frame there is no structure to query, so the bare container phrase is
        // returned, with neither "empty" nor contents.
        if (frame == null) return containerPerception;
        Set<Noun> children = StructureState.getNonintegralChildren(this, frame);
        if (children == null || children.isEmpty()) return getEmptyPerception(containerPerception);
        // The set is copied into a list so that its first element can be taken. Which child counts
        // as first follows the set's iteration order.
        ArrayList<Noun> contents = new ArrayList<Noun>(children);
        return getFullPerception(perceiver, channel, frame, containerPerception, contents);
    }
    
    protected NounPhrase getFullPerception(Noun perceiver, PerceptionChannel channel,
            Frame frame, NounPhrase containerPerception, ArrayList<Noun> contents) {
        // Only the first content is described. For example, with two children it reads
        // "<container> of <first child>", and the other child is left out. The content is
        // perceived with a null spacial relationship.
        return
            NounPhraseWithPrepositionalPhrase.builder()
            .setBaseNounPhrase(containerPerception)
            .setPreposition(Prepositions.of)
            .setObjectOfPreposition(contents.get(0).asPerceivedBy(perceiver, null, frame, channel))
            .setMatchAsObjectOfPreposition(false)
            .build();
    }
    
    protected NounPhrase getEmptyPerception(NounPhrase containerPerception) {
        return new NounPhraseWithAdjective(new PureAdjectivePhrase("empty"), containerPerception);
    }
    
    protected Sentences getVerboseEmptySentences(Noun perceiver, PerceptionChannel channel, Frame frame) {
        return Nlg.literalSentences("It is empty.");
    }
    
    public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship, Frame frame,
                                            PerceptionChannel channel) {
        if (channel != PerceptionChannel.DEFAULT) return null;
        Sentences containerDescription = containerDelegateNoun.asVerboselyPerceivedBy(perceiver, spacialRelationship, frame, channel);
        // The children come from PositionState here, not from the StructureState nonintegral
        // children used by the short form, so the two forms can see different sets.
        Set<Noun> children = PositionState.get(frame).getChildren(this);
        
        Sentences contentsDescription = null;
        if (children == null || children.isEmpty()) {
            contentsDescription = getVerboseEmptySentences(perceiver, channel, frame);
        }
        else {
            ArrayList<Noun> contents = new ArrayList<Noun>(children);
            // The NounPhrase objects are joined into the text through string concatenation, giving
            // "This <container> contains <first child>.".
            contentsDescription =
                Nlg.literalSentences("This " + containerDelegateNoun.asPerceivedBy(perceiver, spacialRelationship, frame, channel) + " contains " +
                                     contents.get(0).asPerceivedBy(perceiver, spacialRelationship, frame, channel) + ".");
        }
        // The container's verbose description comes first and the contents sentence follows it.
        return MultipleSentences.builder().add(containerDescription).add(contentsDescription).build();
    }    
}
