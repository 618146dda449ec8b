package com.belderex.textcraft.nlg;

import com.belderex.textcraft.text.TextMatcher;

/**
 * A linguistic expression with a noun in it.
 */
public interface NounPhrase extends TextMatcher, NlgObject {

    Number getNumber();

    Person getPerson();

    boolean isCountNoun();

    NounPhrase as(Number number);


    /**
     * getNumber must not be null; any number other than Plural counts as not plural.
     */
    default boolean isPlural() {
        return getNumber().equals(Number.Plural);
    }
}
