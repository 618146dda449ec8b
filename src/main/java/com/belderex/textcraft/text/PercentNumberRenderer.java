/*
 * Shows value and maximum as whole percentages separated by a slash.
 */
package com.belderex.textcraft.text;

public final class PercentNumberRenderer implements NumberRenderer {
    @Override
    public String render(double value, double maxValue) {
        return mapValueForDisplay(value) + "/" + mapValueForDisplay(maxValue);
    }

    private int mapValueForDisplay(double value) {
        // Non-positive values truncate toward zero. Positive values round up and cap at 100: 0.423
        // gives 43.3, truncated to 43, while 0.5 gives exactly 51.0, so 1 is taken back to give
        // 50.
        if (value <= 0.0) { return (int) (value * 100.0); }
        double doubleResult = (value * 100.0 + 1.0);
        int result = (int) doubleResult;
        if (result > 100) { return 100; }
        if (result == doubleResult) { return result - 1; }
        return result;
    }
}
