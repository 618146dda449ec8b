/*
 * Holds the number-independent parts of a noun phrase, so that SimpleNounPhrase instances of
 * different number can share one copy. Fields are final, but both lists are stored as given rather
 * than copied, and either list may be null.
 */
package com.belderex.textcraft.nlg;

import java.io.Serializable;
import java.util.List;

class SimpleNounPhraseData implements Serializable {
    final String singularNounString;
    final String pluralNounString;
    final List<AdjectivePhrase> adjectivePhrases;
    final boolean isCountNoun;
    final Person person;
    final List<NounPhrase> alternativeMatchableNounPhrases;

    SimpleNounPhraseData(
            String singularNounString,
            String pluralNounString,
            List<AdjectivePhrase> adjectivePhrases,
            boolean isCountNoun,
            Person person,
            List<NounPhrase> alternativeMatchers) {
        this.singularNounString = singularNounString;
        this.pluralNounString = pluralNounString;
        this.adjectivePhrases = adjectivePhrases;
        this.isCountNoun = isCountNoun;
        this.person = person;
        this.alternativeMatchableNounPhrases = alternativeMatchers;
    }

}
