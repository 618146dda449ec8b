/*
 * Models a base noun phrase followed by a prepositional phrase made of a preposition and its
 * object. Matching tries the base noun first and, when it matches, tries to extend the match over
 * the prepositional phrase that follows, which is optional. Only when the base noun fails and the
 * flag is set may the object match on its own. Number, person and countability come from the base
 * noun, and instances are made through the Builder.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.text.TextMatcher;

import java.util.Objects;

/** Handles matches when {@link #baseNounPhrase}, or {@link #objectOfPreposition}, match in a situation where
 * only one of these nouns would be correct in some context.
 * 
 * <p>Example: a bird on a branch</p>
 * 
 */
public final class NounPhraseWithPrepositionalPhrase implements NounPhrase {

    private final NounPhrase baseNounPhrase;
    private final Preposition preposition;
    private final NounPhrase objectOfPreposition;
    private final boolean matchAsObjectOfPreposition;
    /**
     * Built once in the constructor from the preposition and its object, and used for both
     * matching and toString.
     */
    private final PrepositionalPhrase prepositionalPhrase;

    private NounPhraseWithPrepositionalPhrase(
            NounPhrase baseNounPhrase, Preposition preposition, NounPhrase objectOfPreposition,
            boolean matchAsObjectOfPreposition) {
        this.baseNounPhrase = Objects.requireNonNull(baseNounPhrase);
        this.preposition = Objects.requireNonNull(preposition);
        this.objectOfPreposition = Objects.requireNonNull(objectOfPreposition);
        this.matchAsObjectOfPreposition = matchAsObjectOfPreposition;
        this.prepositionalPhrase = new PrepositionalPhrase(preposition,objectOfPreposition);
    }

    @Override
    public Number getNumber() {
        return baseNounPhrase.getNumber();
    }

    @Override
    public Person getPerson() {
        return baseNounPhrase.getPerson();
    }

    @Override
    public boolean isCountNoun() {
        return baseNounPhrase.isCountNoun();
    }

    @Override
    public NounPhrase as(Number number) {
        // Only the base noun changes number; the preposition's object keeps its own number.
        return new NounPhraseWithPrepositionalPhrase(
                baseNounPhrase.as(number), preposition, objectOfPreposition,
                matchAsObjectOfPreposition);
    }

    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {
        TextMatcher.Result baseMatch = baseNounPhrase.matches(words,startIndex,frame);
        if (baseMatch.isMatch) {
            int idx = startIndex + baseMatch.numWordsMatched;
            TextMatcher.Result prepositionalPhraseMatch = prepositionalPhrase.matches(words,idx,frame);
            // With no prepositional phrase after it, the base match alone counts.
            if (!prepositionalPhraseMatch.isMatch) return baseMatch;
            // Spans both parts; for example, ["bird","on","branch"] with a one-word base match and
            // a two-word prepositional phrase gives 3 words from startIndex.
            return TextMatcher.Result.createMatch(startIndex, baseMatch.numWordsMatched+prepositionalPhraseMatch.numWordsMatched);
        }
        
        // When the flag is set, input that names only the object, such as "branch", can match this
        // whole phrase.
        if (matchAsObjectOfPreposition) {
            TextMatcher.Result objectMatch = objectOfPreposition.matches(words,startIndex,frame);
            if (objectMatch.isMatch) return objectMatch;
        }

        return TextMatcher.Result.createFailed();
    }

    @Override
    public String toString() {
        return baseNounPhrase + " " + prepositionalPhrase;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private NounPhrase baseNounPhrase;
        private Preposition preposition;
        private NounPhrase objectOfPreposition;
        /**
         * Off by default, so the object alone does not match unless it is asked for.
         */
        private boolean matchAsObjectOfPreposition = false;

        public Builder setBaseNounPhrase(NounPhrase baseNounPhrase) {
            this.baseNounPhrase = baseNounPhrase;
            return this;
        }
        
        public Builder setPreposition(Preposition preposition) {
            this.preposition = preposition;
            return this;
        }

        public Builder setObjectOfPreposition(NounPhrase objectOfPreposition) {
            this.objectOfPreposition = objectOfPreposition;
            return this;
        }

        public Builder setMatchAsObjectOfPreposition(boolean matchAsObjectOfPreposition) {
            this.matchAsObjectOfPreposition = matchAsObjectOfPreposition;
            return this;
        }

        public NounPhraseWithPrepositionalPhrase build() {
            // Throws NullPointerException through the constructor's requireNonNull checks if the
            // base noun, preposition or object was never set.
            return new NounPhraseWithPrepositionalPhrase(
                    baseNounPhrase, preposition, objectOfPreposition, matchAsObjectOfPreposition);
        }
    }
}
