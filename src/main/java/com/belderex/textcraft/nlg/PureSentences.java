/*
 * Sentences given as a literal string; only code in the same package can create one.
 */
package com.belderex.textcraft.nlg;

public class PureSentences implements Sentences {

    private final String literal;
    
    PureSentences(String literal) {
        this.literal = literal;
    }

    @Override
    public String toString() {
        return literal;
    }
}
