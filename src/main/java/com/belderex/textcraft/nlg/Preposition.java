/*
 * A preposition is both a TextMatcher and an NlgObject.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.text.TextMatcher;

public interface Preposition extends TextMatcher, NlgObject {
}
