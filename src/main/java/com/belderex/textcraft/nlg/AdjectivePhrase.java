package com.belderex.textcraft.nlg;

import com.belderex.textcraft.text.TextMatcher;

/**
 * A phrase that broadly characterizes a noun.
 */
public interface AdjectivePhrase extends TextMatcher, NlgObject {
}
