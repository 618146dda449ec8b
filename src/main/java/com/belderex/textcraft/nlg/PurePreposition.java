/*
 * A preposition stored as a plain string; it renders as that string and matches one input word.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;

public class PurePreposition implements Preposition {

    private final String text;
    public PurePreposition(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode depend on the text only, so two instances with the same text are
        // interchangeable as keys.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurePreposition that = (PurePreposition) o;

        return text != null ? text.equals(that.text) : that.text == null;
    }

    @Override
    public int hashCode() {
        return text != null ? text.hashCode() : 0;
    }

    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {
        if (words.length <= startIndex) return Result.createFailed();
        // Only the input word is lowercased before it is compared with the stored text.
        if (words[startIndex].toLowerCase().equals(text)) return Result.createMatch(startIndex,1);
        return Result.createFailed();
    }
}
