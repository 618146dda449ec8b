/*
 * Prints game text, wrapped between a start and end column, to whoever is registered as the text
 * listener, and writes each line with a timestamp to an optional persistent log. Each println logs
 * the raw string, erases a pending ">" cursor, wraps and sends the text while holding this
 * object's lock, then prints a fresh cursor. The cursor flag is shared between threads, so the
 * cursor methods only emit "\b" or ">" when the flag says it is needed. After closeLog, later log
 * calls write nothing because the log reference is null.
 */
package com.belderex.textcraft.app;

import com.belderex.textapp.TextListener;
import com.belderex.textcraft.text.Text;

import java.io.PrintWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicBoolean;

import org.codehaus.plexus.util.StringUtils;

public class TextPrinterImpl implements TextPrinter {
    
    private final boolean printToStdOut = false;
    /**
     * True while a ">" cursor has been printed and not yet erased, so deleteCursor knows a "\b" is
     * needed.
     */
    private final AtomicBoolean isCursorToDelete = new AtomicBoolean(false);
    private PrintWriter persistentLog;
    private final int startColumn;
    private final int endColumn;
    private TextListener textListener;
    
    public TextPrinterImpl(int startColumn, int endColumn, PrintWriter persistentLog) {
        this.startColumn = startColumn;
        this.endColumn = endColumn;
        this.persistentLog = persistentLog;
    }
    
    @Override
    public void println(String string) {
        // The unwrapped text is logged before the newline is added, so the log holds one line per
        // call.
        log(string);
        string += "\n";
        deleteCursor();
        // The lock keeps wrapped text from two threads, such as a background save and the input
        // thread, from reaching the listener interleaved.
        synchronized (this) {
            String wrappedString = Text.wrap(startColumn, endColumn, string);
            printToStdOut(wrappedString);
            if (textListener != null) {
                textListener.onText(wrappedString);
            }
        }
        // Clearing the flag again means printCursor always emits a fresh ">" after the text, even
        // if another thread set the flag during the locked block.
        isCursorToDelete.set(false);
        printCursor();
    }
    
    @Override
    public void println() {
        println("");
    }
    
    @Override
    public void printCursor() {
        if (!isCursorToDelete.get()) {
            printToStdOut(">");
            isCursorToDelete.set(true);
        }
    }
    
    @Override
    public void deleteCursor() {
        if (isCursorToDelete.get()) {
            printToStdOut("\b");
            isCursorToDelete.set(false);
        }
    }
    
    @Override
    public void log(String string) {
        if (persistentLog == null) return;
        // "HH" is a 24-hour clock, so 01:00 and 13:00 log as "01:00:00" and "13:00:00".
        ZonedDateTime now = ZonedDateTime.ofInstant(Instant.now(), ZoneId.systemDefault());
        persistentLog.println(DateTimeFormatter.ofPattern("HH:mm:ss").format(now) + " " + string);
    }
    
    @Override
    public void logInput(String inputString) {
        println();
        // The separator is one dash shorter than the column span: with columns 0 and 80 it is 79
        // dashes.
        println(StringUtils.repeat("-", endColumn - startColumn - 1));
        println("> " + inputString);
    }
    @Override
    public void closeLog() {
        if (persistentLog != null) {
            persistentLog.close();
            // Nulling the reference turns later log and closeLog calls into no-ops instead of
            // writes to a closed writer.
            persistentLog = null;
        }
    }
    
    @Override
    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }
    
    private void printToStdOut(String string) {
        // The flag is fixed at false, so this method prints nothing and text reaches the user only
        // through the listener.
        if (printToStdOut) {
            System.out.print(string);
            System.out.flush();
        }
    }
    
}
