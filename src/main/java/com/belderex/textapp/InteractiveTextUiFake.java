/*
 * Replays a script of user inputs during unit tests. Each onFrame call delivers the script entries
 * whose frame number matches that frame, in order. An entry goes to a consumer registered through
 * requireInput if one is waiting, or else into postedText. The input listener hears every entry
 * either way. Text the code under test posts through onText is also collected in postedText for
 * assertions.
 */
package com.belderex.textapp;

import com.belderex.textcraft.peristence.Script;
import com.belderex.textcraft.simulation.Frame;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Fake implementation for unit tests
 *
 * This class takes a script at construction time.  The script is a list of frame numbers and the user inputs
 * that occur on those frames during the unit test
 */
public class InteractiveTextUiFake implements InteractiveTextUi {
    /**
     * Holds output posted through onText and any script inputs that arrived with no pending
     * consumer, in arrival order.
     */
    private final List<String> postedText = new LinkedList<>();
    private final List<Script.Entry> script;
    /**
     * Index of the next undelivered script entry; it only moves forward.
     */
    private int scriptIdx = 0;
    private TextListener listener;
    Consumer<String> requireInputConsumer = null;

    public InteractiveTextUiFake(Script script) { this.script = script.getEntries(); }

    public void onFrame(Frame frame) {
        // Entries must be sorted by frame number and each one's frame must actually be delivered,
        // because the loop stops at the first entry whose frame number differs from the current
        // frame.
        while( (scriptIdx < script.size()) && (script.get(scriptIdx).frameNumber == frame.frameNumber) ) {
            String userInput = script.get(scriptIdx).userInput;
            if( requireInputConsumer != null ) {
                requireInputConsumer.accept(userInput);
                // The consumer is one-shot: later entries in the same frame fall back to
                // postedText.
                requireInputConsumer = null;
            } else {
                onText(userInput);
            }
            // Runs for every delivered entry, including one a requireInput consumer already took.
            listener.onText( userInput );
            ++scriptIdx;
        }
    }

    @Override
    public synchronized void onText(String text) {
        postedText.add(text);
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setInputListener(TextListener listener) {
        this.listener = listener;
    }

    @Override
    public void setClosingHandler(Consumer<InteractiveTextUi> ui) {

    }

    @Override
    public void requireInput(Consumer<String> onInput) {
        requireInputConsumer = onInput;
    }

    @Override
    public void clearInput() {

    }

    @Override
    public void setForegroundColor(double red, double green, double blue) {

    }

    @Override
    public void setBackgroundColor(double red, double green, double blue) {

    }

    public List<String> getPostedText() {
        // Returns the live list, so text posted later also shows up in a list the test already
        // holds.
        return postedText;
    }
}
