/*
 * Renders a subject noun phrase followed by a verb phrase made to agree with it; both parts are
 * required to be non-null.
 */
package com.belderex.textcraft.nlg;

import java.util.Objects;

public class SimpleClause implements IndependentClause {

    private final NounPhrase subject;
    private final VerbPhrase verbPhrase;

    private SimpleClause(NounPhrase subject, VerbPhrase verbPhrase) {
        this.subject = Objects.requireNonNull(subject);
        this.verbPhrase = Objects.requireNonNull(verbPhrase);
    }

    public static SimpleClause create(NounPhrase subject, VerbPhrase verbPhrase) {
        return new SimpleClause(subject, verbPhrase);
    }
    
    @Override
    public String toString() {
        // The verb phrase is rendered through matchingSubject with the subject and joined to it
        // with one space.
        return subject + " " + verbPhrase.matchingSubject(subject);
    }
}
