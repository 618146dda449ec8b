/*
 * Fills a mountains rectangle with mountainside rooms and hangs foothill scenery on a single room.
 * Objects, exits and finish do nothing here. The constructor takes height before width.
 */
package com.belderex.timecraft.world.map.timelapse;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.scenery.BandedScenery;
import com.belderex.textcraft.states.scenery.Scenery;
import com.belderex.textcraft.states.scenery.UpScenery;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.map.rendering.MapPopulator;

public class MountainRectangleMapPopulator implements MapPopulator{
	private final int width;
	private final int height;
	private final Dsl dsl;

	public MountainRectangleMapPopulator(Dsl dsl, int height, int width) {
		this.dsl = dsl;
		this.width = width;
		this.height = height;
	}
	@Override
	public Noun createNewRoomAt(int x, int y) {
		return dsl.mountain().rooms().mountainSide();
	}
	@Override
	public void putObjectsInRoom(Noun room, int x, int y) {
	}
	@Override
	public void createExitsAndEntrancesAt(int x, int y, Noun[][] map) {
	}
	@Override
	public void addScenery(Noun room, int x, int y) {
		// Only the room at (0,0) gets scenery. Two east-facing foothill bands are built, one with
		// 1 and 3 and the other with 1 and 6 wrapped in UpScenery, and they are joined with or,
		// the wrapped band being the receiver.
		if (x == 0 && y == 0){
			final Scenery foothillsFromJungle = 
					new BandedScenery(1,3,"east",
							dsl.mountain().sceneries().foothills());
			final Scenery foothillsFromTree = 
					new UpScenery(new BandedScenery(1,6,"east",
							dsl.mountain().sceneries().foothills()));
			dsl.putScenery(room,foothillsFromTree.or(foothillsFromJungle));
		}
	}
	@Override
	public void finish() {
	}
	
}
