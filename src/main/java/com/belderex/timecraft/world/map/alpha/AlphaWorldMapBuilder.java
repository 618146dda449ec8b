/*
 * Assembles the 61-by-61 world. The constructor creates an AlphaMapPopulator and a
 * RectangularWorldMapBuilder with the same size and start cell (40, 30). buildWorld builds the
 * rooms, adds the player to the builder's start room, steps the simulation, and then runs the
 * builder's finish. Static helpers describe where the little island lies.
 */
package com.belderex.timecraft.world.map.alpha;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.states.coordinate.Coordinates;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.map.rendering.RectangularWorldMapBuilder;

public final class AlphaWorldMapBuilder extends WorldBuilder {
		
	private final Player player;
	
	private static final int eastWestLength = 61;
	private static final int northSouthLength = 61;
 	private static final int startX = 40;
	private static final int startY = 30;
	
	private final AlphaMapPopulator mapPopulator;
	private final RectangularWorldMapBuilder rectangularWorldMapBuilder;
	
	
	public AlphaWorldMapBuilder(SinglePlayerSimulation simulation) {
		super(simulation);
		this.player = simulation.player;
		mapPopulator = new AlphaMapPopulator(simulation, player, 
				eastWestLength, northSouthLength, startX, startY);
		rectangularWorldMapBuilder = new RectangularWorldMapBuilder(simulation, mapPopulator, 
				eastWestLength, northSouthLength, startX, startY);
	}
	
	
	/**
	 * The player needs the start room from the built map, so createPlayer must follow the map
	 * build; finish runs only after the player exists and four updates have passed.
	 */
	public void buildWorld() {
		// instantiate the world map
		rectangularWorldMapBuilder.buildWorld();		
		// instantiate the player
		createPlayer();
		// run four simulation updates
		simulation.update();
		simulation.update();
		simulation.update();
		simulation.update();
		// run the final stage of the map builder
		rectangularWorldMapBuilder.finish();
	}

	
	public static boolean isByIsland(Coordinates coord) {
		// The bounds are literals covering the island beach (x 39 to 43, y 30 to 32) plus its ring
		// of shallow water; they match the grid only while startX is 40 and startY is 30.
		return 38. <= coord.x && coord.x <= 44. && 29. <= coord.y && coord.y <= 33.;
	}
	public static boolean isEastOfIsland(Coordinates coord) {
		// An x above 44 means the deep-water column 45 and everything east of it.
		return 44.<coord.x;
	}
	public static int getSouthBeachY() {
		// These getters return the island's beach edges: with a start of (40, 30), the north row
		// is 30, the south row 32, the west column 39 and the east column 43.
		return startY+2;
	}
	public static int getNorthnBeachY() {
		return startY;
	}
	public static int getWestBeachX() {
		return startX-1;
	}
	public static int getEastBeachX() {
		return startX+3;
	}
	
	private void createPlayer() {
		new AlphaPlayerBuilder(simulation).buildPlayer(player, rectangularWorldMapBuilder.getStartRoom());
	}

}
