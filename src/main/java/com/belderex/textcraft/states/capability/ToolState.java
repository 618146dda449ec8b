/*
 * Keeps, for each noun, the capabilities it has as a tool, under its own state key. Each update
 * copies the current state into a new ToolStateBuilder, applies pending updates to it and freezes
 * the result.
 */
package com.belderex.textcraft.states.capability;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.AbstractCapabilityState;

import java.util.ArrayList;

public class ToolState extends AbstractCapabilityState {

@Override
protected Class getStateKey() {
	return ToolState.class;
}

@Override
public State updateState(Simulation simulation) {
	ToolStateBuilder newState = builder(this);
	newState.applyUpdates(simulation);
	return newState.build();
}

public static ToolState get(Frame frame) {
	return ((ToolState) frame.states.get(ToolState.class));
}

public static ToolStateBuilder builder() {
	return new ToolStateBuilder();
}

public static ToolStateBuilder builder(ToolState oldState) {
	ToolStateBuilder ts = new ToolStateBuilder();
	oldState.copyStateToBuilder(ts);
	return ts;
}

public static void requestAddCapability(Noun actor, Capability capability, Simulation simulation) {
	ToolState ts = ToolState.get(simulation.getCurrentFrame());
	ArrayList<Capability> capabilities = new ArrayList<>();
	capabilities.add(capability);
	// Requests a one-element list for the actor, as in the resource state.
	ts.requestChange(simulation, actor, capabilities);
}

/**
 * Runs the shared capability check against the tool state of the given frame.
 */
public static boolean toolSatisfiesCapability(Noun actor, Capability capability, Frame frame) {
	return get(frame).itemSatisfiesCapability(actor, capability, frame);
}


}
