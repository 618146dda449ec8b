package com.belderex.textcraft.nlg;

import java.util.ArrayList;
import java.util.List;

/** Provides a way for composing text that includes sections (represented as {@link Sentences}),
 * followed by newlines between each section.
 *
 */
public class SimpleDocument implements Sentences {

    /**
     * An object rather than a string, so that separators and sentences share one list and render
     * in order.
     */
    private final static LineSeparator LINE_SEPERATOR = new LineSeparator();
    private final List<Object> components;

    public SimpleDocument(Builder builder) {
        this.components = builder.components;
    }

    /**
     * Components are concatenated in order with no extra spacing. Example: a, then b on a new
     * line, renders "a\nb".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        components.forEach(text->builder.append(text));
        return builder.toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private final List<Object> components;

        public Builder() {
            components = new ArrayList<>();
        }

        /**
         * Appends with no separating newline. Null is ignored.
         */
        public Builder appendSentences(Sentences text) {
            if (text != null) components.add(text);
            return this;
        }
        
        /** Adds some new {@link Sentences} as new line, preceded by a newline.
         *
         * <p>No newline is inserted if there have not been any previous components.</p>
         */
        public Builder appendSentencesOnNewLine(Sentences text) {
            // Null is ignored and adds no separator, so skipped sections never leave blank lines.
            if (text == null) return this;
            if (!components.isEmpty()) components.add(LINE_SEPERATOR);
            components.add(text);
            return this;
        }

        public SimpleDocument build() {
            return new SimpleDocument(this);
        }
    }

    private final static class LineSeparator {
        @Override
        public String toString() {
            return "\n";
        }
    }
}
