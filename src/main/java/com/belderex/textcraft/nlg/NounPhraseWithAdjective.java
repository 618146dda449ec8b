/*
 * Puts an adjective in front of a noun phrase. Number, person and countability come from the noun
 * phrase alone, as changes only the noun's number and keeps the adjective, and toString joins the
 * two with one space.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;

import java.util.Objects;

public class NounPhraseWithAdjective implements NounPhrase {

    private final NounPhrase nounPhrase;
    private final AdjectivePhrase adjectivePhrase;

    public NounPhraseWithAdjective(AdjectivePhrase adjectivePhrase, NounPhrase nounPhrase) {
        this.adjectivePhrase = Objects.requireNonNull(adjectivePhrase);
        this.nounPhrase = Objects.requireNonNull(nounPhrase);
    }

    @Override
    public Number getNumber() {
        return nounPhrase.getNumber();
    }

    @Override
    public Person getPerson() {
        return nounPhrase.getPerson();
    }

    @Override
    public boolean isCountNoun() {
        return nounPhrase.isCountNoun();
    }

    @Override
    public NounPhrase as(Number number) {
        return new NounPhraseWithAdjective(adjectivePhrase,nounPhrase.as(number));
    }

    /**
     * The adjective may be left out. When the first word equals it, ignoring case, that word is
     * counted in the match. Otherwise the noun phrase must match from startIndex.
     */
    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {
        // A start past the last word can hold neither the adjective nor the noun, so the match
        // fails at once.
        if (words.length <= startIndex) return Result.createFailed();
        if (words[startIndex].toLowerCase().equals(adjectivePhrase.toString().toLowerCase())) {
            Result nounMatch = nounPhrase.matches(words,startIndex+1,frame);
            // Once the adjective word has matched, a failing noun is returned as it is, with no
            // retry that treats the first word as part of the noun.
            if (!nounMatch.isMatch) return nounMatch;
            // Counts the adjective word plus the noun's words; for example, ["red","ball"] with a
            // one-word noun match gives 2 words from startIndex.
            return Result.createMatch(startIndex,1+nounMatch.numWordsMatched);
        }
        return nounPhrase.matches(words,startIndex,frame);
    }

    @Override
    public String toString() {
        return adjectivePhrase.toString() + " " + nounPhrase.toString();
    }
}
