package com.belderex.textcraft.nlg;

/**
 * A word (or a thin wrapper around a word) that does one of two things:
 *          -- attempts to join succeeding and preceding equal things together, or
 *          -- subordinates what comes after to whatever comes before.
 *
 * For now, this is an intentionally abstract idea, with only vague definition.
 */
public interface Conjunction extends NlgObject {
}
