/*
 * Keeps, for each noun, a list of capabilities it can supply, and answers which of an actor's
 * listed capabilities meet a required one. Each update copies the current state into a new
 * ResourceStateBuilder, applies the simulation's pending updates to that builder and freezes it
 * with build. Additions are requested as one-element lists, and matching is decided by the
 * requirement's own isSatisfiedBy.
 */
package com.belderex.textcraft.states.capability;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.AbstractCapabilityState;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * This is essentially a ToolState without the ability to say
 * that an item "has" some capability.
 *
 */
public class ResourceState extends AbstractCapabilityState {

@Override
protected Class getStateKey() {
	return ResourceState.class;
}

@Override
public State updateState(Simulation simulation) {
	ResourceStateBuilder newState = builder(this);
	newState.applyUpdates(simulation);
	return newState.build();
}

public static ResourceState get(Frame frame) {
	return ((ResourceState) frame.states.get(ResourceState.class));
}

public static ResourceStateBuilder builder() {
	return new ResourceStateBuilder();
}

public static ResourceStateBuilder builder(ResourceState oldState) {
	ResourceStateBuilder ts = new ResourceStateBuilder();
	oldState.copyStateToBuilder(ts);
	return ts;
}

public static void requestAddCapability(Noun actor, Capability capability, Simulation simulation) {
	ResourceState ts = ResourceState.get(simulation.getCurrentFrame());
	// The per-noun value is a list of capabilities, so a single capability is wrapped in a
	// one-element list.
	ArrayList<Capability> capabilities = new ArrayList<>();
	capabilities.add(capability);
	ts.requestChange(simulation, actor, capabilities);
}

public static boolean resourceSatisfiesCapability(Noun item, Capability capability, Frame frame) {
	return get(frame).itemSatisfiesCapability(item, capability, frame);
}

public static <T extends Capability> List<T> getSatisfyingInstances(Noun actor, T requirement, Frame frame) {
	List<Capability> availableTools = ResourceState.get(frame).getCapabilities(actor);
	// An actor with no recorded capabilities yields an empty list instead of null.
	if (availableTools == null)
		return new ArrayList<>();
	// Keeps only tools whose class is the requirement's class or a subclass of it, which makes the
	// cast to T hold.
	List<T> satisfyingTools = availableTools.stream()
			.filter(tool -> requirement.getClass().isAssignableFrom(tool.getClass()))
			.map(tool -> (T) tool).collect(Collectors.toList());
	// The requirement then judges each tool; for example, a CapabilityImpl requirement of rank 2.0
	// keeps a tool of rank 3.0 and drops one of rank 1.0.
	return satisfyingTools.stream().filter(tool -> requirement.isSatisfiedBy(actor, tool, frame).isSatisfied)
			.collect(Collectors.toList());
}

}
