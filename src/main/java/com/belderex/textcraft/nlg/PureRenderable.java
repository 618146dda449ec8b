/*
 * Holds a string and renders it unchanged through toString.
 */
package com.belderex.textcraft.nlg;

public class PureRenderable {

    private final String string;
    public PureRenderable(String string) {
        this.string = string;
    }

    @Override
    public String toString() {
        return string;
    }
}
