/*
 * Grammatical number, singular or plural, used by noun and verb phrases.
 */
package com.belderex.textcraft.nlg;

public enum Number {
    Singular,
    Plural
}
