/*
 * Defines a verb phrase that can be re-inflected for a person and number.
 */
package com.belderex.textcraft.nlg;

public interface VerbPhrase extends NlgObject {
    VerbPhrase as(Person person, Number number);
    
    /**
     * Takes agreement from the given noun phrase's person and number.
     */
    default VerbPhrase matchingSubject(NounPhrase nounPhrase) {
        return as(nounPhrase.getPerson(), nounPhrase.getNumber());
    }
}
