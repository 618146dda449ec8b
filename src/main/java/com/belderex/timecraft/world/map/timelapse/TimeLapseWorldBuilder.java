/*
 * Builds the single-player time-lapse world on a fixed 20 by 20 grid. The map populator decides
 * the bands and the start cell, a RectangularWorldMapBuilder creates the rooms from it, and the
 * player is then placed in the builder's start room.
 */
package com.belderex.timecraft.world.map.timelapse;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.map.rendering.RectangularWorldMapBuilder;

public class TimeLapseWorldBuilder extends WorldBuilder{
	private final Player player;
	private final int eastWestLength = 20;
	private final int northSouthLength = 20;
	private final int startX;
	private final int startY;
	private final TimeLapseMapPopulator mapPopulator;
	private final RectangularWorldMapBuilder rectangularWorldMapBuilder;
	
	public TimeLapseWorldBuilder(
			SinglePlayerSimulation simulation) {
		super(simulation);
		this.player = simulation.player;
		this.mapPopulator = new TimeLapseMapPopulator(
				simulation, player, eastWestLength, northSouthLength);
		// The start cell must be read from the populator before the map builder is created,
		// because the builder takes it as an argument. With the 20 by 20 size, it is (14,14).
		this.startX = mapPopulator.getxStart();
		this.startY = mapPopulator.getyStart();
		rectangularWorldMapBuilder = new RectangularWorldMapBuilder(
				simulation, mapPopulator, eastWestLength, northSouthLength, startX, startY);
	}

	/**
	 * Order matters here. The map must exist before createPlayer asks for its start room, and the
	 * simulation is updated four times after the player is placed and before the map builder's
	 * finish is called.
	 */
	public void buildWorld() {
		rectangularWorldMapBuilder.buildWorld();
		createPlayer();
		simulation.update();
		simulation.update();
		simulation.update();
		simulation.update();
		rectangularWorldMapBuilder.finish();
	}

	private void createPlayer() {
		new TimeLapsePlayerBuilder(simulation).buildPlayer(
			player, rectangularWorldMapBuilder.getStartRoom());
	}

}
