/*
 * Pairs two separate noun phrases, one for the singular and one for the plural, with a number that
 * picks between them. toString and matches use only the phrase for the current number, while
 * person and countability always come from the singular phrase. as keeps both phrases and changes
 * only the selected number.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;

/** Replaces the plural-string for a noun phrase with the provided plural-string.
 *
 */ 
public class NounPhraseWithAlternatePlural implements NounPhrase {

    private final NounPhrase singluarNounPhrase;
    private final NounPhrase pluralNounPhrase;
    private final Number number;

    public NounPhraseWithAlternatePlural(NounPhrase singluarNounPhrase, NounPhrase pluralNounPhrase) {
        // Defaults to the singular form.
        this(singluarNounPhrase, pluralNounPhrase, Number.Singular);
    }
    
    public NounPhraseWithAlternatePlural(NounPhrase singluarNounPhrase, NounPhrase pluralNounPhrase, Number number) {
        // Each phrase is forced into its own number with as, so the singular slot never holds a
        // plural phrase and the plural slot never holds a singular one, whatever the caller
        // passes.
        if (singluarNounPhrase.getNumber().equals(Number.Plural)) {
            singluarNounPhrase = singluarNounPhrase.as(Number.Singular);
        }
        this.singluarNounPhrase = singluarNounPhrase;
        
        if (pluralNounPhrase.getNumber().equals(Number.Singular)) {
            pluralNounPhrase = pluralNounPhrase.as(Number.Plural);
        }
        this.pluralNounPhrase = pluralNounPhrase;

        this.number = number;
    }
    
    @Override
    public Number getNumber() {
        return number;
    }

    @Override
    public Person getPerson() {
        return singluarNounPhrase.getPerson();
    }

    @Override
    public boolean isCountNoun() {
        return singluarNounPhrase.isCountNoun();
    }

    @Override
    public NounPhrase as(Number number) {
        return new NounPhraseWithAlternatePlural(singluarNounPhrase, pluralNounPhrase, number);
    }

    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {
        // Any number other than Singular, null included, selects the plural phrase.
        if (number == Number.Singular) {
            return singluarNounPhrase.matches(words,startIndex,frame);
        } else {
            return pluralNounPhrase.matches(words,startIndex,frame);
        }
    }

    @Override
    public String toString() {
        if (number == Number.Singular) {
            return singluarNounPhrase.toString();
        } else {
            return pluralNounPhrase.toString();
        }
    }
    
}
