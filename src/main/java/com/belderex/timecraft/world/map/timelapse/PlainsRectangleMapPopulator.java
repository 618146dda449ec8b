/*
 * Supplies the plains start room for every cell of its rectangle, with no objects, exits or
 * scenery of its own. On a 20-column map its band is 6 columns wide, columns 2 to 7, and it spans
 * every row.
 */
package com.belderex.timecraft.world.map.timelapse;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.map.rendering.MapPopulator;

public class PlainsRectangleMapPopulator implements MapPopulator {

	
	private final int width;
	private final int height;
	private final Dsl dsl;

	public PlainsRectangleMapPopulator(Dsl dsl, int height, int width) {
		this.dsl = dsl;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public Noun createNewRoomAt(int x, int y) {
		
		return dsl.plains().rooms().startRoom();
	}

	@Override
	public void putObjectsInRoom(Noun room, int x, int y) {
	}

	@Override
	public void createExitsAndEntrancesAt(int x, int y, Noun[][] map) {
	}

	@Override
	public void addScenery(Noun room, int x, int y) {
	}

	@Override
	public void finish() {
		
	}

}
