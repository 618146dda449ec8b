/*
 * A mutable copy of a RoomState used by updateState. The copying constructor seeds the map,
 * setFloor checks requireMutable before changing it, and build returns this same object.
 */
package com.belderex.textcraft.states.room;

import com.belderex.textcraft.simulation.Noun;

public final class RoomStateBuilder extends RoomState {
	
	public RoomStateBuilder() {
		
	}

	public RoomStateBuilder(RoomState roomState) {
		mapNounsToFloors.putAll(roomState.mapNounsToFloors);
	}

	public RoomStateBuilder setFloor(Noun room, Noun floor) {
		requireMutable();
		mapNounsToFloors.put(room, floor);
		return this;
	}
	
	public RoomState build() {
		return this;
	}
}
