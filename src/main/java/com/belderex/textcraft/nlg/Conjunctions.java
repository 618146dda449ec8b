/*
 * Shared conjunction instances; the private constructor prevents instantiation.
 */
package com.belderex.textcraft.nlg;

public final class Conjunctions {

    public static final Conjunction and = new PureConjunction("and");
    public static final Conjunction because = new PureConjunction("because");

    private Conjunctions() { }
}
