/*
 * Collects state change requests for a later step, one list per state class in the order they
 * arrive. Simulation update moves them into FrameBuilder.
 */
package com.belderex.textcraft.simulation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NextFrameBuilder implements Serializable {
    public final Map<Class, List<StateChangeRequest>> stateChangeReqeusts = new HashMap<>();

    void requestStateChange(Class stateClass, StateChangeRequest changeRequest) {
	if(!stateChangeReqeusts.containsKey(stateClass)) {
	    stateChangeReqeusts.put(stateClass, new ArrayList<>());
	}
	stateChangeReqeusts.get(stateClass).add(changeRequest);
    }
}
