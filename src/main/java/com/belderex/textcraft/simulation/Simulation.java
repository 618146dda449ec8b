package com.belderex.textcraft.simulation;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * Steps a world of Noun-keyed states one frame at a time.
 */
public interface Simulation extends Serializable {
    /** Game loop calls this once per frame.
     * 
     * Returns whether there are more updates to come. */
    public boolean update();
    public Frame getCurrentFrame();
    /**
     * Requests available to states while the current update runs.
     */
    public List<StateChangeRequest> getStateChangeRequests(Class stateClass);
    public UpdateParameters getUpdateParameters();
    public void requestStateChange(Class stateClass, StateChangeRequest changeRequest);
    public void postEvent(Event event);
    public Random getRandom();
}
