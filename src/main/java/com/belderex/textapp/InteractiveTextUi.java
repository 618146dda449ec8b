package com.belderex.textapp;

import java.util.function.Consumer;

/**
 * Abstraction for a text-based User Interface
 *
 * Has a text input and listener, and a text output
 */
public interface InteractiveTextUi extends TextListener {
    void setTitle(String title);

    // Callbacks for user interaction
    void setInputListener(TextListener listener);
    /**
     * The handler receives this UI while its window is closing.
     */
    void setClosingHandler(Consumer<InteractiveTextUi> onClose);
    /**
     * Registers a one-shot consumer for the next line of user input.
     */
    void requireInput(Consumer<String> onInput);

    // API to affect text input
    void clearInput(); // clear whatever has been typed in to date

    // API to affect text output
    void setForegroundColor(double red, double green, double blue);
    void setBackgroundColor(double red, double green, double blue);
}
