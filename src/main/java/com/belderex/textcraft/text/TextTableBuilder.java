/*
 * Builds a plain-text table row by row, appending cells to the latest row and padding each cell
 * with its column's formatter. Each column's width is its longest cell across all rows, so
 * formatters normally only pad. build joins each row's padded cells with no separator and ends
 * every row with the line separator.
 */
package com.belderex.textcraft.text;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.codehaus.plexus.util.StringUtils;

public class TextTableBuilder {
    
    public static final BiFunction<String, Integer, String> LEFT_JUSTIFIED = TextTableBuilder::leftJustifiedFormatter;
    public static final BiFunction<String, Integer, String> RIGHT_JUSTIFIED = TextTableBuilder::rightJustifiedFormatter;
    public static final BiFunction<String, Integer, String> CENTER_JUSTIFIED = TextTableBuilder::centerJustifiedFormatter;
    
    private final List<List<String>> rows = new ArrayList<>();
    /**
     * Indexed by column, so build needs one formatter for every column of the first row.
     */
    private final List<BiFunction<String, Integer, String>> columnFormatters = new ArrayList<>();
        
    public TextTableBuilder addRow() {
        rows.add(new ArrayList<>());
        return this;
    }
    public TextTableBuilder addCell(String contents) {
        // A cell added before any addRow implicitly starts the first row.
        if (rows.isEmpty()) addRow();
        rows.get(rows.size()-1).add(contents);
        return this;
    }
    public TextTableBuilder addColumnFormatter(BiFunction<String, Integer, String> formatter) {
        columnFormatters.add(formatter);
        return this;
    }
    public String build() {
        // The first row fixes the column count, so build needs at least one row. Every row must
        // have at least that many cells, because each column reads index idx from every row. Extra
        // cells in later rows are ignored.
        Integer rowLength = rows.get(0).size();
        List<Integer> maxColumnWidths = new ArrayList<>();
        List<String> rowStrings = new ArrayList<>();
        for (int i=0; i<rows.size(); i++) rowStrings.add("");
        for (int i=0; i<rowLength; i++) {
            int idx = i;
            Integer width = rows.stream()
                    .map(r -> r.get(idx).length())
                    .max(Integer::compare).get();
            for (int rowIdx = 0; rowIdx < rows.size(); rowIdx++) {
                rowStrings.set(rowIdx, 
                                rowStrings.get(rowIdx) +  columnFormatters.get(i).apply(rows.get(rowIdx).get(i), width));
            }
        }
        StringBuilder b = new StringBuilder();
        for (String row : rowStrings) {
            b.append(row);
            b.append(Text.getLineSeparator());
        }
        return b.toString();
    }
    private static String leftJustifiedFormatter(String string, Integer width) {
        if (string.length()>width) return string.substring(0, width);
        return string + StringUtils.repeat(" ", width-string.length());
    }
    private static String rightJustifiedFormatter(String string, Integer width) {
        if (string.length()>width) return string.substring(0, width);
        return StringUtils.repeat(" ", width-string.length()) + string;
    }
    private static String centerJustifiedFormatter(String string, Integer width) {
        if (string.length()>width) return string.substring(0, width);
        int margin = width-string.length();
        // Odd slack goes to the right: width 5 and "ab" give margin 3, so left 1 and right 2.
        int leftMargin = margin/2;
        int rightMargin = margin-leftMargin;
        return StringUtils.repeat(" ", leftMargin) + string + StringUtils.repeat(" ", rightMargin);
    }
    public static BiFunction<String, Integer, String> fixedWidthFormatter(int fixedWidth, BiFunction<String, Integer, String> delegate) {
        // Ignores the computed column width and uses fixedWidth instead, so the delegate cuts any
        // cell longer than it.
        return (cellText, width) -> delegate.apply(cellText, fixedWidth);
    }

}
