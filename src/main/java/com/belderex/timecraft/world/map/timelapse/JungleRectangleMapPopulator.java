/*
 * Supplies a flexible jungle room for every cell of its rectangle and adds no objects, exits or
 * scenery. The constructor takes height before width, and the time-lapse map populator builds two
 * of these, one for the jungle band and one for the deep-jungle band.
 */
package com.belderex.timecraft.world.map.timelapse;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.map.rendering.MapPopulator;

public class JungleRectangleMapPopulator implements MapPopulator {

	
	private final int width;
	private final int height;
	private final Dsl dsl;

	public JungleRectangleMapPopulator(Dsl dsl, int height, int width) {
		this.dsl = dsl;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public Noun createNewRoomAt(int x, int y) {
		return dsl.jungle().rooms().flexibleJungle();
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
