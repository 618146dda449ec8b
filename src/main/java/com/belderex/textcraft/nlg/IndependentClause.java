package com.belderex.textcraft.nlg;

/**
 * An NLG object describing a clause which can stand alone.
 */
public interface IndependentClause extends NlgObject {
}
