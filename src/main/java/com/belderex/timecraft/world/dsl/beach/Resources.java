/*
 * Builds the beach's game objects as Noun instances: several kinds of water, sand, pebbles, flint,
 * driftwood and washed-up junk. Each factory method makes a new noun with SimpleNoun.auto,
 * SimpleNounAutoBuilder or SimpleNoun.builder plus NLG noun phrases. It then adds behaviour
 * through inherited helpers such as setEncumbrance, setTakeHandler, makeDrinkable,
 * makeDisappearWhenDropped and addResourceCapability. Two static CharacterBioEffect fields hold
 * the drink effects that the water nouns share. Taking from a noun marked by
 * makeBehaveLikeEndlessSeawater gives the player a new seaWater noun, built through a fresh Dsl on
 * the simulation.
 */
package com.belderex.timecraft.world.dsl.beach;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithAlternatePlural;
import com.belderex.textcraft.nlg.NounPhraseWithPrepositionalPhrase;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.tools.liquidcontainer.LiquidTakeHandler;
import com.belderex.timecraft.world.constants.Encumbrances;
import com.belderex.timecraft.world.dsl.Dsl;

/**
 * Foraging on the beach.
 */
public class Resources extends Beach {

    public Resources(Simulation simulation) { super(simulation); }

    // WATER - BEACHES

    public Noun shallowWater() {
        // Scenery water that is always visible; unlike seaWater, no take handler, drink behaviour
        // or encumbrance is attached here.
        return new SimpleNounAutoBuilder()
            .setDescription("The warm, coastal seawater is knee-deep.", "warm shallow coastal water", "water")
            .alwaysVisible()
            .build();
    }

    /**
     * Same text as seaWater but with no handlers, so it has no take or drink behaviour until
     * makeBehaveLikeEndlessSeawater is applied to it.
     */
    public Noun endlessSeaWater() {
        Noun  obj = SimpleNoun.auto(
                                 "The sea water is clear and warm.",
                                 "sea water",
                                 "waters" );
        return obj;
    }
    public Noun seaWater() {
        Noun  obj = SimpleNoun.auto(
                                 "The sea water is clear and warm.",
                                 "sea water",
                                 "waters" );
        // Taking goes through LiquidTakeHandler, drinking applies drinkSaltWaterEffect, and the
        // noun is removed when dropped rather than left on the ground.
        setTakeHandler(obj, new LiquidTakeHandler());
        makeDrinkable(obj, "It is salty and makes you both thirsty and ill.  You regret this decision immediately.", drinkSaltWaterEffect);
        makeDisappearWhenDropped(obj);
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        return obj;
    }

    /**
     * Behaves exactly like seaWater but is named only "water", so nothing marks it as salty until
     * the drink message does.
     */
    public Noun nonObviousSeawater() {
        Noun  obj = SimpleNoun.auto(
                    "It's water.  What do you expect?",
                    "water",
                    "waters" );
        setTakeHandler(obj, new LiquidTakeHandler());
        makeDrinkable(obj, "Yuck.  It's seawater.  You regret this decision immediately.", drinkSaltWaterEffect);
        makeDisappearWhenDropped(obj);
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        return obj;
    }

    /**
     * Each salt-water drink changes hydration by -0.2 and health by -0.05; the static field is set
     * when the class loads, so it is ready before any factory runs even though it is declared
     * below its first use.
     */
    private static CharacterBioEffect drinkSaltWaterEffect = CharacterBioEffect.builder().addHydration(-0.2).addHealth(-0.05).build();
    
    /**
     * Differs from rainWater only in its description and drink message; both apply
     * drinkPotableWater.
     */
    public Noun potableWater() {
        Noun  obj = SimpleNoun.auto(
                    "It's not the cleanest but it won't kill you either.",
                    "water",
                    "waters" );
        setTakeHandler(obj, new LiquidTakeHandler());
        makeDrinkable(obj, "It tastes like plastic.", drinkPotableWater);
        makeDisappearWhenDropped(obj);
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        return obj;
    }
    public Noun rainWater() {
        Noun  obj = SimpleNoun.auto(
                    "Clean, delicious rainwater",
                    "water",
                    "waters" );
        setTakeHandler(obj, new LiquidTakeHandler());
        makeDrinkable(obj, "The rainwater is delicious.", drinkPotableWater);
        makeDisappearWhenDropped(obj);
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
            
        return obj;
    }
    /**
     * Adds 0.4 hydration with no health change, so one potable drink offsets the -0.4 hydration of
     * two salt drinks but not their combined -0.1 health.
     */
    private static CharacterBioEffect drinkPotableWater = CharacterBioEffect.builder().addHydration(0.4).build();

    
    /**
     * Changes the given noun in place instead of creating one. It replaces the take handler with
     * EndlessSeawaterTakeHandler and registers drinking through makeEndlesslyDrinkable, using
     * seaWater's message and effect. Encumbrance and removal on drop are not set here.
     */
    public void makeBehaveLikeEndlessSeawater(Noun seawater) {
        setTakeHandler(seawater, new EndlessSeawaterTakeHandler());
        makeEndlesslyDrinkable(seawater, "It is salty and makes you both thirsty and ill.  You regret this decision immediately.", drinkSaltWaterEffect);
    }

    // Taking from endless seawater yields a fresh portion of ordinary seawater.
    private class EndlessSeawaterTakeHandler extends LiquidTakeHandler {
        /**
         * Ignores the player, target, tool and partial state. It builds a new Dsl on the given
         * simulation and returns a fresh seaWater, so the taken portion carries the ordinary
         * liquid, drink and drop handlers rather than the endless ones.
         */
        @Override
        public Noun willProduceOne(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
            return new Dsl(simulation).beach().resources().seaWater();
        }
    }
    
    // NATURAL MATERIALS - minerals

    public Noun whiteSand() {
        // Visible in the dark, unlike the water nouns; it is hand sized and is removed when
        // dropped.
        Noun obj = new SimpleNounAutoBuilder()
            .setDescription( "The sand is a fine, white quartz-based sand.", "white sand", "piles of sand" )
            .visibleInDark()
            .build();
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        makeDisappearWhenDropped(obj);
        return obj;
    }
    /**
     * The singular name includes its article, as in "a round pebble".
     */
    public Noun roundPebble() {
        Noun pebbles = SimpleNoun.auto( "This pebble small and worn round by the sea.",
                "a round pebble",
                "pebbles");
        // Shared by both pebble factories; it only sets marble-sized encumbrance, and its return
        // value is not used by either caller.
        givePebbleProperties(pebbles);
        return pebbles;
    }
    /**
     * The color is spliced in unchanged: roughPebble("black") gives "a rough black pebble" and
     * "This black pebble is still rough.".
     */
    public Noun roughPebble(String color) {
        Noun pebbles = SimpleNoun.auto( "This " + color + " pebble is still rough.  It is a newly formed volcanic rock.",
                "a rough " + color + " pebble",
                "pebbles");
        givePebbleProperties(pebbles);
        return pebbles;
    }
 	private Noun givePebbleProperties(Noun noun) {
 		setEncumbrance(noun, Encumbrances.MARBLE_SIZED);
        return noun;
 	}
 	/**
 	 * Singular and plural names are both "flint"; the blade-material capability lets crafting use
 	 * it.
 	 */
 	public Noun flint() {
        Noun obj = SimpleNoun.auto(
            "Flint is a brittle stone useful for crafting blades.",
            "flint",
            "flint" );
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
        addResourceCapability(obj, ResourceCapabilities.BLADE_MATERIAL);
        return obj;
 	}
    // NATURAL MATERIALS - plant matter

    public Noun driftwood() {
        Noun driftwood = SimpleNoun.auto(
            "A stick of wood that once washed to shore.",
            "driftwood",
            "pieces of driftwood",
            "wood",
            "pieces of wood",
            "stick",
            "sticks",
            "stick", "sticks of wood",
            "stick", "sticks of driftwood" );
        // One driftwood noun serves three crafting roles through the three capabilities added
        // below.
        setEncumbrance(driftwood, Encumbrances.ARM_SIZED);
        addResourceCapability(driftwood, ResourceCapabilities.MINOR_BEAM_STRUCTURE);
        addResourceCapability(driftwood, ResourceCapabilities.HANDLE_MATERIAL);
        addResourceCapability(driftwood, ResourceCapabilities.SMALL_BURNABLE_MATERIAL);
        return driftwood;
    }

    // JUNK - potential game components

    
    public Noun beachGlass(String color) {
    	// A null color becomes an empty prefix, so the names read "beach glass". Otherwise the
    	// color gets a trailing space: "green" gives "green beach glass".
    	String color_ = color == null ? "" : color + " ";
    	NounPhrase piece = Nlg.autoNounPhrase("a piece", "pieces");
    	// The plural slot is null because the plural form comes from pluralBeachGlass below.
    	NounPhrase singularBeachGlass = Nlg.autoNounPhrase(color_ + "beach glass",null);
    	// Builds the plural as "pieces of [color] beach glass" from the head phrase "a piece", the
    	// preposition "of" and the singular phrase.
    	NounPhraseWithPrepositionalPhrase pluralBeachGlass =
            NounPhraseWithPrepositionalPhrase.builder()
    			.setBaseNounPhrase(piece)
    			.setPreposition(Prepositions.of)
    			.setObjectOfPreposition(singularBeachGlass)
    			.setMatchAsObjectOfPreposition(true)
    			.build();
    	// Pairs the bare singular with the prepositional plural; this pair is the noun's name in
    	// the builder below.
    	NounPhraseWithAlternatePlural beachGlassDescr = new NounPhraseWithAlternatePlural(singularBeachGlass, pluralBeachGlass);
        Noun obj = SimpleNoun.builder()
        		.setDescription(beachGlassDescr,
						Nlg.literalSentences(
	        				"This curved piece of " + color_ + "beach glass has been rubbed smooth by sand and " +
	        				"waves, but it could still be useful for making something sharp." )
        				)
        		.build();
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);                   
        addResourceCapability(obj, ResourceCapabilities.MINOR_BLADE_MATERIAL);
        return obj;
    }

    public Noun tangledFishingLine() {
        SimpleNoun obj = new SimpleNounAutoBuilder()
            .setDescription(
                "This blue fishing line is a tangled mess.  Catching fish with it seems doubtful but you could tie something together with it pretty effectively.",
                "tangled fishing line",
                "lines" )
            .build();
        // It has no encumbrance, and its binding capability is named BINDING_MATEIRAL in
        // ResourceCapabilities.
        setEncumbrance(obj, Encumbrances.NONE);
        addResourceCapability(obj, ResourceCapabilities.BINDING_MATEIRAL);
        return obj;
    }

    public Noun plasticBag(final String color) {
        // Both sides are padded so the name always has single spaces: null gives "a tattered
        // plastic grocery bag" and "red" gives "a tattered red plastic grocery bag".
        final String _color_ = color == null ? " " : " " + color + " ";
        SimpleNoun obj = new SimpleNounAutoBuilder()
            .setDescription(
                "This tattered" + _color_ + "plastic grocery bag has seen better days.  " +
                "Holes in the bottom and missing handles make it useless for carrying anything.",
                "a tattered" + _color_ + "plastic grocery bag",
                "bags" )
            .build();
        // It has no encumbrance and no resource capability, so it is junk with no crafting role.
        setEncumbrance(obj, Encumbrances.NONE);
        return obj;
    }

    public Noun chunkOfRottenChipboard() {
    	// Uses the same piece-of pattern as beachGlass, with "a chunk" as the head and "board" as
    	// an extra name for the chipboard.
    	NounPhrase chunk = Nlg.autoNounPhrase("a chunk", "chunks");
    	NounPhrase chipboard = Nlg.autoNounPhrase("chipboard", "chipboards", "board", "boards");
    	NounPhraseWithPrepositionalPhrase chipboardDescription =
            NounPhraseWithPrepositionalPhrase.builder()
    			.setBaseNounPhrase(chunk)
    			.setPreposition(Prepositions.of)
    			.setObjectOfPreposition(chipboard)
    			.setMatchAsObjectOfPreposition(true)
    			.build();
    	Noun chunkOfChipboard = SimpleNoun.builder()
    			.setDescription(chipboardDescription,
    					Nlg.literalSentences(
    							"This chunk of rotten chipboard is slightly larger than your hand.  " +
    							"It is mushy from being water-logged and has no structural value whatsoever." ) )
    			.build();
        // Hand sized, with no resource capability added.
        setEncumbrance(chunkOfChipboard, Encumbrances.HAND_SIZED);
        return chunkOfChipboard;
    }

    public Noun sixPackRings() {
        Noun obj = new SimpleNounAutoBuilder()
            .setDescription(
                "A six-ringed piece of disposable plastic that once held together some soda cans.",
                "a six pack ring",
                "rings",
                "rings",
                "rings" )
            .build();
        // It has no encumbrance and no resource capability.
        setEncumbrance(obj, Encumbrances.NONE);
        return obj;
    }

    public Noun pieceOfStyrofoam() {
    	// Uses the same piece-of pattern, with "foam" as an extra name for the styrofoam.
    	NounPhrase piece = Nlg.autoNounPhrase("a piece", "pieces");
    	NounPhrase singularStyrofoam = Nlg.autoNounPhrase(
    			"styrofoam", "styrofoams", "foam", "foams");
    	NounPhraseWithPrepositionalPhrase styrofoamDescription =
            NounPhraseWithPrepositionalPhrase.builder()
    			.setBaseNounPhrase(piece)
    			.setPreposition(Prepositions.of)
    			.setObjectOfPreposition(singularStyrofoam)
    			.setMatchAsObjectOfPreposition(true)
    			.build();
    	Noun obj = SimpleNoun.builder()
    			.setDescription(styrofoamDescription,
    					Nlg.literalSentences(
    							"A piece of dirty white styrofoam that looks to have " +
    							"once been the corner of some packaging." ) )
    			.build();
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        return obj;
    }

    public Noun shredOfSeaweed() {
    	// Uses the same pattern with "a shred" as the head and "weed" as an extra name.
    	NounPhrase shred = Nlg.autoNounPhrase("a shred", "shreds");
    	NounPhrase singularSeaweed = Nlg.autoNounPhrase(
    			"seaweed", "seaweeds", "weed", "weeds");
    	NounPhraseWithPrepositionalPhrase seaweedDescription =
            NounPhraseWithPrepositionalPhrase.builder()
    			.setBaseNounPhrase(shred)
    			.setPreposition(Prepositions.of)
    			.setObjectOfPreposition(singularSeaweed)
    			.setMatchAsObjectOfPreposition(true)
    			.build();
    	Noun obj = SimpleNoun.builder()
    			.setDescription(seaweedDescription,
    					Nlg.literalSentences(
    							"A tiny shred of black seaweed." )	)
    			.build();
        // It has no encumbrance, matching its description as a tiny shred.
        setEncumbrance(obj, Encumbrances.NONE);
        return obj;
    }

    public Noun sandySoil() {
        // Unlike whiteSand, it is not visible in the dark and is not removed when dropped; only a
        // hand-sized encumbrance is set.
        Noun obj = SimpleNoun.auto(
            "The soil is dry and sandy.",
            "sandy soil", "soil" );
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        return obj;
    }
}
