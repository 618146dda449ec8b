/*
 * Pairs a verb phrase with a noun phrase object and rejects null for either. Re-inflecting changes
 * only the verb and keeps the same object, and rendering joins the two with a single space.
 */
package com.belderex.textcraft.nlg;

import java.util.Objects;

public class VerbPhraseWithObject implements VerbPhrase {
    
    private final VerbPhrase verb;
    private final NounPhrase object;
    
    public VerbPhraseWithObject(VerbPhrase verb, NounPhrase object) {
        this.verb = Objects.requireNonNull(verb);
        this.object = Objects.requireNonNull(object);
    }
    
    @Override
    public VerbPhrase as(Person person, Number number) {
        return new VerbPhraseWithObject(
                verb.as(person, number),
                object);
    }

    @Override
    public String toString() {
        return verb.toString() + " " + object.toString();
    }
    
}
