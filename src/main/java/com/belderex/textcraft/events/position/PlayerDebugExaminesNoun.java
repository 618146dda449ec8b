package com.belderex.textcraft.events.position;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the debug info that every state of the frame holds about a noun, sorted
 * case-insensitively.
 */
public class PlayerDebugExaminesNoun implements Event {
    
    private final Noun noun;
    
    public PlayerDebugExaminesNoun (Noun noun) {
        this.noun = noun;
    }
    
    @Override
    public Sentences asPerceivedBy (Perceiver perceiver, Frame frame, PerceptionChannel unusedChannel) {
        // A null noun yields no output instead of querying every state.
        if (noun == null) return null;
        List<String> infoLines = new ArrayList<>();
        // Each state may contribute one line about the noun. States returning null have nothing to
        // say about it.
        frame.states.forEach((nounClass, state) -> {
            String info = state.getDebugInfo(noun, frame);
            if (info != null) infoLines.add(info);
        });
        // Sorting makes the output independent of the iteration order of frame.states.
        Collections.sort(infoLines, String.CASE_INSENSITIVE_ORDER);
        StringBuilder builder = new StringBuilder();
        // Lines are appended with no separator, so any line break must be inside each info string.
        infoLines.forEach(line -> builder.append(line));
        return Nlg.literalSentences(builder.toString());
    }
    
    /**
     * The fact that the event is debug infromation, not part of the simulation, means that
     * some perceivers should perceive this even even when other perceiers cannot see the noun
     * directly.
     */
    @Override
    public boolean isAlwaysPerceivable () {
        return true;
    }

}
