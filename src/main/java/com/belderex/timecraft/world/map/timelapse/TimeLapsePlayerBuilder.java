/*
 * Sets a player up in a given start room using the default player builder, then runs a separate
 * step for items in that start room.
 */
package com.belderex.timecraft.world.map.timelapse;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.player.DefaultPlayerBuilder;

public class TimeLapsePlayerBuilder extends WorldBuilder {

	private final Dsl dsl;
	
	public TimeLapsePlayerBuilder(Simulation simulation) {
		super(simulation);
		dsl = new Dsl(simulation);
	}

	/**
	 * The default builder runs first, so the player already exists in the start room before the
	 * item step runs on that room.
	 */
	public void buildPlayer(Player player, Noun startRoom) {
		new DefaultPlayerBuilder(simulation).buildPlayer(player, startRoom);
		addItemsToStartRoom(startRoom);
	}

	private void addItemsToStartRoom(Noun startRoom) {
	}
}
