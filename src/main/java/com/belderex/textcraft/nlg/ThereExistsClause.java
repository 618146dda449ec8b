/*
 * Renders an existential clause: the there-word, a form of to be and the subject, optionally
 * followed by a preposition and its object. The subject's number drives agreement: the there
 * pronoun is converted to that number, and the verb is inflected for that pronoun's person and
 * number rather than the subject's.
 */
package com.belderex.textcraft.nlg;

public class ThereExistsClause implements IndependentClause {
    
    private final NounPhrase thereWord = Pronouns.there;
    private final NounPhrase subject;
    private final Preposition preposition;
    private final NounPhrase objectOfPreposition;
    
    public ThereExistsClause(NounPhrase subject) {
        this.subject = subject;
        this.preposition = null;
        this.objectOfPreposition = null;
    }

    public ThereExistsClause(NounPhrase subject, Preposition preposition, NounPhrase objectOfPreposition) {
        this.subject = subject;
        this.preposition = preposition;
        this.objectOfPreposition = objectOfPreposition;
    }
    
    @Override
    public String toString() {
        Number number = subject.getNumber();
        NounPhrase thereWordForm = this.thereWord.as(number);
        VerbPhrase toBeForm = Verbs.toBe.as(thereWordForm.getPerson(), number);
        String clause = (
                thereWordForm + " " +
                toBeForm + " " +
                subject);
        // The one-argument constructor leaves the preposition null, so only the three space-joined
        // parts are returned and objectOfPreposition is never read.
        if(preposition == null) {
            return clause;
        }
        String prepositionalPhrase = preposition + " " + objectOfPreposition;
        return clause + " " + prepositionalPhrase;
    }
    
}
