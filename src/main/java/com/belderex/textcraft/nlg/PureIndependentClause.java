/*
 * An independent clause given as a literal string and rendered unchanged.
 */
package com.belderex.textcraft.nlg;

public class PureIndependentClause implements IndependentClause {

    private final String literal;

    public PureIndependentClause(String literal) {
        this.literal = literal;
    }

    @Override
    public String toString() {
        return literal;
    }
}
