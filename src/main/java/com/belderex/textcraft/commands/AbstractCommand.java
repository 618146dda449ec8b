/*
 * Provides static helpers that test every item of a collection against the input words, starting
 * at a given index. Each helper returns one match record per matching item, and each record
 * carries the item itself. All matches are returned in the collection's iteration order, and an
 * empty list means nothing matched, so callers must choose among them. The two overloads differ
 * only in whether a perceiver is passed through to each item's match.
 */
package com.belderex.textcraft.commands;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.text.TextMatcher;
import com.belderex.textcraft.text.TextMatcher.Result;
import com.belderex.textcraft.text.TextMatcher.ResultWithData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tool for command implementers that need to pick a single one from a variety.
 */
public abstract class AbstractCommand implements Command {

    /**
     * Uses each matcher's three-argument match, with no perceiver involved.
     */
    public static <T extends TextMatcher> List<ResultWithData<T>> matchOne(String[] words,
                                                                           int idx,
                                                                           Collection<T> things,
                                                                           Frame frame) {
        List<ResultWithData<T>> results = new ArrayList<>();
        things.forEach(noun -> {
            Result result = noun.matches(words, idx, frame);
            if (result.isMatch) {
                results.add(TextMatcher.ResultWithData.createMatch(result, noun));
            }
        });
        return results;
    }

    /**
     * Passes the perceiver through to each noun's match. AbstractCommandWithTool uses this
     * overload to find the named tool among inventory items.
     */
    public static <T extends Noun> List<ResultWithData<T>> matchOne(String[] words,
                                                                    int idx,
                                                                    Collection<T> things,
                                                                    Perceiver perciever,
                                                                    Frame frame) {
        List<ResultWithData<T>> results = new ArrayList<>();
        things.forEach(noun -> {
            Result result = noun.matches(words, idx, perciever, frame);
            if (result.isMatch) {
                results.add(TextMatcher.ResultWithData.createMatch(result, noun));
            }
        });
        return results;
    }
}
