/*
 * Formats a value against a maximum as display text.
 */
package com.belderex.textcraft.text;

public interface NumberRenderer {
    public String render(double value, double maxValue);
}
