/*
 * Holds one step of the simulation: the state of each keyed object, the states of the step before,
 * the events posted during it, the timing parameters and a step count. Frames are made only
 * through Builder, and builderFromPrevFrame chains a new frame onto an older one.
 */
package com.belderex.textcraft.simulation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Frame implements Serializable {
    public final Map<Object, State> states;
    public final Map<Object, State> prevStates;
    public final List<Event> events;
    public final UpdateParameters updateParameters;
    public final int frameNumber;

    private Frame(Builder builder) {
	// Builder leaves states and updateParameters null by default, so build() throws
	// NullPointerException unless setStates was called and the parameters came from a setter or
	// from builderFromPrevFrame.
	states = Objects.requireNonNull(builder.states);
	prevStates = Objects.requireNonNull(builder.prevStates);
	events = Objects.requireNonNull(builder.events);
	updateParameters = Objects.requireNonNull(builder.updateParameters);
	frameNumber = builder.frameNumber;
    }     

    public static Builder builder() { return new Builder(); }

    /**
     * The old frame's states become prevStates, and its number plus one becomes the new number, so
     * frame 4 yields frame 5; states and events still have to be set.
     */
    public static Builder builderFromPrevFrame(Frame prevFrame) {
	return new Builder()
	    .setPrevStates(prevFrame.states)
	    .setUpdateParamters(prevFrame.updateParameters)
	    .setFrameNumber(prevFrame.frameNumber + 1);
    }
    
    public static final class Builder {
	public Map<Object, State> states;
	public Map<Object, State> prevStates;
	public List<Event> events;
	public UpdateParameters updateParameters;
	public int frameNumber;

	public Builder() {
	    prevStates = new HashMap<Object, State>();
	    events = new ArrayList<Event>();
	    frameNumber = 0;
	}

	public Builder setStates(Map<Object, State> states) {
	    this.states = states;
	    return this;
	}

	public Builder setPrevStates(Map<Object, State> prevStates) {
	    this.prevStates = prevStates;
	    return this;
	}

	public Builder setEvents(List<Event> events) {
	    this.events = events;
	    return this;
	}

	public Builder setUpdateParamters(UpdateParameters updateParameters) {
	    this.updateParameters = updateParameters;
	    return this;
	}

	public Builder setFrameNumber(int frameNumber) {
	    this.frameNumber = frameNumber;
	    return this;
	}

	public Frame build() {
	    return new Frame(this);
	}
    }
}
