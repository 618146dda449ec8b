/*
 * Static text helpers: grouping nouns by how a perceiver describes them, word-wrapping text into
 * lines and padded blocks, joining word lists, formatting numbers and file names, and splitting
 * input. Wrapping goes through wrapToLines, which asks findNextWrapPoint for each break, and wrap
 * then adds margins around the resulting lines.
 */
package com.belderex.textcraft.text;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.codehaus.plexus.util.StringUtils;

public final class Text {
    private Text() { }
    
    /**
     * Each list will have at least one element
     */
    public static Map<String,List<Noun>> groupNounsByDescriptionIntoMap(List<Noun> nouns, Perceiver perceiver, Frame frame) {
        Map<String,List<Noun>> groups = new HashMap<>();
        for (Noun noun : nouns) {
            NounPhrase np = perceiver.getPerceptionOf(noun, frame);

            // Nouns the perceiver has no phrase for are left out and join no group.
            if (np == null) { continue; }
            
            String descr = np.toString();
            
            // Groups are keyed by description in a HashMap, so group order is not input order, but
            // nouns within a group keep their input order.
            if (!groups.containsKey(descr)) {
                groups.put(descr, new ArrayList<>());
            }
            
            groups.get(descr).add(noun);
        }
        return groups;
    }

    public static Collection<List<Noun>> groupNounsByDescription(List<Noun> nouns, Perceiver perceiver, Frame frame) {
        return groupNounsByDescriptionIntoMap(nouns, perceiver, frame).values();
    }

    public static List<Noun> chooseRepresentativesByDescription(List<Noun> nouns, Perceiver perceiver, Frame frame) {
        // list.get(0) is the earliest noun of each group in input order.
        return
            groupNounsByDescription(nouns, perceiver, frame) // collect groups
            .stream() 
            .map(list -> list.get(0)) // select some member of each group
            .collect(Collectors.toList());
    }

    public static List<String> wrapToLines(int width, String input) {
        char[] chars = input.toCharArray();

        List<String> lines = new ArrayList<>();
        
        int idx = 0;
        
        while (idx < chars.length) {
            // A newline at the start of a line yields an empty line, so "a\n\nb" gives a, "", b.
            if (chars[idx] == '\n') {
                lines.add("");
                idx++;
                continue;
            }
            
            StringBuilder builder = new StringBuilder();
            int nextIdx = findNextWrapPoint(chars, idx, width);
            for (int i = idx; i < nextIdx; i++) {
                builder.append(chars[i]);
            }
            lines.add(builder.toString());
            // Skips the space or newline the line was broken at; a word cut at the width is not skipped.
            idx = (nextIdx < chars.length && !charIsWrappable(chars[nextIdx])) ? nextIdx : nextIdx + 1;
        }

        return lines;
    }
    
    public static String wrap(String leftString, String rightString, int width, String input) {
        List<String> lines = wrapToLines(width, input);
        
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Each line is padded to width - 1 characters so the right string lines up, and lines
            // already that long get no padding.
            int rightMarginSize = Math.max(width - line.length() - 1, 0);
            lines.set(i, leftString + line + StringUtils.repeat(" ", rightMarginSize) + rightString);
        }

        for (int i = 0; i < lines.size(); i++) {
            // Every line, including the last, ends with the separator.
            String newLine = lines.get(i) + Text.getLineSeparator();
            lines.set(i, newLine);
        }

        for (String line : lines) {
            builder.append(line);
        }
        
        return builder.toString();
    }

    /**
     * @param startColumn inclusive
     * @param endColumn exclusive
     */
    public static String wrap(int startColumn, int endColumn, String input) {
        // E.g. wrap(4, 40, s) indents each line by four spaces, wraps at width 36 and adds no
        // right string.
        return wrap(StringUtils.repeat(" ", startColumn),
                    "",
                    endColumn - startColumn,
                    input);
    }

    public static String displayValue(double value) {
        // The negative pattern has no minus sign, so -1.5 renders as "1.50".
        return new DecimalFormat("0.00;0.00").format(value);
    }

    public static String encodeFileName(String name) {
        // Dots and tildes become spaces before URL encoding turns spaces into '+', and
        // decodeFileName does not restore them.
        String cleanName =
            name
            .replace('.', ' ')
            .replace('~', ' ');
        return URLEncoder.encode(cleanName);
    }

    public static String decodeFileName(String encoded) {
        return URLDecoder.decode(encoded);
    }
    
    /*
     * Returns the index at which the line starting at idx should break.
     */
    private static int findNextWrapPoint(char[] chars, int idx, int endColumn) {
        // A newline within the next endColumn - 1 characters ends the line there.
        for (int i = idx + 1; i < idx + endColumn && i < chars.length; i++) {
            if (chars[i] == '\n') {
                return i;
            }
        }
        
        int prevWrapIdx = idx;
        int nextWrapIdx = idx;
        
        // Steps from whitespace to whitespace until a break lies endColumn or more past idx, or
        // the text ends.
        while (true) {
            nextWrapIdx = findNextPotentialWrapPoint(chars, prevWrapIdx, endColumn);

            if (nextWrapIdx - idx >= endColumn) { break; }
            if (nextWrapIdx == chars.length) { break; }

            prevWrapIdx = nextWrapIdx;
        }

        // E.g. "hello world foo" at width 10: the break at 5 fits but the one at 11 does not, so
        // the loop ends with prevWrapIdx 5 and the line is "hello".
        if (nextWrapIdx < idx + endColumn) {
            return nextWrapIdx;
        }

        // With no whitespace inside the width, the word is cut: a 25-letter word at width 10
        // breaks at min(10, 25) = 10.
        if (prevWrapIdx == idx) {
            return Math.min(idx + endColumn, nextWrapIdx);
        }

        return prevWrapIdx;
    }

    private static int findNextPotentialWrapPoint(char[] chars, int idx, int width) {
        // Returns the first whitespace strictly after idx, or the text length when there is none.
        for (int i = idx + 1; i < chars.length; i++) {
            if (charIsWrappable(chars[i])) {
                return i;
            }
        }
        return chars.length;
    }

    private static boolean charIsWrappable(char c) {
        if (Character.isWhitespace(c)) { return true; }
        return false;
    }
    
    public static String connectWithSpaces(List<String> strings) {
        if (strings.size() == 0) { return ""; }
        if (strings.size() == 1) { return strings.get(0); }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.size() - 1; i++) {
            builder.append(strings.get(i));
            builder.append(" ");
        }
        builder.append(strings.get(strings.size() - 1));
        return builder.toString();
    }

    public static String toStringListWithAnd(List<String> strings) {
        if (strings.size() == 0) { return ""; }
        if (strings.size() == 1) { return strings.get(0); }
        // Two items are joined with "and" and no comma, while three or more use a serial comma,
        // e.g. a, b, and c.
        if (strings.size() == 2) { return strings.get(0) + " and " + strings.get(1); }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.size() - 1; i++) {
            builder.append(strings.get(i));
            builder.append(", ");
        }
        builder.append("and ");
        builder.append(strings.get(strings.size() - 1));
        return builder.toString();
    }

    static String toStringList(List<String> strings) {
        if (strings.size() == 0) { return ""; }
        if (strings.size() == 1) { return strings.get(0); }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.size() - 1; i++) {
            builder.append(strings.get(i));
            builder.append(", ");
        }
        builder.append(strings.get(strings.size() - 1));
        return builder.toString();
    }
    
    public static String[] parseIntoWords(String input) {
        // Trimming first stops leading whitespace from producing an empty first word, unlike
        // InputParser.splitIntoWords, but empty input still gives one empty string.
        return input.trim().split("\\s+");
    }

    public static String getLineSeparator() {
        // Always "\n" whatever the platform, so wrapping and rendering here emit only that
        // separator.
        return "\n";
    }

}
