package com.belderex.textcraft.simulation.perception;

import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;

/**
 * An event's text depends on who perceives it and through which channel.
 */
public interface PerceivableEvent {
    /** How a perceiver perceives this event */
    Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel);
}
