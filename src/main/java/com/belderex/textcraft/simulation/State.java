package com.belderex.textcraft.simulation;

import java.io.Serializable;

/**
 * Per-noun state. Each frame replaces it with the value from updateState.
 */
public interface State extends Serializable {
    /**
     * Must not return null, because the frame's state map rejects null values.
     */
    public State updateState(Simulation simulation);
    /** Debugging information. Can return null or "" if this state does not have a good debug description, or if
     * the correct info can be gotten from an appropriate perception of its owner. */
    public String getDebugInfo(Noun owner, Frame frame);
}
