/*
 * Lays out the time-lapse map as full-height column bands, left to right: ocean, plains, jungle,
 * deep jungle, mountains and high mountains. The constructor turns fixed fractions into column
 * edges and registers one child populator per band with a RectanglesMapPopulator. Room creation,
 * objects, scenery and finish are forwarded to it with unchanged coordinates. Exits are the
 * exception: they are made here for every cell, without regard to bands. The constructor also
 * fixes the start cell, which callers read through the two getters.
 */
package com.belderex.timecraft.world.map.timelapse;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.map.rendering.MapPopulator;
import com.belderex.timecraft.world.map.rendering.RectanglesMapPopulator;
import com.belderex.timecraft.world.map.rendering.Util;

public class TimeLapseMapPopulator extends WorldBuilder implements MapPopulator{

	/**
	 * Fractions of xLength at which each band's leftmost column lies. They must stay ascending,
	 * because each band's width is the next edge minus its own, and out-of-order fractions give
	 * zero or negative widths.
	 */
	private final static double dPlainsLeft = 0.10;
	private final static double dJungleLeft = 0.40;
	private final static double dDeepJungleLeft = 0.55;
	private final static double dMountainLeft = 0.70;
	private final static double dHighMountainsLeft = 0.80;
	private final int plainsLeft;
	private final int jungleLeft;
	private final int deepJungleLeft;
	private final int mountainsLeft;
	private final int highMountainsLeft;
	private final Dsl dsl;
	private final Player player;
	private final int xLength;
	private final int yLength;
	private final int xStart;
	private final int yStart;
	private final RectanglesMapPopulator rectanglesMapPopulator;
	
	public TimeLapseMapPopulator(Simulation simulation, Player player, int xLength, int yLength) {
		super(simulation);
		this.dsl = new Dsl(simulation);
		this.player = player;
		this.xLength = xLength;
		this.yLength = yLength;
		// The int cast truncates each edge. For xLength 20 the edges are 2, 8, 11, 14 and 16,
		// giving plains columns 2-7, jungle 8-10, deep jungle 11-13, mountains 14-15 and high
		// mountains 16-19.
		plainsLeft = (int)(xLength*dPlainsLeft);
		jungleLeft = (int)(xLength*dJungleLeft);
		deepJungleLeft = (int)(xLength*dDeepJungleLeft);
		mountainsLeft = (int)(xLength*dMountainLeft);
		highMountainsLeft = (int)(xLength*dHighMountainsLeft);
		// The start column is the mountains edge of xLength and the start row is the same fraction
		// of yLength, so a 20 by 20 map starts at (14,14).
		xStart = mountainsLeft;
		yStart = (int)(yLength*dMountainLeft);
		
		// The full-map ocean is added last so it only fills cells not covered by the land bands.
		this.rectanglesMapPopulator = new RectanglesMapPopulator();
		rectanglesMapPopulator.add(
				plainsLeft, 
				0, 
				jungleLeft-plainsLeft, 
				yLength, 
				new PlainsRectangleMapPopulator(dsl,yLength,jungleLeft-plainsLeft));
		rectanglesMapPopulator.add(
				jungleLeft, 
				0, 
				deepJungleLeft-jungleLeft, 
				yLength, 
				new JungleRectangleMapPopulator(dsl,yLength,deepJungleLeft-jungleLeft));
		rectanglesMapPopulator.add(
				deepJungleLeft, 
				0, 
				mountainsLeft-deepJungleLeft, 
				yLength, 
				new JungleRectangleMapPopulator(dsl,yLength,mountainsLeft-deepJungleLeft));
		rectanglesMapPopulator.add(
				mountainsLeft, 
				0, 
				highMountainsLeft-mountainsLeft, 
				yLength, 
				new MountainRectangleMapPopulator(dsl,yLength,highMountainsLeft-mountainsLeft));
		rectanglesMapPopulator.add(
				highMountainsLeft, 
				0, 
				xLength-highMountainsLeft, 
				yLength, 
				new HighMountainRectangleMapPopulator(dsl,yLength,xLength-highMountainsLeft));
		// On a 20-column map, this leaves only columns 0 and 1 to the ocean.
		rectanglesMapPopulator.add(
				0, 
				0, 
				xLength, 
				yLength, 
				new OceanRectangleMapPopulator(dsl,xLength,yLength));
	}

	@Override
	public Noun createNewRoomAt(int x, int y) {
		return rectanglesMapPopulator.createNewRoomAt(x, y);
	}

	@Override
	public void putObjectsInRoom(Noun room, int x, int y) {
		rectanglesMapPopulator.putObjectsInRoom(room, x, y);
	}

	@Override
	public void createExitsAndEntrancesAt(int x, int y, Noun[][] map) {
		// Requests exits and entrances toward all four neighbours, at offsets (0,-1), (0,1), (1,0)
		// and (-1,0), whatever band they lie in. The bands' own exit methods are never called from
		// here.
		Util.createOpenExitsAndEntrances(dsl, x, y, 0, -1, map);
		Util.createOpenExitsAndEntrances(dsl, x, y, 0, 1, map);
		Util.createOpenExitsAndEntrances(dsl, x, y, 1, 0, map);
		Util.createOpenExitsAndEntrances(dsl, x, y, -1, 0, map);
	}

	@Override
	public void addScenery(Noun room, int x, int y) {
		rectanglesMapPopulator.addScenery(room, x, y);
	}

	@Override
	public void finish() {
		rectanglesMapPopulator.finish();
	}

	/**
	 * The start coordinates are fixed in the constructor, so these getters can be called before
	 * any room exists.
	 */
	public int getxStart() {
		return xStart;
	}

	public int getyStart() {
		return yStart;
	}
}
