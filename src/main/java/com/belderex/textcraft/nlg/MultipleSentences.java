/*
 * Sentences made of other Sentences, rendered in order as one string. Null parts are dropped both
 * by the builder's add methods and by the collection constructor. toString can therefore call each
 * part's toString directly.
 */
package com.belderex.textcraft.nlg;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class MultipleSentences implements Sentences {

    private final List<Sentences> sentencesList;

    private MultipleSentences(Builder builder) {
        this(builder.sentencesList);
    }

    public MultipleSentences(Sentences... sentences) {
        this(Arrays.asList(sentences));
    }

    public MultipleSentences(Collection<Sentences> sentencesList) {
        // Filtering here also covers nulls passed through the varargs constructor.
        this.sentencesList = sentencesList.stream()
                .filter(sentence -> (sentence != null))
                .collect(Collectors.toList());
    }


    @Override
    public String toString() {
        if (sentencesList.isEmpty())
            return "";

        StringBuilder builder = new StringBuilder();
        // Every part but the last gets two spaces after it if it ends in '.', and nothing
        // otherwise. The last part is appended bare. Example: "It is dark." and "You see a tree."
        // give "It is dark.  You see a tree."
        for (int i=0; i<sentencesList.size()-1; i++) {
            Sentences sentence = sentencesList.get(i);
            String sentenceStr = sentence.toString();
            builder.append(sentenceStr);
            if (sentenceStr.length() > 0 && sentenceStr.charAt(sentenceStr.length()-1) == '.')
                builder.append("  ");
        }
        builder.append(sentencesList.get(sentencesList.size()-1).toString());

        return builder.toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private final List<Sentences> sentencesList = new ArrayList<>();

        public Builder add(Sentences sentences) {
            if (sentences != null) {
                this.sentencesList.add(sentences);
            }
            return this;
        }

        /**
         * A bare clause is wrapped as a one-clause sentence so the list holds only Sentences.
         */
        public Builder add(IndependentClause clause) {
            if (clause != null) {
                this.sentencesList.add( SingleClauseSentence.create(clause) );
            }
            return this;
        }

        public MultipleSentences build() {
            return new MultipleSentences(this);
        }
    }
}
