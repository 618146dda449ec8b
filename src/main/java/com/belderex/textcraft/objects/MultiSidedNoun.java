/*
 * Chooses which noun describes it from the spacial relationship of the viewer, falling back to a
 * default delegate stored under the null key. The builder collects the entries, and build copies
 * them into the noun's own map.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.SpacialRelationship;

import java.util.HashMap;
import java.util.Map;

public final class MultiSidedNoun implements Noun {
    private final Map<SpacialRelationship, Noun> delegateMap = new HashMap<>();
    
    private MultiSidedNoun(Builder builder) {
        // The map is copied, so calling the builder again after build does not change nouns that
        // were already built.
        this.delegateMap.putAll(builder.delegateMap);
    }
    
    @Override
    public NounPhrase asPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship,
                                    Frame frame, PerceptionChannel channel) {
        return getDelegate(spacialRelationship).asPerceivedBy(perceiver, spacialRelationship, frame, channel);
    }
    
    @Override
    public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship,
                                            Frame frame, PerceptionChannel channel) {
        return getDelegate(spacialRelationship).asVerboselyPerceivedBy(perceiver, spacialRelationship, frame, channel);
    }
    
    private Noun getDelegate(SpacialRelationship spacialRelationship) {
        // An unregistered relationship, or a null one, falls back to the default. For example,
        // builder(plain).asViewedFacing(R, front) gives front for R and plain for any other
        // relationship. A null delegate makes the perception calls throw.
        return delegateMap.getOrDefault(spacialRelationship, delegateMap.get(null));
    }
    
    public static Builder builder(Noun defaultDelegate) {
        return new Builder(defaultDelegate);
    }
    
    public final static class Builder {
        private Map<SpacialRelationship, Noun> delegateMap = new HashMap<>();
        
        private Builder(Noun defaultDelegate) {
            this.delegateMap.put(null, defaultDelegate);
        }
        
        /**
         * Registering the same relationship twice keeps the later noun. Passing null as the
         * relationship replaces the default.
         */
        public Builder asViewedFacing(SpacialRelationship spacialRelationship, Noun noun) {
            this.delegateMap.put(spacialRelationship, noun);
            return this;
        }
        
        public MultiSidedNoun build() {
            return new MultiSidedNoun(this);
        }
    }      
}
