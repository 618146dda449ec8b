/*
 * Static factory for NLG objects. It parses plain strings into simple noun phrases, optionally
 * with alternative matchable forms given as singular/plural pairs. It also wraps strings,
 * adjectives, verbs and clauses into the concrete phrase and sentence types.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.text.Text;

public final class Nlg {

    private Nlg() { }

    // auto NPs
    public static NounPhrase autoNounPhrase(String fullString) {
        // Null gives null, while a non-null string with no words makes autoNounPhraseBuilder
        // throw.
        if (fullString==null)
            return null;
        return autoNounPhraseBuilder(fullString).build();
    }

    public static NounPhrase autoNounPhrase(String fullString, String pluralNounString, String... alternatives) {
        SimpleNounPhrase.Builder builder = autoNounPhraseBuilder(fullString)
                .setPlural(pluralNounString);
        if (alternatives != null) {
            // Alternatives are read two at a time as (phrase, plural). An odd count throws on the
            // last unpaired entry, discarding the builder. For example {"hound", "hounds"} adds
            // one alternative phrase.
            for (int i=0; i<alternatives.length; i+=2) {
                String autoString = alternatives[i];
                if (alternatives.length <= i+1)
                    throw new IllegalArgumentException("Alternative matchables must be passed in in the form  auto-string, plural, auto-string, plural...");
                String plural = alternatives[i + 1];
                // The recursive call passes no varargs, which arrives as an empty array, so the
                // loop does not run and recursion stops.
                builder.addAlternativeMatchableNounPhrase(autoNounPhrase(autoString, plural));
            }
        }

        return builder.build();
    }

    public static SimpleNounPhrase.Builder autoNounPhraseBuilder(String fullString) {
        SimpleNounPhrase.Builder builder = SimpleNounPhrase.builder();
        String[] words = Text.parseIntoWords(fullString);

        if (words.length == 0)
            throw new IllegalArgumentException("Cannot parse string into a noun phrase: \"" + fullString + "\".");

        int idx = 0;
        // Only a leading "a" or "an" marks a count noun and is dropped; any other first word is
        // kept and treated as an adjective.
        if (Articles.isIndefiniteArticle(words[idx])) {
            builder.setIsCountNoun(true);
            ++idx;
        } else
            builder.setIsCountNoun(false);


        // Every remaining word except the last becomes an adjective and the last is the singular
        // noun. "a rusty iron key" gives a count noun with adjectives rusty and iron and singular
        // key.
        for (; idx<words.length-1; ++idx) {
            builder.addAdjective(Nlg.pureAdjective(words[idx]));
        }

        builder.setSingular(words[words.length-1]);

        return builder;
    }


    // pure pieces of NLG grammar
    public static AdjectivePhrase pureAdjective(String adjective) {
        return new PureAdjectivePhrase(adjective);
    }

    public static VerbPhrase pureVerb(String secondPersonSingular, String secondPersonPlural, String thirdPersonSingular, String thirdPersonPlural) {
        return new PureVerbPhrase(secondPersonSingular, secondPersonPlural, thirdPersonSingular, thirdPersonPlural);
    }


    // sentences
    public static Sentences simpleSentence(NounPhrase subject, VerbPhrase verb) {
        return SingleClauseSentence.create( SimpleClause.create(subject, verb) );
    }

    public static Sentences simpleSentence(NounPhrase subject, VerbPhrase verb, NounPhrase object) {
        return SingleClauseSentence.create( SimpleClause.create(subject, new VerbPhraseWithObject(verb, object)) );
    }

    /**
     * Wraps the string as-is. literalClauseSentence instead wraps it as a clause inside a
     * one-clause sentence.
     */
    public static Sentences literalSentences(String literal) {
        return new PureSentences(literal);
    }

    public static IndependentClause literalClause(String literal) {
        return new PureIndependentClause(literal);
    }

    public static Sentences literalClauseSentence(String literal) {
        return SingleClauseSentence.create(new PureIndependentClause(literal));
    }

}
