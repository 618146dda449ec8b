/*
 * Defines how the app writes wrapped output and logs, and where it forwards printed text to a text
 * listener.
 */
package com.belderex.textcraft.app;

import com.belderex.textapp.TextListener;

public interface TextPrinter {
    public void println(String text);
    public void println();
    public void printCursor();
    public void deleteCursor();
    public void log(String text);
    public void logInput(String text);
    public void closeLog();
    public void setTextListener(TextListener textListener);
}
