/*
 * Fills a high-mountains rectangle with mountainside rooms and gives one room a snowy-peaks
 * scenery band facing east. Objects, exits and finish do nothing here. The constructor takes
 * height before width.
 */
package com.belderex.timecraft.world.map.timelapse;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.scenery.BandedScenery;
import com.belderex.textcraft.states.scenery.Scenery;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.map.rendering.MapPopulator;

public class HighMountainRectangleMapPopulator implements MapPopulator{
	private final int width;
	private final int height;
	private final Dsl dsl;

	public HighMountainRectangleMapPopulator(Dsl dsl, int height, int width) {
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
		// Only the room passed in at coordinates (0,0) gets scenery; every other room in the
		// rectangle gets none.
		if (x == 0 && y == 0){
			final Scenery highMountsFromFoothills = 
				new BandedScenery(1,6,"east",
						dsl.mountain().sceneries().snowyPeaks());
			dsl.putScenery(room, highMountsFromFoothills);
		}
	}
	@Override
	public void finish() {
	}

		
}
