/*
 * Wraps another noun phrase so input can match it in either number. matches first tries the
 * wrapped phrase as it is and, only if that fails, retries it converted to the other number.
 * Number, person, countability and the rendered string all come from the wrapped phrase. as wraps
 * the converted phrase again, so the lenient matching survives changes of number.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.text.TextMatcher;

import java.util.Objects;

/** Wraps the given NounPhrase, but also matches the noun in plural (if singular) or singular (if plural).
 */ 
public class NounPhraseAlsoMatchingPlural implements NounPhrase {

    private final NounPhrase delegate;

    private NounPhraseAlsoMatchingPlural(NounPhrase delegate) {
        this.delegate = Objects.requireNonNull(delegate);
    }

    public static NounPhraseAlsoMatchingPlural create(NounPhrase delegate) {
        // A null delegate gives null here, while the constructor rejects null with requireNonNull.
        if (delegate == null) return null;
        return new NounPhraseAlsoMatchingPlural(delegate);
    }
    
    @Override
    public Number getNumber() {
        return delegate.getNumber();
    }

    @Override
    public Person getPerson() {
        return delegate.getPerson();
    }

    @Override
    public boolean isCountNoun() {
        return delegate.isCountNoun();
    }

    @Override
    public NounPhrase as(Number number) {
        return new NounPhraseAlsoMatchingPlural(delegate.as(number));
    }

    @Override
    public TextMatcher.Result matches(String[] words, int startIndex, Frame frame) {
        TextMatcher.Result match = delegate.matches(words,startIndex,frame);
        if (match.isMatch) return match;

        NounPhrase matchMe =
            (delegate.isPlural()) ?
            delegate.as(Number.Singular) : delegate.as(Number.Plural)
            ;

        return matchMe.matches(words,startIndex,frame);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
    
}
