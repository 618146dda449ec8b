/*
 * An adverbial clause that is just a fixed string, rendered unchanged.
 */
package com.belderex.textcraft.nlg;

public class PureAdverbialClause implements AdverbialClause {

    private final String value;

    public PureAdverbialClause(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
