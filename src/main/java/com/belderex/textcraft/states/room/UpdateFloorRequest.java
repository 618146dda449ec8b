/*
 * Queued by RoomState.requestFloorUpdate. When applied, it sets the floor of roomNoun and replaces
 * any floor already recorded for that room.
 */
package com.belderex.textcraft.states.room;

import com.belderex.textcraft.simulation.Noun;

public class UpdateFloorRequest implements RoomStateUpdateRequest {

	private final Noun roomNoun;
	private final Noun floor;
	
	public UpdateFloorRequest(Noun roomNoun, Noun floor) {
		this.roomNoun = roomNoun;
		this.floor = floor;
	}
	
	@Override
	public void apply(RoomStateBuilder builder) {
		builder.setFloor(roomNoun, floor);
	}

}
