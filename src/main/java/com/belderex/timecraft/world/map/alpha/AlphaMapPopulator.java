/*
 * Builds the three per-cell grids that a painted world map reads: which room each cell becomes,
 * what items go into it, and what scenery it carries. The constructor paints all three grids at
 * once. It fills the map with ocean, lays a 9-by-7 little island anchored at (xStart, yStart), and
 * adds mainland strips along the eastern edge. Each island grid is written as rows of y and then
 * transposed into the inherited [x][y] arrays. finish runs the inherited finish first, then
 * creates the story's timed events for the player, then adds distant scenery seen from far-off
 * spots.
 */
package com.belderex.timecraft.world.map.alpha;

import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.scenery.BandedScenery;
import com.belderex.textcraft.states.scenery.RectLimitedScenery;
import com.belderex.textcraft.states.scenery.Scenery;
import com.belderex.textcraft.states.scenery.SceneryState;
import com.belderex.textcraft.states.scenery.VisualScenery;
import com.belderex.timecraft.world.dsl.beach.Rooms;
import com.belderex.timecraft.world.dsl.beach.Sceneries;
import com.belderex.timecraft.world.map.rendering.MapPopulator;
import com.belderex.timecraft.world.map.rendering.MapRoomCreator;
import com.belderex.timecraft.world.map.rendering.PaintedMapPopulator;
import com.belderex.timecraft.world.map.rendering.RoomPopulator;

import java.util.List;

public class AlphaMapPopulator extends PaintedMapPopulator implements MapPopulator {
	
	/**
	 * The player is used only to create the timed events in finish.
	 */
	private final Player player;
	/**
	 * xStart and yStart anchor every island grid; with the world builder's start of (40, 30), the
	 * island grids cover x 37 to 45 and y 28 to 34.
	 */
	private final int xStart;
	private final int yStart;
	
	
	public AlphaMapPopulator(Simulation simulation, Player player, int xLength, int yLength, int xStart, int yStart) {
		super(simulation, xLength, yLength);
		this.player = player;
		this.xStart = xStart;
		this.yStart = yStart;
		
		// All three paints run in the constructor, so the grids are complete as soon as the object
		// exists.
		paintRoomCreatorMap();
		paintRoomPopulatorMap();
		paintSceneryPopulatorMap();
	}
	
	
	/**
	 * The inherited finish runs first, then the story's timed events are created with this
	 * populator passed in, and the distant scenery is added last.
	 */
	@Override 
	public void finish() {
		super.finish();
		dsl.beach().story().createTimedEvents(player, this);
		createDistantScenery();
	}

	
	private void paintRoomCreatorMap() {
		// Every cell starts as deep water; the island grid and the mainland lines are painted
		// afterwards, so they replace the ocean in the cells they cover.
		paintWithPredicate((x,y)->true, this::createOceanRoom);
		paintLittleIsland();
		paintMainland();
	}
	
	
	private void paintLittleIsland() {	
		Rooms rooms = dsl.beach().rooms();
		MapRoomCreator deepWater		= (x,y)->rooms.deepWater();
		MapRoomCreator shallowWater = 	(x,y)->rooms.shallowWater();
		MapRoomCreator reedsWest		= (x,y)->rooms.shallowWaterWithReeds("west");
		MapRoomCreator reedsEast		= (x,y)->rooms.shallowWaterWithReeds("east");
		MapRoomCreator fishWater 		= (x,y)->rooms.shallowWaterWithFish();
		MapRoomCreator beach 			= (x,y)->rooms.whiteBeach();
		MapRoomCreator beachPebbles 	= (x,y)->rooms.whiteBeachWithPebbles();
		MapRoomCreator beachGrass 		= (x,y)->rooms.whiteBeachWithGrass();
		MapRoomCreator islandTree 		= this::createIslandTreeRoom;
		MapRoomCreator islandCenter 	= this::createIslandCenterRoom;
		MapRoomCreator cornerNW 		= (x,y)->rooms.whiteBeachCorner("northwest");	
		MapRoomCreator cornerNE 		= (x,y)->rooms.whiteBeachCorner("northeast");
		MapRoomCreator cornerSE 		= (x,y)->rooms.whiteBeachCorner("southeast");
		MapRoomCreator cornerSW 		= (x,y)->rooms.whiteBeachCorner("southwest");
		MapRoomCreator endRoom 			= this::createEndRoom;
		// rows are y, columns are x; the top-left cell lands at (xStart-3, yStart-2)
		MapRoomCreator[][] map = {
				{deepWater, 	deepWater, 		deepWater, 			deepWater, 		deepWater, 			deepWater, 		deepWater, 			deepWater, 		deepWater},
				{deepWater, 	shallowWater, 	shallowWater, 		fishWater, 		shallowWater,		shallowWater, 	fishWater, 			shallowWater, 	deepWater},
				{deepWater, 	shallowWater, 	cornerNW,			beach, 			beach, 				beach,			cornerNE,			shallowWater, 	deepWater},
				{deepWater, 	shallowWater, 	beach,		 		beachGrass,		islandCenter,		islandTree, 	beachPebbles, 		shallowWater, 	deepWater},
				{deepWater,		shallowWater, 	cornerSW, 			beach,			beach, 				beachPebbles, 	cornerSE, 			fishWater, 		deepWater},
				{deepWater, 	shallowWater, 	shallowWater, 		reedsWest, 		reedsEast, 			shallowWater, 	shallowWater, 		shallowWater, 	deepWater},
				{deepWater, 	deepWater, 		deepWater, 			deepWater, 		deepWater, 			deepWater, 		deepWater, 			deepWater, 		deepWater}
		};
		int mapWidth = map[0].length;
		int mapHeight = map.length;
		int relStartX = xStart-3;
		int relStartY = yStart-2;
		for (int x=0; x<mapWidth; x++) {
			for (int y=0; y<mapHeight; y++) {
				// Worked example: map[3][4] holds the islandCenter creator, and x=4, y=3 give the
				// cell (xStart+1, yStart+1), which is what getLittleIslandCenterX and
				// getLittleIslandCenterY return; with a start of (40, 30) that cell is (41, 31).
				roomCreatorMap[x+relStartX][y+relStartY] = map[y][x];
			}
		}
	}
	private int getLittleIslandCenterX() {
		return xStart+1;
	}
	private int getLittleIslandCenterY() {
		return yStart+1;
	}
	
	
	private Noun createOceanRoom(int x, int y) {
		return dsl.beach().rooms().deepWater();
	}
	private Noun createIslandCenterRoom(int x, int y) {
		return dsl.beach().rooms().islandCenterRoom();
	}
	private Noun createIslandTreeRoom(int x, int y) {
		return dsl.beach().rooms().islandTreeRoom();
	}

	
	private void paintMainland() {
		MapRoomCreator deepWater 			= (x,y)->dsl.beach().rooms().deepWater();
		MapRoomCreator shallowWater 		= (x,y)->dsl.beach().rooms().shallowWater();
		MapRoomCreator fishWater 			= (x,y)->dsl.beach().rooms().shallowWaterWithFish();
		MapRoomCreator endRoom 				= this::createEndRoom;
		MapRoomCreator beach 				= (x,y)->dsl.beach().rooms().whiteBeach();
		MapRoomCreator beachPebbles 		= (x,y)->dsl.beach().rooms().whiteBeachWithPebbles();
		MapRoomCreator beachGrass 			= (x,y)->dsl.beach().rooms().whiteBeachWithGrass();
		MapRoomCreator islandTree 			= this::createIslandTreeRoom;
		MapRoomCreator islandCenter 		= this::createIslandCenterRoom;
		
		// Columns are painted from the east edge inward; with xLength 61, x=60 becomes grassy
		// beach, 59 beach, 58 end-game rooms and 57 shallow water, and only these four columns are
		// written.
		int xCursor = xLength-1;
		paintVerticalLine(xCursor, beachGrass);
		xCursor--;
		paintVerticalLine(xCursor, beach);
		xCursor--;
		paintVerticalLine(xCursor, endRoom);
		xCursor--;
		paintVerticalLine(xCursor, shallowWater);
		xCursor--;
	}
	private Noun createEndRoom(int x, int y) {
		return dsl.beach().rooms().gameEndRoom();
	}


	private void paintRoomPopulatorMap() {
		int littleIslandCenterX = getLittleIslandCenterX();
		int littleIslandCenterY = getLittleIslandCenterY();
		
		// Three trilobites are made up front, and each of the indexes 0, 1 and 2 is used in
		// exactly one populator, so each trilobite cell gets a different list entry.
		List<Noun> trilobites = dsl.beach().story().createTrilobites(3);
	
		// Null entries mark cells that get no item populator from this grid; here that is all the
		// water cells and most plain beach cells.
		RoomPopulator deepWaterPopulator		= null;
		RoomPopulator shallowWaterPopulator 	= null;  
		RoomPopulator unusedPopulator			= null;
		RoomPopulator fishPopulator 			= null;
		RoomPopulator beachPopulator 			= null;
		RoomPopulator beachPebblesPopulator 	= null;
		RoomPopulator palmLogPopulator 			= populate(dsl.beach().plants().treeLog("palm"));
		RoomPopulator delayedDriftwoodPopulator = delayedPopulate(()->dsl.beach().resources().driftwood(), 0, 0);
		// The and-combination makes the flint cell also receive a delayed trilobite; in the grid
		// this is row 3, column 6, which is cell (xStart+3, yStart+1).
		RoomPopulator flintPopulator 			= populate(dsl.beach().resources().flint())
				.and(delayedPopulate(trilobites.get(0), 3, 1));
		RoomPopulator glassLensePopulator 		= populate(dsl.beach().tools().glassLense());
		RoomPopulator driftwoodPopulator 		= populate(dsl.beach().resources().driftwood());
		Noun junglePlantLeaf = dsl.beach().plants().junglePlantLeaf();
			// The rainwater is attached to the leaf before the leaf is wrapped in a populator, so
			// the leaf already holds it when it is placed.
			put(dsl.beach().resources().rainWater(), Prepositions.in, Prepositions.under, junglePlantLeaf);
		RoomPopulator junglePlantPopulator = populate(junglePlantLeaf);
		RoomPopulator stonePopulator 			= populate(dsl.tools().stone());
		RoomPopulator nearbyDriftwoodPopulator 	= delayedPopulate(dsl.beach().resources().driftwood(), 2, 0);
		RoomPopulator debrisPopulator 			= delayedPopulate(dsl.tools().can(), 3, 0);
		RoomPopulator driftwood2Populator 		= delayedPopulate(dsl.beach().resources().driftwood(), 4, 0);
		RoomPopulator glassLenseTrilobitePopulator 	= glassLensePopulator
				.and(delayedPopulate(trilobites.get(2), 3, 1));
		RoomPopulator blueGlassPopulator 		= populate(dsl.beach().resources().beachGlass("blue")); 
		Noun startBottle = dsl.tools().plasticBottle();
			// Likewise, the start bottle is filled with seawater before populate wraps it; it
			// lands at row 5, column 3, which is cell (xStart, yStart+3), or (40, 33) with the
			// default start.
			put(dsl.beach().resources().nonObviousSeawater(), Prepositions.in, startBottle);
		RoomPopulator bottlePopulator 			= populate(startBottle); 
		RoomPopulator mushroomPopulator 		= delayedPopulate(()->dsl.beach().story().mushroom(), 4, 0);
		// mushroomPopulator is one object reused in four cells: directly in rows 2 and 4, and
		// through glassLenseMushroomPopulator and blueGlassMushroomPopulator, which chain it after
		// other populators with and; it is built from a supplier rather than from a ready noun.
		RoomPopulator glassLenseMushroomPopulator 	= glassLenseTrilobitePopulator.and(mushroomPopulator);
		RoomPopulator blueGlassMushroomPopulator 	= blueGlassPopulator.and(mushroomPopulator);
		RoomPopulator trilobitePopulator 		= delayedPopulate(trilobites.get(1), 3, 1);

	
		RoomPopulator[][] map = {
				{deepWaterPopulator, 	deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	shallowWaterPopulator, 		shallowWaterPopulator, 			fishPopulator, 				shallowWaterPopulator,		shallowWaterPopulator, 		fishPopulator, 					shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	shallowWaterPopulator, 		blueGlassMushroomPopulator,		driftwoodPopulator, 		mushroomPopulator, 				trilobitePopulator,			beachPopulator, 				shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	shallowWaterPopulator, 		beachPopulator, 				palmLogPopulator,			stonePopulator, 				junglePlantPopulator, 		flintPopulator, 				shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator,	shallowWaterPopulator, 		beachPopulator, 				mushroomPopulator, 			beachPopulator, 				glassLenseMushroomPopulator,delayedDriftwoodPopulator, 		fishPopulator, 				deepWaterPopulator},
				{deepWaterPopulator, 	shallowWaterPopulator, 		shallowWaterPopulator, 			bottlePopulator, 			shallowWaterPopulator, 			shallowWaterPopulator, 		shallowWaterPopulator, 			shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator}
		};
		int mapWidth = map[0].length;
		int mapHeight = map.length;
		int relStartX = xStart-3;
		int relStartY = yStart-2;
		for (int x=0; x<mapWidth; x++) {
			for (int y=0; y<mapHeight; y++) {
				roomPopulatorMap[x+relStartX][y+relStartY] = map[y][x];
			}
		}
	}
	
	/**
	 * Returns a populator that, each time it runs, creates a fixed kit of 24 items from the tools,
	 * resources, plants and foods and puts them into the given room; the kit includes three
	 * driftwood, two chipboard chunks and two dune grass, and x and y are ignored.
	 */
	private RoomPopulator populateAllTheThings() {
		return new RoomPopulator() { public void populate(Noun room, Integer x, Integer y) {
			putInRoom(dsl.tools().knife(), room);;
			putInRoom(dsl.tools().can(), room);
			putInRoom(dsl.tools().plasticBottle(), room);
			putInRoom(dsl.tools().glassLense(), room);
			putInRoom(dsl.tools().stone(), room);
			putInRoom(dsl.beach().resources().driftwood(), room);
			putInRoom(dsl.beach().resources().driftwood(), room);
			putInRoom(dsl.beach().resources().driftwood(), room);
			putInRoom(dsl.beach().resources().beachGlass("blue"), room);
			putInRoom(dsl.beach().resources().tangledFishingLine(), room);
			putInRoom(dsl.beach().resources().flint(), room);
			putInRoom(dsl.beach().resources().plasticBag("brown"), room);
			putInRoom(dsl.beach().resources().chunkOfRottenChipboard(), room);
			putInRoom(dsl.beach().resources().chunkOfRottenChipboard(), room);
			putInRoom(dsl.beach().plants().treeLog("palm tree"), room);
			putInRoom(dsl.beach().plants().poisonBerry(), room);
			putInRoom(dsl.beach().plants().junglePlant(), room);
			putInRoom(dsl.beach().plants().coconut(), room);
			putInRoom(dsl.beach().plants().reeds(), room);
			putInRoom(dsl.beach().plants().goldenReeds(), room);
			putInRoom(dsl.beach().plants().duneGrass(), room);
			putInRoom(dsl.beach().plants().duneGrass(), room);
			putInRoom(dsl.beach().foods().ripeRedBanana(), room);
			putInRoom(dsl.beach().foods().blueMussel(), room);
		}};
	}


	private void paintSceneryPopulatorMap() {
		Sceneries sceneries = dsl.beach().sceneries();		
		RoomPopulator deepWaterPopulator		= null;
		RoomPopulator shallowWaterPopulator 	= null; 
		RoomPopulator blankPopulator 			= null;
		// Each corner cell gets the two beachContinues sceneries for the sides that meet there,
		// joined with or; for example, SE_ combines the south-first and the east-first scenery.
		// North- and south-first sceneries are built with 3., east- and west-first ones with 5.
		Scenery NE = sceneries.beachContinues("north", "east", 3.);
		Scenery NW = sceneries.beachContinues("north", "west", 3.);
		Scenery SE = sceneries.beachContinues("south", "east", 3.);
		Scenery SW = sceneries.beachContinues("south", "west", 3.);	
		Scenery EN = sceneries.beachContinues("east", "north", 5.);
		Scenery ES = sceneries.beachContinues("east", "south", 5.);	
		Scenery WN = sceneries.beachContinues("west", "north", 5.);
		Scenery WS = sceneries.beachContinues("west", "south", 5.);
		
		RoomPopulator SE_  = attachScenery(SW.or(EN));
		RoomPopulator NE_  = attachScenery(ES.or(NW));
		RoomPopulator NW_  = attachScenery(NE.or(WS));
		RoomPopulator SW_  = attachScenery(SE.or(WN));
		// AI_ sits on the island center cell and chains three RectLimitedScenery layers with or,
		// from center to near to far view; the near layer repeats the center's 3., 2. as its
		// second pair, and the far layer repeats the near layer's 8., 7.
		RoomPopulator AI_ = attachScenery(
				new RectLimitedScenery(3., 2., sceneries.islandCenter())
				.or(
						new RectLimitedScenery(8., 7., 3., 2., sceneries.islandFromNear()))
				.or(
						new RectLimitedScenery(20., 20., 8., 7., sceneries.islandFromFar())));
		
		// Null cells, including those named blankPopulator, get no scenery from this grid; the
		// layout mirrors the room grid, with the corner populators at columns 2 and 6 of rows 2
		// and 4.
		RoomPopulator[][] map = {
				{deepWaterPopulator, 	deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	shallowWaterPopulator, 		shallowWaterPopulator, 			shallowWaterPopulator, 		shallowWaterPopulator,			shallowWaterPopulator, 		shallowWaterPopulator, 			shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	shallowWaterPopulator, 		NW_,							blankPopulator, 			blankPopulator, 				blankPopulator,				NE_, 							shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	shallowWaterPopulator, 		blankPopulator, 				blankPopulator,				AI_, 							blankPopulator, 			blankPopulator, 				shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator,	shallowWaterPopulator, 		SW_, 							blankPopulator, 			blankPopulator, 				blankPopulator, 			SE_, 							shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	shallowWaterPopulator, 		shallowWaterPopulator, 			blankPopulator, 			blankPopulator, 				shallowWaterPopulator, 		shallowWaterPopulator, 			shallowWaterPopulator, 		deepWaterPopulator},
				{deepWaterPopulator, 	deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator, 			deepWaterPopulator, 		deepWaterPopulator}
		};
		int mapWidth = map[0].length;
		int mapHeight = map.length;
		int relStartX = xStart-3;
		int relStartY = yStart-2;
		for (int x=0; x<mapWidth; x++) {
			for (int y=0; y<mapHeight; y++) {
				sceneryPopulatorMap[x+relStartX][y+relStartY] = map[y][x];
			}
		}
	}
	/**
	 * The scenery is captured once, so every room this populator runs on receives a request for
	 * that same Scenery object through SceneryState.requestPut.
	 */
	private RoomPopulator attachScenery(Scenery scenery) {
		return new RoomPopulator() { public void populate(Noun room, Integer x, Integer y) {
			SceneryState.requestPut(room, scenery, simulation);
		}};
	}
	
	
	
	private void createDistantScenery() {
		Sceneries sceneries = dsl.beach().sceneries();
		Noun mainlandSpot = new EmptyNoun();
		// With xLength 61, the mainland spot sits at x 58.0, the end-room column painted by
		// paintMainland, and at y 30, because yLength/2 is integer division of 61.
		setCoordinates(mainlandSpot, xLength-1.-2., yLength/2);
		// The east-facing band with 2. and 7. holds the near mainland view and the band with 7.
		// and 1000. holds the far view; the two are joined with or.
		putScenery(mainlandSpot, 
				new BandedScenery(2.,7., "east", sceneries.mainlandFromNear())
				.or(new BandedScenery(7., 1000., "east", sceneries.mainlandFromAfar())));
		Noun westernSkySpot = new EmptyNoun();
		setCoordinates(westernSkySpot, 0., yLength/2);
		// The western sky spot sits on the west edge at x 0, at the same middle y, and carries a
		// plain VisualScenery with no band.
		putScenery(westernSkySpot, new VisualScenery(sceneries.weasternOceanAndSky()));
	}
	
	
}
