/*
 * A queued room change that RoomState.updateState applies to the builder of the next state.
 */
package com.belderex.textcraft.states.room;

import com.belderex.textcraft.simulation.StateChangeRequest;

public interface RoomStateUpdateRequest extends StateChangeRequest {
	void apply(RoomStateBuilder builder);
}
