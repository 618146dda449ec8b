/*
 * Supplies a deep-water room for every cell of its rectangle and adds nothing else. Unlike the
 * other band populators, its constructor takes width before height, and the map populator passes
 * them in that order, so each field gets the matching value.
 */
package com.belderex.timecraft.world.map.timelapse;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.map.rendering.MapPopulator;

public class OceanRectangleMapPopulator implements MapPopulator {

	private final Dsl dsl;
	private final int width;
	private final int height;

	public OceanRectangleMapPopulator(Dsl dsl, int width, int height) {
		this.dsl = dsl;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public Noun createNewRoomAt(int x, int y) {
		return dsl.beach().rooms().deepWater();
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
