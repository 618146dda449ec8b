/*
 * Collects labeled lines for a state's debug output, skipping null values. It then formats them
 * under the state class name with its last five characters cut off.
 */
package com.belderex.textcraft.text;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoBuilder {
    private final Class stateClass;
    private final List<String> lines = new ArrayList<>();
    
    public DebugInfoBuilder(Class stateClass) {
        this.stateClass = stateClass;
    }

    public void addLine(String label, Object obj) {
        if (obj == null) { return; }
        lines.add(label + ": " + obj.toString());
    }
    
    @Override
    public String toString() {
        // Returns null, not an empty string, when every added value was null.
        if (lines.size() == 0) { return null; }

        StringBuilder builder = new StringBuilder();

        String entryName = stateClass.getSimpleName();
        // For example, RainEffectState becomes RainEffect, and names shorter than five characters
        // are kept whole.
        if (entryName.length() >= 5) {
            entryName = entryName.substring(0, entryName.length() - 5);
        }
        builder.append(entryName);
        
        // A single line goes on the header line, while several lines each go on their own line,
        // indented two spaces.
        if (lines.size() == 1) {
            builder.append(" - " + lines.get(0));
            builder.append(Text.getLineSeparator());
        } else {
            builder.append(" - ");
            builder.append(Text.getLineSeparator());
            lines.forEach(line -> {
                    builder.append("  " + line);
                    builder.append(Text.getLineSeparator());
                });
        }
        
        return builder.toString();
    }
}
