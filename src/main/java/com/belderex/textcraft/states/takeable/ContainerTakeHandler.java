package com.belderex.textcraft.states.takeable;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;

/**
 * Defines the behavior when the player tries to take something in
 * order to add an item to a container.
 */
public class ContainerTakeHandler extends DefaultTakeHandler {
	
	/**
	 * Skips the default step that moves nonintegral children to where the object is, so they stay
	 * attached and travel with the taken object.
	 */
	@Override
	public void onDoProduceHandleChildren(
			Player player,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState,
			Noun nounToTake) {
		// do nothing -- nonintegral children should move with
		// the object
	}

}
