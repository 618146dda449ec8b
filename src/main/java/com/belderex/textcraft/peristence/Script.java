/*
 * Serializable, append-only list of entries kept in insertion order, with fixed serialVersionUID
 * values on both classes.
 */
package com.belderex.textcraft.peristence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// A sequence of user input strings, each tagged with the frame it was entered in
public final class Script implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Entries keep the order they were added in; frame numbers are not checked for order.
     */
    private final List<Entry> entries = new ArrayList<>();

    public void addEntry(int frameNumber, String userInput) {
        entries.add(new Entry(frameNumber, userInput));
    }

    public List<Entry> getEntries() {
        // Callers can change the returned list without affecting the script, and each Entry has
        // only final fields.
        return new ArrayList<>(entries); // copy for safety
    }

    /**
     * Gives the frame of the last added entry, not the largest frame, or -1 when no entry exists.
     */
    public int getFinalEntryFrameIndex() {
        if (entries.isEmpty()) {
            return -1;
        }
        return entries.get(entries.size() - 1).frameNumber;
    }

    public static final class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        public final int frameNumber;
        public final String userInput;
        private Entry(int frameNumber, String userInput) {
            this.frameNumber = frameNumber;
            this.userInput = userInput;
        }
        @Override
        public String toString() {
            return "Script.Entry(" + frameNumber + " > " + userInput + ")";
        }
    }
}
