package com.belderex.textcraft.nlg;

/**
 * A simple conjunction that renders as a string.
 */
public class PureConjunction implements Conjunction {

    private final String value;

    public PureConjunction(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
