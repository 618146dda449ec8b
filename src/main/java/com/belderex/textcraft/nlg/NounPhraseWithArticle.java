/*
 * Adds a definite or indefinite article in front of a noun phrase when it is rendered. Number,
 * person and countability come from the wrapped phrase, and as keeps the article kind. a(...)
 * builds the indefinite form and the(...) the definite one.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class NounPhraseWithArticle implements NounPhrase {

    private final boolean isDefinite;
    private final NounPhrase nounPhrase;

    public NounPhraseWithArticle(boolean isDefinite, NounPhrase nounPhrase) {
        this.isDefinite = isDefinite;
        this.nounPhrase = nounPhrase;
    }

    public static NounPhrase a(NounPhrase nounPhrase) {
        return new NounPhraseWithArticle(false,nounPhrase);
    }

    public static NounPhrase the(NounPhrase nounPhrase) {
        return new NounPhraseWithArticle(true,nounPhrase);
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
        return new NounPhraseWithArticle(isDefinite,nounPhrase.as(number));
    }

    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {
        throw new NotImplementedException();
    }

    @Override
    public String toString() {
        if (nounPhrase == null) return "";
        
        String nounPhraseString = nounPhrase.toString();
        
        // A non-count noun phrase with an indefinite article is shown bare: if it renders as
        // "water", a(...) gives "water" while the(...) still gives "the water".
        if (!nounPhrase.isCountNoun() && !isDefinite) {
            return nounPhraseString;
        }
        
        if (isDefinite) return "the " + nounPhraseString;

        // For a countable, indefinite phrase, the article word comes from Articles.getAnForm,
        // which is given the rendered noun phrase.
        return Articles.getAnForm(nounPhraseString) + " " + nounPhraseString;
    }

}
