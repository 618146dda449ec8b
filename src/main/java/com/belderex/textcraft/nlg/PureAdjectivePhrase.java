/*
 * An adjective held as a literal string, rendered as it is and matched as one whole word.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;

public class PureAdjectivePhrase implements AdjectivePhrase {

    private final String adjectiveString;

    public PureAdjectivePhrase(String adjectiveString) {
        this.adjectiveString = adjectiveString;
    }
    
    @Override
    public String toString() {
        return adjectiveString;
    }

    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {
        if (startIndex >= words.length) return Result.createFailed();
        // Both sides are lowercased, so "Red" in the input matches an adjective stored as "red",
        // and the reverse also holds.
        if (words[startIndex].toLowerCase().equals(adjectiveString.toLowerCase())) {
            return Result.createMatch(startIndex,1);
        }
        return Result.createFailed();
    }
    
}
