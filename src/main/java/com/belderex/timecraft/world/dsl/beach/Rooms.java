/*
 * Builds the nouns for the beach and island rooms. Each public method gets a floor noun, either
 * from resources() or built in place, and wraps it in a room through the shared RoomFactory. It
 * then adds features such as depth, fish, reeds, pebbles, a stump, grass, seaweed or movement
 * handlers. Take handlers are stateless nested classes. Each take makes a new Dsl from the
 * Simulation it is given and asks it for the produced item, so none of them keeps a reference to
 * this Rooms instance.
 */
package com.belderex.timecraft.world.dsl.beach;

import com.belderex.textcraft.nlg.NounMatchingSingularAndPlural;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.AbstractDelegatingNoun;
import com.belderex.textcraft.objects.RoomFactory;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.putreceiver.RedirectingPutReceiver;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.timecraft.world.dsl.Dsl;

/**
 * Creates beach and island room types.
 */
public class Rooms extends Beach {
	/**
	 * Built once in the constructor from the same Simulation passed to the superclass, and shared
	 * by every room method, so all rooms here come from one factory.
	 */
	private final RoomFactory roomFactory;
	
	public Rooms(Simulation simulation) {
		super(simulation);
		this.roomFactory = new RoomFactory(simulation);
	}
	
	/**
	 * Open-ocean room, whose floor is the diveable water surface.
	 */
	public Noun deepWater(){
		// The floor is the layered water built by getDiveableWater, so a player in this room
		// stands on a surface that leads down to a deeper noun beneath it.
		Noun floor = getDiveableWater();
		Noun room = roomFactory.roomWithFloor(
				"the ocean", 
				"The open ocean surrounds you.",
				"the sound of large ocean waves", 
				"You are tossed relentlessly by large ocean waves.",
				floor);
		// The room gets the same 0.75 depth as the surface noun used as its floor, while the noun
		// below the surface is set to 1.0.
		addWaterDepth(room, 0.75);		
		return room;
	}
	
	private Noun getDiveableWater(){
		// Builds the two layers of diveable water: a surface noun at depth 0.75, and an
		// under-water noun at depth 1.0 linked beneath it. Only the surface is returned; the under
		// noun is reachable only through the links made below.
		Noun surfaceNoun = resources().endlessSeaWater();
		resources().makeBehaveLikeEndlessSeawater(surfaceNoun);
		addWaterDepth(surfaceNoun, 0.75);
		
		Noun underNoun = 
				new SimpleNounAutoBuilder()
					.setDescription("Under the water.", "ocean water", "waters")
					.build();
		resources().makeBehaveLikeEndlessSeawater(underNoun);
		addWaterDepth(underNoun, 1.0);
		
		// assembleInsideOutsideGetEntrance ties underNoun under surfaceNoun and returns the
		// entrance between them, which is then the noun that gets rain blocking.
		Noun entranceIntoWater = shelters().assembleInsideOutsideGetEntrance(underNoun, Prepositions.under, surfaceNoun);
		makeBlockRain(entranceIntoWater);
		createEntrance(surfaceNoun, Prepositions.on);
		// The surface gets an entrance and a go-to spot pointing at underNoun, which is what lets
		// a player move from the surface into the water below.
		makeGoToSpot(surfaceNoun, Prepositions.on, underNoun);
		// Items put on the surface are handed to a RedirectingPutReceiver built with underNoun and
		// Prepositions.under, so the surface itself does not keep them.
		setPutReceiver(surfaceNoun, new RedirectingPutReceiver(underNoun, Prepositions.under));
		return surfaceNoun;
	}
	
	public Noun shallowWater(){
		Noun floor = resources().shallowWater();
		Noun room = roomFactory.roomWithFloor(
				"the shallow ocean surf", 
				"These shallow, coastal waters are pleasantly warm.",
				"the sound of gently crashing waves", 
				"Warm tropical waves lap gently against your legs.",
				floor);
		// Unlike deepWater, the shallow floor is a single noun with no layer beneath it. Its depth
		// of 0.3 is set on the room rather than the floor.
		resources().makeBehaveLikeEndlessSeawater(floor);
		addWaterDepth(room, 0.3);
		return room;
	}
	
	public Noun shallowWaterWithFish(){
		// Water
		Noun shallowWater = resources().shallowWater();
		Noun room = roomFactory.roomWithFloor(
				"the shallow ocean surf", 
				"These pleasantly warm, shallow, coastal waters are teeming with tiny fish.",
				"the sound of gently crashing waves", 
				"Warm tropical waves lap gently against your legs.",
				shallowWater);
		// Same water setup as shallowWater. The fish are placed in the floor noun, not in the
		// room, and made integral.
		resources().makeBehaveLikeEndlessSeawater(shallowWater);
		addWaterDepth(room, 0.3);
		// School of fish
		Noun fish = animals().schoolOfFish();
		put(fish, Prepositions.in, shallowWater);
		makeIntegral(fish);
		return room;
	}
	
	public Noun shallowWaterWithReeds(String directionName){
		// Water
		Noun shallowWater = resources().shallowWater();
		// directionName is spliced into both the name and the description, e.g. "north" gives "the
		// north end of a small inlet".
		Noun room = roomFactory.roomWithFloor(
				"the " + directionName + " end of a small inlet", 
				"The " + directionName + " end of this small inlet in the beach harbors a stand of tall reeds.",
				"the sound of reeds rattling against one another under the action of the waves",
				"Warm tropical waves lap gently against your legs as you brush through tall reeds.",				
				shallowWater);
		resources().makeBehaveLikeEndlessSeawater(shallowWater);
		addWaterDepth(room, 0.3);
		
		// Reeds
		Noun reedFactory = 
				new NounMatchingSingularAndPlural(
						SimpleNoun.autoBuilder()
							.setDescription("The reeds are wide, stiff, and taller than you.","reed","reeds")
							.plural()
				.visibleInDark()
				.build());
		// The reeds noun is placed in the water and made integral. A take goes through
		// TakeReedsEndlessly, which hands out new reed items.
		put(reedFactory, Prepositions.in, shallowWater);
		makeIntegral(reedFactory);
		setTakeHandler(reedFactory, new TakeReedsEndlessly());
		makeProminent(reedFactory);
		// The prominence predicate is evaluated per frame and is true only when SunState does not
		// report night, so the reeds stand out by day only.
		setProminent(reedFactory, (noun,args,frame)-> !SunState.isNight(frame));
		
		return room;
	}
	
	/**
	 * Produces one reed item per take. The roll is Random.nextInt(4), giving 0 to 3, and only 1
	 * yields golden reeds: a 1-in-4 chance, otherwise plain reeds.
	 */
	private static final class TakeReedsEndlessly implements TakeHandler {
		@Override
		public Noun willProduceOne(Player player, Noun nounToTake, Noun tool, Simulation simulation,
				PositionStateBuilder partialState) {
			Dsl dsl = new Dsl(simulation);
			int i = simulation.getRandom().nextInt(4);
			if(i == 1) return dsl.beach().plants().goldenReeds(); 
			return dsl.beach().plants().reeds();
		}
	}
	
	/**
	 * Makes the sand floor integral and gives it a take handler that produces a new white sand
	 * noun on each take. Shared by every white-beach room and by gameEndRoom.
	 */
	private void installTakeableSandFeature(Noun noun, Noun whiteSand){
		makeIntegral(whiteSand);
		setTakeHandler(whiteSand, new TakeSandEndlessly());
	}
	
	private static final class TakeSandEndlessly implements TakeHandler {
		@Override
		public boolean isProducible(Player player, Noun nounToTake, Noun tool, Frame frame) {
			// Unlike the other take handlers here, this one answers isProducible with true for
			// every player, tool and frame.
			return true;
		}
		@Override
		public Noun willProduceOne(Player player, Noun nounToTake, Noun tool, Simulation simulation,
				PositionStateBuilder partialState) {
			return new Dsl(simulation).beach().resources().whiteSand();
		}
	}
	
	public Noun whiteBeach(){
		Noun beachFloor = resources().whiteSand();
		Noun room = roomFactory.roomWithFloor(
				"a white beach", 
				"This beach is made of fine white sand.",
				"a star-lit beach", 
				"Fine sand crunches under foot while small waves can be heard gently crashing.",
				beachFloor);
		installTakeableSandFeature(room, beachFloor);
		return room;
	}
	
	/**
	 * direction is spliced into the name and description, e.g. "east" gives "the white beach at
	 * the east corner of the island".
	 */
	public Noun whiteBeachCorner(String direction){
		Noun beachFloor = resources().whiteSand();
		Noun room = roomFactory.roomWithFloor(
				"the white beach at the " + direction + " corner of the island", 
				"This is the " + direction + " corner of the island.  The beach is made of fine white sand.",
				"a star-lit beach", 
				"Fine sand crunches under foot while small waves can be heard gently crashing.",
				beachFloor);
		installTakeableSandFeature(room, beachFloor);
		return room;
	}
	
	public Noun whiteBeachWithPebbles(){
		Noun beachFloor = resources().whiteSand();
		Noun room = roomFactory.roomWithFloor(
				"a pebbled white beach", 
				"This beach of white sand is littered with pebbles.",
				"a star-lit beach", 
				"Fine sand crunches under foot while small waves can be heard gently crashing.",
				beachFloor);
		
		// Pebbles are matched by singular or plural noun and visible in the dark. Each take goes
		// through TakePebblesEndlessly.
		Noun pebblesFactory = 
				new NounMatchingSingularAndPlural(
						SimpleNoun.autoBuilder()
							.setDescription(
									"Many of the pebbles are small and worn round by the sea.  "
							+ "Some rougher stones of black and red are of more recent volcanic origin.", 
							"pebble", 
							"pebbles")
				.visibleInDark()
				.build());
		
		putIntegral(pebblesFactory, Prepositions.on, beachFloor);
		setTakeHandler(pebblesFactory, new TakePebblesEndlessly());
		
		installTakeableSandFeature(room, beachFloor);
		return room;
	}
	
	private static final class TakePebblesEndlessly implements TakeHandler {
		@Override
		public Noun willProduceOne(Player player, Noun nounToTake, Noun tool, Simulation simulation,
				PositionStateBuilder partialState) {
			Dsl dsl = new Dsl(simulation);
			// nextInt(4) yields 0 to 3: 0 gives a red rough pebble, 1 a black one, and 2 or 3 fall
			// to default for a round pebble. That makes round pebbles half of all takes.
			switch(simulation.getRandom().nextInt(4)){
				case 0: return dsl.beach().resources().roughPebble("red");
				case 1: return dsl.beach().resources().roughPebble("black");
				default: return dsl.beach().resources().roundPebble();									
			}
		}
	}
	
	public Noun whiteBeachWithGrass(){
		Noun beachFloor = resources().whiteSand();
		Noun room = roomFactory.roomWithFloor(
				"a grassy white sand dune", 
				"The sand forms into a dune here, held together by sparse, tall grass.  "
				+ "The stump of a crudely severed palm tree hides several feet beneath the "
				+ "tops of the grass.",
				"the rustling of grass in the wind", 
				"Fine sand crunches under foot and tall grass brushes your legs as you "
				+ "navigate the sand dune, carefully avoiding tripping on the tree stump at its center.",
				beachFloor);
		
		Noun stump = 
				new SimpleNounAutoBuilder()
						.setDescription(
								"A palm tree was felled here.  The top of the stump was crudely hacked away, definitely not by a power tool.",
								"a palm tree stump",
								"stumps")
						.setDarkDescription("","a palm tree stump", "stumps")
						.build();
		makeIntegral(stump);
		// The stump is integral and untakeable with a fixed refusal message, and is placed on the
		// sand floor rather than in the room.
		makeUntakeable(stump, "That's firmly attached to the ground.");
		put(stump, Prepositions.on, beachFloor);
		
		Noun grass = plants().alwaysVisibleDuneGrassIntegralFeature();
		putIntegral(grass, Prepositions.on, beachFloor);
		// The dune grass from plants() is put on the floor as integral. A take produces separate
		// duneGrass items through TakeDuneGrassEndlessly.
		setTakeHandler(grass, new TakeDuneGrassEndlessly());
		
		installTakeableSandFeature(room, beachFloor);
		
		return room;
	}
	
	private static final class TakeDuneGrassEndlessly implements TakeHandler {
		@Override
		public Noun willProduceOne(Player player, Noun nounToTake, Noun tool, Simulation simulation,
				PositionStateBuilder partialState) {
			return new Dsl(simulation).beach().plants().duneGrass();
		}
	}
	
	public Noun dirtyWhiteBeach(){
		Noun beachFloor = resources().whiteSand();
		Noun room = roomFactory.roomWithFloor(
				"a dirty white beach", 
				"This beach of fine white sand is littered with tiny shreds of seaweed.",
				"the sound of gently crashing waves", 
				"Fine sand crunches under foot while small waves can be heard gently crashing.  The occasional bit of mushy seaweed squishes between your toes.",
				beachFloor);
		installTakeableSandFeature(room, beachFloor);
		// Seaweed is added on top of the sand feature, so both sand and seaweed shreds can be
		// taken here.
		installTakeableSeaweedFeature(room);
		return room;
	}
	
	public Noun southernWhiteBeachThatBecomesDirty(){
		return new AbstractDelegatingNoun() {
			@Override
			protected Noun getDelegate(Noun object, PerceptionChannel channel, Frame frame) {
				// The delegate is chosen on each perception from the day count. Days below 5 build
				// a room through whiteBeach, and day 5 onward builds one through dirtyWhiteBeach,
				// e.g. day 4 is clean and day 5 is dirty.
				if(TimeState.getDaySinceDay0(frame) >= 5) return dirtyWhiteBeach();
				return whiteBeach();
			}
		};
	}
	
	public void installTakeableSeaweedFeature(Noun room) {
		Noun feature = resources().shredOfSeaweed();
		makeIntegral(feature);
		// Unlike the sand feature, the seaweed is put in the room itself, not on the floor.
		put(feature, Prepositions.in, room);
		setTakeHandler(feature, new TakeHandler() {	
			@Override
			public Noun willProduceOne(Player player, Noun nounToTake, Noun tool, Simulation simulation,
					PositionStateBuilder partialState) {
				return new Dsl(simulation).beach().resources().shredOfSeaweed();
			}
		});
	}
	
	/**
	 * This floor is built here with SimpleNoun.auto instead of coming from resources().
	 */
	public Noun islandTreeRoom(){
		Noun floor = 
				SimpleNoun.auto(
						"A patch of sandy soil, home to the only green stuff on the island.",
						"a sandy dirt patch",
						"dirts");
		Noun room = roomFactory.roomWithFloor(
				"a patch of dirt", 
				"This is probably the only part of the island that has anything describable as dirt.  Sure, "
				+ "it's sandy dirt, but it's dirt nonetheless.",
				"the unobstructed ocean wind", 
				"",
				floor);
		Noun palmTree = plants().smallPalmTree();
		put(palmTree, Prepositions.on, floor);
		// The exit from the palm tree with Prepositions.down leads back to the floor, letting a
		// player get down from the tree onto the dirt patch.
		createExit(palmTree, SpacialRelationship.of(Prepositions.down), floor);
		put(jungle().plants().figTreeWithFigs(3), Prepositions.on, floor);
		put(plants().junglePlant(), Prepositions.on, floor);
		return room;
	}
	
	public Noun islandCenterRoom(){
		Noun floor = 
				SimpleNoun.auto(
						"A rocky lump that presumably is the protruding tip of the solid core of this island.",
						"a rocky knoll",
						"knolls");
		Noun room = roomFactory.roomWithFloor(
				"the rocky island center", 
				"Wind blows hard over the rocky knoll that is the center of this tiny island.",
				"the unobstructed ocean wind", 
				"You stumble blindly over a hard, craggy knoll while unobstructed ocean wind whips your face.",
				floor);
		put(plants().poisonBerryBush(), Prepositions.on, floor);
		return room;
	}
	
	public Noun gameEndRoom(){
		Noun beachFloor = resources().whiteSand();
		Noun room = roomFactory.roomWithFloor(
				"a white beach", 
				"This beach is made of fine white sand.",
				"the sound of gently crashing waves", 
				"Fine sand crunches under foot while small waves can be heard gently crashing.",
				beachFloor);
		installTakeableSandFeature(room, beachFloor);
		Story.EndGameRoomGoHandler endGameHandler = new Story.EndGameRoomGoHandler();
		// The same EndGameRoomGoHandler is set for every direction that directions().getAll()
		// returns, on both the room and its floor. Any move attempt from either is handled by
		// Story's handler.
		directions().getAll().forEach(
				direction -> {
					setGoHandler(room, direction, endGameHandler);
					setGoHandler(beachFloor, direction, endGameHandler);
				});
		return room;
	}		
}
