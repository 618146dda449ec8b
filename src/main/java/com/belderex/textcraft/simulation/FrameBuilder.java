/*
 * Gathers what happens during one step, as state change requests grouped by state class and as
 * posted events. It then builds the next Frame by asking every current state for its updated self.
 */
package com.belderex.textcraft.simulation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class FrameBuilder implements Serializable {
    public final Map<Class, List<StateChangeRequest>> stateChangeRequests = new HashMap<>();
    public final List<Event> events = new ArrayList<>();

    public void addAll(NextFrameBuilder nextFrameBuilder) {
	// putAll replaces any list already stored under the same class rather than appending to it.
	stateChangeRequests.putAll(nextFrameBuilder.stateChangeReqeusts);
    }
    
    void postEvent(Event event) {
	events.add(event);
    }

    // TODO - Verify that requested changes obey state machine rules
    Frame build(Simulation simulation) {
	Frame prevFrame = simulation.getCurrentFrame();
	// Keys are kept, so the new frame has the same key set; if any updateState returns null, toMap
	// throws.
	Map<Object, State> newStates = prevFrame.states.entrySet().stream()
	    .collect(Collectors.toMap(e->e.getKey(), e->e.getValue().updateState(simulation))); 

	return Frame.builderFromPrevFrame(prevFrame)
	    .setStates(newStates)
	    .setEvents(events)
	    .build();
    }
}
