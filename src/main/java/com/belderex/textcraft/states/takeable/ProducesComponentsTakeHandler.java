package com.belderex.textcraft.states.takeable;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the behavior when the player tries to take something that
 * consumes one or more objects, turning them into a type or types of
 * object specified in the constructor.
 */
public class ProducesComponentsTakeHandler extends DefaultTakeHandler {
	
	/**
	 * The fixed products. The list is copied on construction and again on each willProduce call,
	 * so callers never share it.
	 */
	private final List<Noun> itemsToTake;

	public ProducesComponentsTakeHandler(List<Noun> itemsToTake) {
		this.itemsToTake = new ArrayList<>(itemsToTake);
	}
	
	public ProducesComponentsTakeHandler(Noun... itemsToTake) {
		this.itemsToTake = new ArrayList<>();
		for (Noun noun : itemsToTake) {
			this.itemsToTake.add(noun);
		}
	}
	
	@Override
	public List<Noun> willProduce(
			Player player,
			Noun nounToTake,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		return new ArrayList<>(itemsToTake);
	}

	@Override
	public void doProduce(
			Player player,
			Noun originalNounToTake,
			List<Noun> producedNouns,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		// Runs the default steps first (moving the children aside, disconnecting the products),
		// then also disconnects the original, since it no longer exists once split.
		super.doProduce(player, originalNounToTake, producedNouns, tool, simulation, partialState);
		// The original object is removed as well, since it was
		// turned into the produced components.
		partialState.disconnect(originalNounToTake);
	}
}
