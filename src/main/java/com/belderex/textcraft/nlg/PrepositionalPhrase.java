/*
 * Renders and matches a preposition followed by a noun phrase: first the preposition word, then
 * the noun phrase's words.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.text.TextMatcher;

public class PrepositionalPhrase implements NlgObject, TextMatcher {

    private final Preposition preposition;
    private final NounPhrase nounPhrase;

    public PrepositionalPhrase(
            Preposition preposition,
            NounPhrase nounPhrase) {
        this.preposition = preposition;
        this.nounPhrase = nounPhrase;
    }

    @Override
    public String toString() {
        return preposition + " " + nounPhrase;
    }

    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {
        int idx = startIndex;
        if (idx >= words.length) return Result.createFailed();
        // Only the input word is lowercased. It must equal the preposition's string exactly, and
        // exactly one input word is checked.
        if (!words[idx].toLowerCase().equals(preposition.toString())) return Result.createFailed();
        idx++;
        Result nounMatch = nounPhrase.matches(words,idx,frame);
        if (!nounMatch.isMatch) return Result.createFailed();
        // One word for the preposition plus the noun phrase's words, counted from startIndex.
        return Result.createMatch(startIndex,1+nounMatch.numWordsMatched);
    }
}
