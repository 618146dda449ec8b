/*
 * Builds tools and found objects as simulation nouns, setting their descriptions, encumbrance,
 * resource and tool capabilities, and take, eat or rain handlers. Crafted items read their
 * materials from the resource list by position. The axe, blade and fish trap require an exact
 * count and throw IllegalArgumentException otherwise, while the knife accepts any count. Two items
 * change over time through updatables: pocket fluff returns to the player's inventory, and the
 * fish trap uses its time under water and a random draw to put a fish inside. The trap also
 * rebuilds its description from whatever it currently contains.
 */
package com.belderex.timecraft.world.dsl.crafts;

import com.belderex.textcraft.nlg.AdjectivePhrase;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithAlternatePlural;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.NounPhraseWithPrepositionalPhrase;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.LiquidContainerNoun;
import com.belderex.textcraft.objects.NounOfContents;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.edibility.EatContentsEatHandler;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.takeable.ContainerTakeHandler;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.updatable.PeriodicUpdatable;
import com.belderex.textcraft.states.updatable.Updateable;
import com.belderex.textcraft.states.water.WaterState;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.capabilities.ToolCapabilities;
import com.belderex.timecraft.world.constants.Encumbrances;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.dsl.beach.Plants;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Tools extends Dsl {
	
	public Tools(Simulation simulation) {
		super(simulation);
	}

	public Noun rustyScrewdriver(Simulation simulation) {
		Noun screwdriver = SimpleNoun.auto("This phillips head screwdriver is rusted and worn.", "a rusty screwdriver", "screwdrivers");
		Noun rust = SimpleNoun.auto("The screwdriver has rusted rapidly due to exposure to saltwater.", "rust", "rusts");
		addIntegralFeature(rust, Prepositions.on, screwdriver, simulation);
		setEncumbrance(screwdriver, Encumbrances.HALF_HAND_SIZED);
		return screwdriver;
	}
	
	/**
	 * Places the feature relative to the noun using the preposition and its guessed inverse, then
	 * marks the feature as integral in the structure state.
	 */
	private void addIntegralFeature(Noun feature, Preposition preposition, Noun noun, Simulation simulation) {
		PositionState.requestPut(noun, preposition, Prepositions.guessInverseOf(preposition), feature, simulation);
		StructureState.requestMakeIntegral(feature, simulation);		
	}

	public Noun pocketFluff(Noun player) {
		Noun pocketFluff = SimpleNoun.auto(
				"I guess the Brits call it 'fluff'.  I'd call it 'lint'.",
				"pocket fluff", "fluffs", 
				"pocket lint", "lints");
		setEncumbrance(pocketFluff, Encumbrances.NONE);
		addResourceCapability(pocketFluff, ResourceCapabilities.TINDER_MATERIAL);
		makeDisappearWhenDropped(pocketFluff);
		// Periodically puts the fluff back into the player's inventory when it is not there
		setUpdateable(pocketFluff, new PeriodicUpdatable(Duration.ofHours(12), Duration.ofHours(11), new Updateable() {
			@Override
			public void update(Noun noun, Simulation simulation) {
				Frame frame = simulation.getCurrentFrame();
				List<Noun> itemList = InventoryState.getItemList(player, frame);
				if (!itemList.contains(pocketFluff)) {
					// Clears the fluff's world position before adding it to the inventory without
					// a notification, so a dropped or moved fluff reappears silently.
					PositionState.requestRemove(pocketFluff, simulation);
					InventoryState.requestAddItemWithoutNotifying(player, pocketFluff, simulation);
				}
			}
		}));
		return pocketFluff;
	}

	public Noun knife() {
		// Passes an empty list rather than null, because the two-argument form calls
		// resources.size() without a null check.
		return knife(null, new ArrayList<Noun>());
	}
	
	public Noun knife(AdjectivePhrase adjective, List<Noun> resources) {
		Noun bladeMaterial = null;
		Noun handleMaterial = null;
		// The first resource is the blade, the second the handle, and any further ones are
		// ignored.
		if (resources.size() >= 1) {
			bladeMaterial = resources.get(0);
		}
		if (resources.size() >= 2) {
			handleMaterial = resources.get(1);  
		}
		String shortDescription;
		String longDescription;
		// With adjective "sharp", blade "flint" and handle "wood", this gives "a sharp flint
		// knife" and "This sharp flint knife has a handle made of wood."; without a handle, the
		// long text drops the adjective.
		if (bladeMaterial != null) {
			NounPhrase bmd = bladeMaterial.getContextFreeDescription();
			shortDescription = "a ";
			if (adjective != null) {
				shortDescription += adjective + " ";
			}
			shortDescription += bmd + " knife";
			if (handleMaterial != null) {
				longDescription = "This ";
				if (adjective != null) {
					longDescription += adjective + " ";
				}
				longDescription += bmd + " knife has a handle made of " + handleMaterial.getContextFreeDescription() + ".";
			} else {
				longDescription = "This knife has a blade made of " + bmd + ".";
			}
		} else {
			shortDescription = "a knife";
			longDescription = "This knife is hand-made.";
		}
		Noun knife = SimpleNoun.auto(longDescription, shortDescription, "knives");
		setEncumbrance(knife, Encumbrances.HALF_HAND_SIZED);
		return knife;
	}

	public Noun prototypeAxe() {
		// The verbose description is empty, and "ax"/"axs" are registered as alternate singular
		// and plural names.
		return new SimpleNounAutoBuilder().setDescription("", "an axe", "axes", "ax", "axs").build();
	}
	
	public Noun axe(AdjectivePhrase adjectivePhrase, List<Noun> resources) {
		// Resources are positional: blade, handle, then binding.
		if (resources.size() != 3) {
			throw new IllegalArgumentException();
		}
		Noun bladeNoun = resources.get(0);
		Noun handleMaterialNoun = resources.get(1);
		Noun bindingMaterialNoun = resources.get(2); 
		NounPhrase blade = bladeNoun.getContextFreeDescription();
		NounPhrase handle = handleMaterialNoun.getContextFreeDescription();
		NounPhrase binding = bindingMaterialNoun.getContextFreeDescription();
		String bladeMaterial = blade.toString();
		// Strips a trailing " blade" so the short name does not repeat it: "flint blade" becomes
		// "flint", giving "a flint axe".
		if (bladeMaterial.endsWith(" blade")) bladeMaterial = bladeMaterial.substring(0, bladeMaterial.length() - " blade".length());
		String _adjective_ = adjectivePhrase == null ? " " : " " + adjectivePhrase + " ";
		// NounPhraseWithArticle.a supplies the article for each part, giving "binding a flint
		// blade to a stick with a vine".
		SimpleNoun axe = new SimpleNounAutoBuilder().setDescription("This" + _adjective_ + "axe was constructed by binding " + NounPhraseWithArticle.a(blade) + " to " + NounPhraseWithArticle.a(handle) + " with " + NounPhraseWithArticle.a(binding) + ".",
				"a" + _adjective_ + bladeMaterial + " axe", "axes", "ax", "axs").build();
		setEncumbrance(axe, Encumbrances.ARM_SIZED);
		addToolCapability(axe, ToolCapabilities.TREE_CUTTING);
		return axe;
	}

	public Noun prototypeBlade() {
		return new SimpleNounAutoBuilder().setDescription("", "a blade", "blades").build();
	}
	
	public Noun blade(AdjectivePhrase adjectivePhrase, List<Noun> resources) {
		if (resources.size() != 1) {
			throw new IllegalArgumentException();
		}
		Noun materialNoun = resources.get(0); 
		NounPhrase material = materialNoun.getContextFreeDescription();
		SimpleNoun obj = new SimpleNounAutoBuilder()
				.setDescription("A blade, hand-made from " + material + ".", "a " + material + " blade", "blades")
				.build();
		setEncumbrance(obj, Encumbrances.HAND_SIZED);
		addResourceCapability(obj, ResourceCapabilities.BLADE);
		return obj;
	}
	
	/**
	 * The stone carries two alternate name pairs, so it can be referred to as a stone or a rock.
	 */
	public Noun stone() {
		SimpleNoun obj = new SimpleNounAutoBuilder()
				.setDescription("A smooth round medium sized rock that fills your hand.  Looking at it fills you with the desire to smash something.",
						"a stone", "stones", "a smooth round medium sized stone", "stones", "a smooth round medium sized rock", "rocks")
				.build();
		setEncumbrance(obj, Encumbrances.HAMMER_HEAD_SIZED);
		addToolCapability(obj, ToolCapabilities.HAMMER);
		return obj;
	}

	public Noun plasticBottle() {
		Noun bottleDelegate = SimpleNoun.auto(
				"This plastic bottle once washed up on shore as garbage.",
				"a plastic bottle", "bottles");
		// The plain noun is wrapped as a liquid container, and the handlers and capabilities are
		// set on the wrapper.
		Noun bottle = new LiquidContainerNoun(bottleDelegate);
		setTakeHandler(bottle, new ContainerTakeHandler());
		setEncumbrance(bottle, Encumbrances.HAND_SIZED);
		setEatHandler(bottle, new EatContentsEatHandler());
		addToolCapability(bottle, ToolCapabilities.LIQUID_CONTAINER);
		return bottle;
	}
	
	public Noun can() {
		Noun canDescription = SimpleNoun.auto(
				"You like to imagine that this steel can once contained lima beans.  It's a bit rusty but the lid is still attached so it could make a useful container.",
				"a rusty can", "cans");
		Noun can = new LiquidContainerNoun(canDescription);
		setTakeHandler(can, new ContainerTakeHandler());
		setEncumbrance(can, Encumbrances.HAND_SIZED);
		addToolCapability(can, ToolCapabilities.LIQUID_CONTAINER);
		// Fill with rainwater when it rains
		beach().plants();
		// The rain effect is the shared static from Plants, so rain fills the can through the same
		// effect used by plants.
		setRainEffect(can, Plants.fillContainerRainEffect);
		return can;
	}

	public Noun glassLense() {
		NounPhrase nounPhrase = Nlg.autoNounPhrase("a piece", "pieces");
		NounPhrase objectOfPreposition = Nlg.autoNounPhrase("clear glass", null);
		// "clear glass" has no plural form, and the phrase is built to match as the object of its
		// preposition, unlike the woven material, which turns this off.
		NounPhraseWithPrepositionalPhrase name = NounPhraseWithPrepositionalPhrase.builder()
				.setBaseNounPhrase(nounPhrase)
				.setPreposition(Prepositions.of)
				.setObjectOfPreposition(objectOfPreposition)
				.setMatchAsObjectOfPreposition(true)
				.build();
		Noun obj = SimpleNoun.builder()
				.setDescription(name, Nlg.literalSentences(
						"This piece of clear glass looks like it used to be the bottom of a Coke bottle.  It's curved and probably focuses light pretty well.  You might be able to fry some ants or craft a fire with it as a tool."))
				.build();
		setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
		// The glass counts both as a blade material for crafting and as a tool for starting fires
		// with light.
		addResourceCapability(obj, ResourceCapabilities.BLADE_MATERIAL);
		addToolCapability(obj, ToolCapabilities.FIRE_MAKING_WITH_LIGHT);
		return obj;
	}

	public Noun prototypeFishTrap() {
		return new SimpleNounAutoBuilder().setDescription("", "a concial basket fish trap", "traps").build();
	}
	
	public Noun fishTrap(AdjectivePhrase adjectivePhrase, List<Noun> resources) {
		if (resources.size() != 1) {
			throw new IllegalArgumentException();
		}
		Noun materialNoun = resources.get(0); 
		NounPhrase material = materialNoun.getContextFreeDescription();
		String _adjective_ = adjectivePhrase == null ? " " : " " + adjectivePhrase + " ";
		// The description depends on what the trap currently contains
		Noun trap = new NounOfContents() {
			private final String verboseDescriptionBody =
					"This trap is clever.  The fish are stupid.  Large and small cones have been woven out of " + material + ".  The smaller one is inverted " +
							"and put inside the large one.  The fish swim into the small cone, end up inside the big cone, and can't find their way out again.";
			@Override
			protected Noun getDelegateBasedOnContents(Noun object, List<Noun> contents, Frame frame) {
				if (contents.isEmpty()) {
					return new SimpleNounAutoBuilder().setDescription(verboseDescriptionBody  + "  That's the plan, at least.",
							"an empty" + _adjective_ + "fish trap", "traps").build();
				} else {
					// Only the first content item is described, perceived in the given frame.
					Noun representativeContent = contents.get(0);
					NounPhrase representativeContentPerception = representativeContent.getDefaultPerception(frame);
					NounPhraseWithAlternatePlural tDescription = new NounPhraseWithAlternatePlural(
							Nlg.autoNounPhrase("a" + _adjective_ + "fish trap with " + NounPhraseWithArticle.a(representativeContentPerception) + " in it", "traps"),
							Nlg.autoNounPhrase("a" + _adjective_ + "fish traps with " + representativeContentPerception.as(com.belderex.textcraft.nlg.Number.Plural) + " in it", "them")); 
					return new SimpleNounAutoBuilder().setDescription(Nlg.literalSentences("The trap has caught " + NounPhraseWithArticle.a(representativeContentPerception) + "!  " + verboseDescriptionBody), tDescription).build();
				}
			}
		};
		setUpdateable(trap, new Updateable() {
			// The random source is taken once, when the updatable is created. lastTimeOutOfWater
			// stays null until the trap is seen out of water, so a trap that has never left the
			// water never catches anything.
			private final Random random = simulation.getRandom();
			Instant lastTimeOutOfWater = null;
			@Override
			public void update(Noun noun, Simulation simulation) {
				Frame frame = simulation.getCurrentFrame();
				Instant now = TimeState.get(frame).getGameTimeInstant();
				boolean inWater = WaterState.isInWater(trap, frame); 
				// Each update out of water resets the clock, so the measured time counts only
				// continuous time in water.
				if (!inWater) {
					lastTimeOutOfWater = now;
				}
				if (lastTimeOutOfWater != null) {
					Duration timeInWater = Duration.between(lastTimeOutOfWater, now);
					// toHours truncates, so "> 18" needs at least 19 whole hours: 18h59m reads as
					// 18 and waits.
					if (timeInWater.toHours() > FISH_TRAP_CATCH_DELAY_HOURS) {						
						// Any non-integral child, such as an earlier catch, blocks a new catch and
						// restarts the wait.
						if (!StructureState.getNonintegralChildren(trap, frame).isEmpty()) {
							lastTimeOutOfWater = now;
							return;
						}
						// Each eligible attempt succeeds with probability 0.4, and the clock
						// restarts either way, so the next attempt needs another full wait.
						if (random.nextDouble() < FISH_TRAP_CATCH_PROBABILITY) {
							// A new Dsl is built on the update's simulation to create the fish and
							// put it in the trap.
							Dsl dsl = new Dsl(simulation);
							dsl.put(dsl.beach().animals().fish(), Prepositions.in, trap);
						}
						lastTimeOutOfWater = now;
					}
				}					
			}
		});
		setEncumbrance(trap, Encumbrances.ARM_SIZED);
		return trap;
	}

	private final static long FISH_TRAP_CATCH_DELAY_HOURS = 18;
	private final static double FISH_TRAP_CATCH_PROBABILITY = 0.4;
	
}
