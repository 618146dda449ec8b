/*
 * Represents one noun with optional adjectives, renders it as text in singular or plural, and
 * recognises it in an array of words. Each instance pairs a fixed number with a
 * SimpleNounPhraseData that several instances can share: as() swaps only the number and reuses the
 * data, while Builder and builder(SimpleNounPhrase) assemble new data. matches() first runs every
 * alternative matcher, then scans an optional article, any run of adjectives and finally the noun
 * word, and returns whichever of the two outcomes covers more words.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.text.Text;
import com.belderex.textcraft.text.TextMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class SimpleNounPhrase implements NounPhrase {

    private final SimpleNounPhraseData data;
    private final Number number;

    /**
     * Used only by create(): adjectives and alternatives stay null rather than empty, which is why
     * matchAdjective, hasAdjectives and matches() test for null.
     */
    private SimpleNounPhrase(String singularNounString, String pluralNounString, Number number) {
        this.data = new SimpleNounPhraseData(
                singularNounString,
                pluralNounString,
                null,
                true,
                Person.ThirdPerson,
                null);
        this.number = number;
    }

    /**
     * The builder's adjective and alternative lists are handed over by reference, so adding to a
     * Builder after build() also changes phrases it already built.
     */
    private SimpleNounPhrase(Builder builder) {
        this.data = new SimpleNounPhraseData(
                builder.singularNounString,
                builder.pluralNounString,
                builder.adjectivePhrases,
                builder.isCountNoun,
                builder.person,
                builder.alternativeMatchableNounPhrases);
        this.number = builder.number;
    }

    /**
     * Lets as() produce a phrase of another number that shares the same data object instead of
     * copying it.
     */
    private SimpleNounPhrase(SimpleNounPhraseData data, Number number) {
        this.data = data;
        this.number = number;
    }

    public static SimpleNounPhrase create(String word, String pluralWord) {
        return new SimpleNounPhrase(word, pluralWord, Number.Singular);
    }

    @Override
    public Number getNumber() {
        return number;
    }

    @Override
    public Person getPerson() {
        return data.person;
    }

    @Override
    public boolean isCountNoun() {
        return data.isCountNoun;
    }

    /**
     * Returns this when the number already agrees, otherwise a new phrase over the same data.
     * Converting to plural throws IllegalStateException when no plural word was supplied;
     * converting to singular has no such check.
     */
    @Override
    public NounPhrase as(Number number) {
        if (this.number == number) {
            return this;
        }
        if (number == Number.Singular) {
            return new SimpleNounPhrase(data, Number.Singular);
        } else {
            if (data.pluralNounString == null) {
                throw new IllegalStateException("Simple noun cannot be converted to plural."
                        + "  No plural version supplied.");
            }
            return new SimpleNounPhrase(data, Number.Plural);
        }
    }

    @Override
    public String toString() {
        // Adjectives come first, each rendered by its own toString and joined by
        // Text.connectWithSpaces, then one space, then the noun form chosen by this phrase's
        // number.
        StringBuilder str = new StringBuilder();
        if (hasAdjectives()) {
            str.append(Text.connectWithSpaces(data.adjectivePhrases.stream()
                    .map(adj -> adj.toString())
                    .collect(Collectors.toList())));
            str.append(" ");
        }
        str.append(isPlural() ? data.pluralNounString : data.singularNounString);
        return str.toString();
    }

    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {

        // allows the alterantive matchers some precedence over recursively
        // matching adjectives.
        Result alternativeResult = null;
        // Every alternative is tried at the same start position; when more than one matches, the
        // last matching one in list order is kept, not the longest.
        if (data.alternativeMatchableNounPhrases != null) {
            for (TextMatcher matcher : data.alternativeMatchableNounPhrases) {
                Result result = matcher.matches(words, startIndex, frame);
                if (result.isMatch) {
                    alternativeResult = result;
                }
            }
        }

        // Past the end there is no word to read, so this returns a failure even when an
        // alternative matcher reported a match above.
        if (startIndex >= words.length) {
            return Result.createFailed();
        }

        int idx = startIndex;
        String currWord = words[idx].toLowerCase();

        // handle optional article
        if (Articles.isArticle(currWord.toLowerCase())) {
            // The article is skipped but still counted, because the match length below is measured
            // from startIndex rather than from the noun.
            idx++;
        }

        // try to match everything from the current position until something does
        // not match.
        // the base case is that the noun following the article matches.
        Result result = null;
        // Each pass either ends on the noun or consumes one adjective match, which may span
        // several words. For ["the","red","ball"] from index 0 with adjective "red" and noun
        // "ball", idx goes 0 to 1 past the article, then 1 to 2 past "red", and "ball" yields a
        // match of length (2 - 0) + 1 = 3.
        while (idx < words.length) {
            currWord = words[idx].toLowerCase();

            // try to match the noun
            {
                // The comparison ignores case on both sides, and only the form for this phrase's
                // number is accepted, so a singular phrase does not match its plural word.
                String nounStringToMatch = isPlural() ? data.pluralNounString : data.singularNounString;
                if (currWord.equals(nounStringToMatch.toLowerCase())) {
                    final int matchLen = (idx - startIndex) + 1;
                    result = Result.createMatch(startIndex, matchLen);
                    break;
                }
            }

            // try to match the adjective
            Result adjMatchResult = matchAdjective(words, idx, frame);
            // A word that is neither the noun nor a matching adjective ends the scan without a
            // noun result.
            if (adjMatchResult.isMatch == false) {
                break;
            } else {
                idx += adjMatchResult.numWordsMatched;
            }
        }

        // Combines both outcomes: a strictly longer alternative match wins, and on equal length
        // the adjective/noun result is preferred.
        if (result == null) {
            if (alternativeResult == null) {
                return Result.createFailed();
            } else {
                return alternativeResult;
            }
        } else {
            if (alternativeResult == null) {
                return result;
            } else {
                if (alternativeResult.numWordsMatched > result.numWordsMatched) {
                    return alternativeResult;
                } else {
                    // adjective/noun has precedence
                    return result;
                }
            }
        }
    }

    /**
     * Adjectives are tried in list order and the first one matching at idx is returned, so an
     * earlier adjective shadows a later one that would have matched more words.
     */
    private Result matchAdjective(String[] words, int idx, Frame frame) {
        if (data.adjectivePhrases == null) {
            return Result.createFailed();
        }
        for (AdjectivePhrase adj : data.adjectivePhrases) {
            Result result = adj.matches(words, idx, frame);
            if (result.isMatch) {
                return result;
            }
        }
        return Result.createFailed();
    }

    private boolean hasAdjectives() {
        return (data.adjectivePhrases != null && data.adjectivePhrases.size() != 0);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the phrase's fields into a fresh Builder; adjectives and alternatives are added to
     * the builder's own lists, so later changes to the builder do not reach the source phrase's
     * lists.
     */
    public static Builder builder(SimpleNounPhrase simpleNounPhrase) {
        Builder builder = new Builder();
        builder.setSingular(simpleNounPhrase.data.singularNounString);
        builder.setPlural(simpleNounPhrase.data.pluralNounString);
        if (simpleNounPhrase.isPlural()) {
            builder.plural();
        }
        if (simpleNounPhrase.data.adjectivePhrases != null) {
            builder.addAllAdjectives(simpleNounPhrase.data.adjectivePhrases);
        }
        builder.setIsCountNoun(simpleNounPhrase.data.isCountNoun);
        builder.setPerson(simpleNounPhrase.data.person);
        if (simpleNounPhrase.data.alternativeMatchableNounPhrases != null) {
            simpleNounPhrase.data.alternativeMatchableNounPhrases.forEach(alt -> builder.addAlternativeMatchableNounPhrase(alt));
        }
        return builder;
    }

    /**
     * With no setters called, it builds a singular, third-person count noun with an empty
     * adjective list; the alternative list stays null until the first alternative is added.
     */
    public static final class Builder {

        private String singularNounString;
        private String pluralNounString;
        private Number number = Number.Singular;
        private List<AdjectivePhrase> adjectivePhrases = new ArrayList<>();
        private boolean isCountNoun = true;
        private Person person = Person.ThirdPerson;
        List<NounPhrase> alternativeMatchableNounPhrases;

        public Builder setSingular(String word) {
            singularNounString = word;
            return this;
        }

        public Builder setPlural(String word) {
            pluralNounString = word;
            return this;
        }

        public Builder plural() {
            number = Number.Plural;
            return this;
        }

        public Builder setNumber(Number number) {
            this.number = number;
            return this;
        }

        public Builder addAdjective(AdjectivePhrase adjective) {
            adjectivePhrases.add(adjective);
            return this;
        }

        public Builder addAllAdjectives(Collection<AdjectivePhrase> adjectives) {
            adjectivePhrases.addAll(adjectives);
            return this;
        }
        
        public Builder setIsCountNoun(boolean isCountNoun) {
            this.isCountNoun = isCountNoun;
            return this;
        }
        
        public Builder setPerson(Person person) {
            this.person = person;
            return this;
        }
        
        public Builder addAlternativeMatchableNounPhrase(NounPhrase matchable) {
            if(alternativeMatchableNounPhrases == null) {
                alternativeMatchableNounPhrases = new ArrayList<>();
            }
            alternativeMatchableNounPhrases.add(matchable);
            return this;
        }

        public SimpleNounPhrase build() {
            return new SimpleNounPhrase(this);
        }
    }
}
