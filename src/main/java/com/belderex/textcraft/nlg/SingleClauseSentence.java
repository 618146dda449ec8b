/*
 * Turns one independent clause into a sentence by upper-casing the first character of the clause
 * text and appending a full stop. A null clause is rejected when the sentence is constructed.
 */
package com.belderex.textcraft.nlg;

import java.util.Objects;

public class SingleClauseSentence implements Sentences {    
    private final IndependentClause clause;
    
    public SingleClauseSentence(IndependentClause clause) {
        this.clause = Objects.requireNonNull(clause);
    }

    /**
     * Allows static import
     */
    public static SingleClauseSentence create(IndependentClause clause) {
        return new SingleClauseSentence(clause);
    }
    
    @Override
    public String toString() {
        String clauseString = clause.toString();
        // For an empty clause text, capitalisation is skipped and the result is just ".".
        if(clauseString.length() > 0) {
            clauseString = Character.toUpperCase(clauseString.charAt(0)) + clauseString.substring(1);
        }
        return clauseString + ".";
    }
}
