/*
 * Maps each room noun to its floor noun. Changes are queued as request objects with
 * requestFloorUpdate. updateState copies the current map into a RoomStateBuilder, applies the
 * queued requests in order, and returns the builder as the next state.
 */
package com.belderex.textcraft.states.room;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;
import com.belderex.textcraft.utils.Lockable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class RoomState extends Lockable implements State {
	protected final Map<Noun, Noun> mapNounsToFloors = new HashMap<>();
	
	public static RoomState get(Frame frame) {
		return (RoomState)frame.states.get(RoomState.class);
	}

	public static RoomStateBuilder builder() {
		return new RoomStateBuilder();
	}
	
	/**
	 * Returns null when no floor is recorded for the room.
	 */
	public Noun getFloor(Noun roomNoun) {
		return mapNounsToFloors.get(roomNoun);
	}
	
	private List<RoomStateUpdateRequest> getRequests(Simulation simulation) {
		List<StateChangeRequest> reqs = simulation.getStateChangeRequests(RoomState.class);
		// When no requests are queued, the list is empty and updateState just copies the map.
		if (reqs == null) return new ArrayList<>();
		return reqs.stream()
				.map(obj -> (RoomStateUpdateRequest)obj)
				.collect(Collectors.toList());
	}

	@Override
	public State updateState(Simulation simulation) {
		RoomStateBuilder builder = new RoomStateBuilder(this);
		// Requests run in list order, so when two requests target the same room, the later floor
		// wins.
		getRequests(simulation).forEach(req -> req.apply(builder));
		return builder.build();
	}

	@Override
	public String getDebugInfo(Noun noun, Frame frame) {
		return null;
	}


	public static void requestFloorUpdate(Noun noun, Noun floor, Simulation simulation) {
		simulation.requestStateChange(
				RoomState.class, 
				new UpdateFloorRequest(noun, floor));
	}

}
