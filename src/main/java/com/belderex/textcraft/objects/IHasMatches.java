/*
 * Matches input tokens starting at a given index, returning the match result.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.text.TextMatcher;

@FunctionalInterface
public interface IHasMatches {
    TextMatcher.Result matches(String[] tokens, int position);
}
