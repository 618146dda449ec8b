package com.belderex.textapp;

/**
 * Anything implementing this can "listen" to user text input
 */
public interface TextListener {
    /**
     * Receives one submitted or posted line of text per call.
     */
    void onText(String text);
}
