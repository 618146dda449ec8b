/*
 * Draws a 20-column text bar for a fraction from 0 to 1. It shades the value, dots the span up to
 * the maximum, marks the maximum with a separator and pads the rest, then appends the
 * PercentNumberRenderer reading.
 */
package com.belderex.textcraft.text;

public class BarNumberRenderer implements NumberRenderer {
    private static final int MAX_WIDTH = 20;
    private static final char OPENING_CHAR = '[';
    private static final char CLOSING_CHAR = ']';
    private static final char FULL_BAR_CHAR = '#';
    private static final char TERMINAL_BAR_CHAR = ')';
    private static final char EMPTY_BAR_CHAR = '·';
    private static final char MAX_VALUE_SEPERATOR = '|';
    private static final char MISSING_BAR_CHAR = ' ';
    
    @Override
    public String render(double value, double maxValue) {
        int length = valueToWidth(value);
        int maxLength = valueToWidth(maxValue);
        
        StringBuilder builder = new StringBuilder();
        
        builder.append(OPENING_CHAR);
        
        for (int i = 0; i < length - 1; i++) {
            builder.append(FULL_BAR_CHAR);
        }

        // A partial bar ends in ')', and only a bar filling all 20 columns ends in '#'.
        if (length > 0) {
            if (length == MAX_WIDTH) {
                builder.append(FULL_BAR_CHAR);
            } else {
                builder.append(TERMINAL_BAR_CHAR);
            }
        }
        
        for (int i = length; i < maxLength; i++) {
            builder.append(EMPTY_BAR_CHAR);
        }

        // The separator takes one column, so padding starts at maxLength + 1 and the bracketed bar
        // stays 20 wide when value does not exceed maxValue.
        if (maxLength < MAX_WIDTH) {
            builder.append(MAX_VALUE_SEPERATOR);
        
            for (int i = maxLength + 1; i < MAX_WIDTH; i++) {
                builder.append(MISSING_BAR_CHAR);
            }
        }
        
        builder.append(CLOSING_CHAR);

        builder.append(' ');
        
        builder.append(new PercentNumberRenderer().render(value, maxValue));
        
        return builder.toString();
    }

    private int valueToWidth(double value) {
        // The value is clamped to 0..1 and then rounded up, e.g. 0.42 * 20 = 8.4 becomes 9
        // columns, so any positive value shows at least one column.
        return (int) Math.ceil(Math.max(0.0, Math.min(1.0, value)) * (double) MAX_WIDTH);
    }
}
