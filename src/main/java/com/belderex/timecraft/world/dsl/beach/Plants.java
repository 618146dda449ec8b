/*
 * Builds the beach's plant nouns and their by-products: palm trees with a climbable canopy, logs,
 * coconuts and husks, a poison berry bush, rain-catching jungle plants, grass and reeds. Each
 * factory call makes fresh nouns and attaches encumbrance, edibility, take handlers and resource
 * capabilities through inherited WorldBuilder helpers. Jungle leaves share two static handlers: a
 * rain effect that fills them with rain water taken from a freshly built root Dsl, and a take
 * handler that drops whatever the leaf holds and posts a spill notice.
 */
package com.belderex.timecraft.world.dsl.beach;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.events.notification.PlayerNotificationProvider;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounMatchingSingularAndPlural;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.objects.GroupedCollectionNoun;
import com.belderex.textcraft.objects.MultiSidedNoun;
import com.belderex.textcraft.objects.NaturalLiquidContainerNoun;
import com.belderex.textcraft.objects.NounOfContents;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.textcraft.states.description.DescriptionState;
import com.belderex.textcraft.states.edibility.AddIventoryItemsEdibleEffect;
import com.belderex.textcraft.states.edibility.CharacterBioEdibleEffect;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.textcraft.states.takeable.TakesContentsTakeHandler;
import com.belderex.textcraft.states.weather.rain.RainEffect;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.capabilities.TokenResourceCapabilities;
import com.belderex.timecraft.tools.liquidcontainer.FillLiquidContainerRainEffect;
import com.belderex.timecraft.tools.lumberjack.TreeCuttingTakeHandler;
import com.belderex.timecraft.world.constants.Encumbrances;
import com.belderex.timecraft.world.dsl.Dsl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Plants extends Beach {

    public Plants(Simulation simulation) { super(simulation); }

    /**
     * atTree is the view from the ground and upTree the view from inside the canopy; each also
     * gets a dark description for night.
     */
    public Noun smallPalmTree() {
        SimpleNoun atTree = SimpleNoun.autoBuilder()
            .setDescription(
                "This small palm tree doesn't provide much shelter but there is a bit of shade underneath it.",
                "a small palm tree",
                "trees")
            .setDarkDescription(
                "The outline of this small palm tree is barely visible against the stars.",
                "a small barely visible tree",
                "trees")
            .build();

        // Takes atTree's context-free description as its name, so both views name the same tree;
        // only this view sets darkWhenBlind.
        Noun upTree = SimpleNoun.autoBuilder()
            .setDescription(
                Nlg.literalSentences("Fronds surround you."),
                atTree.getContextFreeDescription())
            .setDarkDescription(
                Nlg.literalSentences("Fronds bend in the wind tickling your face.  The grooved trunk provides reliable purchase for your bare feet."),
                atTree.getContextFreeDescription())
            .darkWhenBlind().build();

        Noun tree = createTree("palm", atTree, upTree);
        // The coconut is placed with Prepositions.up, the same relation the up entrance uses,
        // whereas smallPalmTree2 puts it in the tree.
        put(coconut(), Prepositions.up, tree);

        return tree;
    }

    /**
     * Shared tree assembly. It combines the two views and makes the tree cuttable into a log named
     * after treeTypeName. It then adds under and up entrances, canopy surrounding, shade and the
     * tree capabilities.
     */
    public Noun createTree(String treeTypeName, Noun atTree, Noun upTree) {
        // atTree is the default view, and upTree is registered for the down-facing spatial
        // relationship.
        Noun tree = MultiSidedNoun.builder(atTree)
            .asViewedFacing(SpacialRelationship.of(Prepositions.down), upTree)
            .build();

        // A log is built now and handed to the cutting handler, so each tree carries its own
        // single log.
        setTakeHandler(tree, new TreeCuttingTakeHandler(treeLog(treeTypeName)));
        makeProminent(tree);

        // The under entrance is supplied as an EmptyNoun so the partial shade can be attached to
        // it. The up entrance is created by createEntrance and returned for perception blocking.
        Noun underEntrance = new EmptyNoun();
        createEntrance(tree, Prepositions.under, underEntrance);

        // Fronds surround you if you go up in the tree...
        Noun upEntrance = createEntrance(tree, Prepositions.up);
        makeSurrounding(Prepositions.up, tree);
        DescriptionState.requestDescribeChildrenInOverview(tree, simulation);

        // Perception is blocked at the up entrance only; the 0.7 shade value applies to the space
        // under the tree.
        makeBlockPerception(upEntrance);
        makeProvidePartialShade(underEntrance, 0.7);

        addResourceCapability(tree, ResourceCapabilities.MINOR_VERTICAL_STRUCTURE);
        addResourceCapability(tree, TokenResourceCapabilities.IS_TREE);

        return tree;
    }

    /**
     * Variant of smallPalmTree that builds its parts inline instead of calling createTree. Its
     * canopy view is always visible yet externally invisible, and its up entrance is a fresh
     * EmptyNoun with no perception blocking. The coconut goes in rather than up, and the log type
     * is fixed to palm.
     */
    public Noun smallPalmTree2() {
        SimpleNoun atTree = SimpleNoun.autoBuilder()
            .setDescription(
                "This small palm tree doesn't provide much shelter but there is a bit of shade underneath it.",
                "a small palm tree",
                "trees")
            .setDarkDescription(
                "The outline of this small palm tree is barely visible against the stars.",
                "a small barely visible tree",
                "trees")
            .build();

        // Fronds surround you...
        Sentences upTreeVerboseDescription = Nlg.literalSentences("Fronds surround you.");
        Noun upTree = SimpleNoun.autoBuilder()
            .setDescription(upTreeVerboseDescription, atTree.getContextFreeDescription())
            .alwaysVisible().build();

        Noun tree = MultiSidedNoun.builder(atTree)
            .asViewedFacing(SpacialRelationship.of(Prepositions.down), upTree)
            .build();

        setTakeHandler(tree, new TreeCuttingTakeHandler(treeLog("palm")));
        makeProminent(tree);

        Noun underEntrance = new EmptyNoun();
        createEntrance(tree, Prepositions.under, underEntrance);

        // Fronds surround you if you go up in the tree...
        DescriptionState.requestDescribeChildrenInOverview(tree, simulation);
        createEntrance(tree, Prepositions.up, new EmptyNoun());
        makeSurrounding(Prepositions.up, tree);
        // Together with alwaysVisible above, upTree is set to be seen from within the canopy but
        // not from outside it.
        makeExternallyInvisible(upTree);

        put(coconut(), Prepositions.in, tree);

        makeProvidePartialShade(underEntrance, 0.7);

        addResourceCapability(tree, ResourceCapabilities.MINOR_VERTICAL_STRUCTURE);
        addResourceCapability(tree, TokenResourceCapabilities.IS_TREE);

        return tree;
    }

    /**
     * Log text is built by concatenation. For example, treeType "palm" gives "The log from a
     * felled palm tree." and "a palm tree log", while the dark text ignores the type.
     */
    public Noun treeLog(String treeType) {
        SimpleNoun obj = new SimpleNounAutoBuilder()
            .setDescription("The log from a felled " + treeType + " tree.","a " + treeType + " tree log", "logs")
            .setDarkDescription("A barely visible log.","a barely visible log", "logs")
            .build();

        setEncumbrance(obj, Encumbrances.MAJOR_EFFORT);
        addResourceCapability(obj, ResourceCapabilities.LARGE_BURNABLE_MATERIAL);
        addResourceCapability(obj, ResourceCapabilities.BEAM_STRUCTURE);
        return obj;
    }

    public Noun poisonBerryBush() {
        // The bush's appearance is chosen from the contents passed in for a frame: a plain bush
        // when empty, a grouped description for one to three items, and a covered bush for four or
        // more. Every branch uses the same dark text.
        Noun bush = new NounOfContents() {
            @Override
            protected Noun getDelegateBasedOnContents(Noun object, List<Noun> contents, Frame frame) {
                if (contents.isEmpty()) {
                    return new SimpleNounAutoBuilder()
                        .setDescription("A small scrubby looking bush.","a small scrubby looking bush", "bushes")
                        .setDarkDescription(
                            "In the dark you can tell it's a bush and not much else.",
                            "a bush-shaped shadow", "shadows",
                            "a bush", "bushes")
                        .build();
                }
                // One to three items are merged into a GroupedCollectionNoun and named with an
                // indefinite article, so two berries yield a single phrase covering both.
                if (contents.size() <= 3) {
                    Noun content = new GroupedCollectionNoun(contents);
                    return new SimpleNounAutoBuilder()
                        .setDescription("A small scrubby looking bush with " + NounPhraseWithArticle.a(content.getDefaultPerception(frame)) + " on it.","a small scrubby looking bush", "bushes")
                        .setDarkDescription(
                            "In the dark you can tell it's a bush and not much else.",
                            "a bush-shaped shadow", "shadows",
                            "a bush", "bushes")
                        .build();
                }
                // With four or more items, only the first item's perception is used, in the
                // plural, so mixed contents would be named after that one item. The short name
                // also changes to a berry bush.
                Noun content = contents.get(0);
                return new SimpleNounAutoBuilder()
                    .setDescription("A round, scrubby looking bush covered in " + content.getDefaultPerception(frame).as(com.belderex.textcraft.nlg.Number.Plural) + ".","a small scrubby looking berry bush", "bushes")
                    .setDarkDescription(
                        "In the dark you can tell it's a bush and not much else.",
                        "a bush-shaped shadow", "shadows",
                        "a bush", "bushes")
                    .build();
            }
        };

        // Starts with six berries, so a fresh bush takes the four-or-more branch. Once three are
        // removed it switches to the grouped branch, and it becomes a plain bush when none are
        // left.
        for (int i=0; i<6; i++) { put(poisonBerry(), Prepositions.on, bush); }
        makeUntakeable(bush, "That's firmly attached to the ground.");

        return bush;
    }

    public Noun poisonBerry() {
        Noun singularBerry = SimpleNoun.auto(
            "This berry is small, hard, and round.  It looks like a miniature cranberry.",
            "a small red berry", "berries");
        // Wrapped so that one berry noun matches both singular and plural naming.
        NounMatchingSingularAndPlural obj = new NounMatchingSingularAndPlural(singularBerry);

        // Eating costs 0.3 health and 0.4 hydration and gives no food.
        makePoisonousLikeBerry(obj);
        setEncumbrance(obj, Encumbrances.MARBLE_SIZED);

        return obj;
    }

    private void makePoisonousLikeBerry(Noun noun) {
        makeEdible(noun,
            "The berry tastes horribly bitter.  It takes all your effort to swallow it, after which you promptly throw it back up.",
            CharacterBioEffect.builder()
                .addHealth(-0.3)
                .addHydration(-0.4)
                .build());
    }

    public Noun junglePlant() {
        Noun obj = SimpleNoun.auto(
            "The wide leaf of this low jungle plant is shaped in such a way as to collect water and direct it to the roots.",
            "a wide-leafed jungle plant",
            "plants",
            "a wide plant leaf",
            "leaves");
        makeBlockRain(obj);
        // The removing-when-empty contents handler is set before the three leaves are put on the
        // plant.
        setTakeHandler(obj, TakesContentsTakeHandler.createRemovingWhenEmpty());
        put(junglePlantLeaf(), Prepositions.on, obj);
        put(junglePlantLeaf(), Prepositions.on, obj);
        put(junglePlantLeaf(), Prepositions.on, obj);
        makeBlockPerception(obj);
        addResourceCapability(obj, TokenResourceCapabilities.IS_JUNGLE_PLANT);
        return obj;
    }

    public Noun junglePlantLeaf() {
        Noun delegate = SimpleNoun.auto(
            "The wide leaf of this low jungle plant is shaped in such a way as to collect water and direct it to the roots.",
            "a wide plant leaf",
            "leaves");
        // The leaf is wrapped as a natural liquid container so the shared rain effect can fill it.
        // Taking it runs dumpsContentsTakeHandler, which spills any water it holds.
        Noun obj = new NaturalLiquidContainerNoun(delegate);
        setEncumbrance(obj, Encumbrances.LIGHT_AND_LONG);
        setRainEffect(obj, fillContainerRainEffect);
        setTakeHandler(obj, dumpsContentsTakeHandler);
        addResourceCapability(obj, ResourceCapabilities.MINOR_ROOF_STRUCTURE);
        addResourceCapability(obj, ResourceCapabilities.MINOR_FABRIC_MATERIAL);
        return obj;
    }

    public Noun coconut() {
        Noun obj = SimpleNoun.auto(
            "You know what a coconut looks like.",
            "a coconut",
            "coconuts");
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        CharacterBioEffect bioEffect = CharacterBioEffect.builder()
            .addFood(0.3).addHydration(0.3).addEnergy(0.1)
            .build();

        // The husk is made once per coconut and handed to the edible effect. Eating therefore adds
        // this husk to the inventory along with 0.3 food, 0.3 hydration and 0.1 energy.
        Noun dropItem = coconutHusk();
        makeEdible(obj, "Tasty.", new AddIventoryItemsEdibleEffect(
                new CharacterBioEdibleEffect(bioEffect),
                dropItem));

        return obj;
    }

    public Noun coconutHusk() {
        Noun obj = SimpleNoun.auto(
            "A coconut husk, cracked in half.",
            "a coconut husk", "husks", "a coconut shell", "shells");
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        addResourceCapability(obj, ResourceCapabilities.BRA_CUP_MATERIAL);
        return obj;
    }

    /**
     * Scenery form of dune grass. It uses the same text and is always visible, but unlike
     * duneGrass below it has no encumbrance or capabilities.
     */
    public Noun alwaysVisibleDuneGrassIntegralFeature() {
        return new SimpleNounAutoBuilder()
            .setDescription("This variety of grass is tall with a deep root structure.  The leaves are sun-baked and extremely dry.", "dune grass", "grass bundles")
            .alwaysVisible()
            .build();
    }

    public Noun duneGrass() {
        Noun obj = SimpleNoun.auto(
            "This variety of grass is tall with a deep root structure.  The leaves are sun-baked and extremely dry.",
            "dune grass",
            "grass bundles");
        setEncumbrance(obj, Encumbrances.LIGHT_AND_LONG);
        addResourceCapability(obj, ResourceCapabilities.TINDER_MATERIAL);
        addResourceCapability(obj, ResourceCapabilities.WEAVABLE_MATERIAL);
        addResourceCapability(obj, ResourceCapabilities.COSMETIC_BINDING_MATEIRAL);
        return obj;
    }

    public Noun reeds() {
        // Built as plural and then wrapped, so the bunch matches both singular and plural names;
        // goldenReeds differs only in its text.
        Noun reeds = SimpleNoun.autoBuilder()
            .setDescription("These reeds are wide and flexible.", "reed", "reeds")
            .plural()
            .build();
        NounMatchingSingularAndPlural obj = new NounMatchingSingularAndPlural(reeds);
        giveReedProperties(obj);
        return obj;
    }

    public Noun goldenReeds() {
        Noun reeds = SimpleNoun.autoBuilder()
            .setDescription("These wide, flexible reeds have a shiny gold hue.", "golden reed", "reeds")
            .plural()
            .build();
        NounMatchingSingularAndPlural obj = new NounMatchingSingularAndPlural(reeds);
        giveReedProperties(obj);
        return obj;
    }

    /**
     * Shared by both reed kinds, so a change here alters ordinary and golden reeds alike.
     */
    private void giveReedProperties(Noun obj) {
        setEncumbrance(obj, Encumbrances.LIGHT_AND_LONG);
        addResourceCapability(obj, ResourceCapabilities.MINOR_ROOF_STRUCTURE);
        addResourceCapability(obj, ResourceCapabilities.COSMETIC_BINDING_MATEIRAL);
        addResourceCapability(obj, ResourceCapabilities.WEAVABLE_MATERIAL);
    }

    /**
     * Each supplyRainWater call builds a new root Dsl on the given simulation and takes rainWater
     * from its beach resources, so the static effect needs no Plants instance.
     */
    public static final RainEffect fillContainerRainEffect = new FillLiquidContainerRainEffect() {
        @Override
        public Noun supplyRainWater(Simulation simulation) {
            return new Dsl(simulation).beach().resources().rainWater();
        }
    };

    /**
     * Shared by every jungle leaf. doProduce reads the leaf's contents through the pending
     * partialState together with the current frame, and records its disconnections in that same
     * partialState.
     */
    private static final TakeHandler dumpsContentsTakeHandler = new TakeHandler() {
        @Override
        public void doProduce(
            Player player,
            Noun originalNounToTake,
            List<Noun> producedNouns,
            Noun tool,
            Simulation simulation,
            PositionStateBuilder partialState
        ) {
            Frame frame = simulation.getCurrentFrame();
            Set<Noun> contents = StructureState.getNonintegralChildren(
                originalNounToTake, frame, partialState);
            // Items are disconnected before the notice is built. Only the first item of a list
            // copy of the set is named, so when there are several, which one appears follows the
            // set's iteration order.
            if (!contents.isEmpty()) {
                // Just get rid of it
                contents.forEach( (item) -> partialState.disconnect(item));

                // But complain
                Noun content = new ArrayList<Noun>(contents).get(0);
                // The spill spot and preposition are read from the current frame, that is, where
                // the leaf sat before this take; a null parent leads to the shorter message.
                Noun spotToSpill = PositionState.get(frame).getParent(originalNounToTake);
                Preposition spillPreposition = PositionState.get(frame).getPreposition(originalNounToTake);
                PlayerNotificationEvent.post(player, simulation,
                    new SpillContentsNotificationProvider(content, spotToSpill, spillPreposition));
            }

            // The leaf itself is disconnected whether or not it held anything.
            partialState.disconnect(originalNounToTake);
        }

        // Reports the leaf itself as what the take yields.
        @Override
        public Noun willProduceOne(
            Player player,
            Noun nounToTake,
            Noun tool,
            Simulation simulation,
            PositionStateBuilder partialState
        ) { return nounToTake; }
    };

    /**
     * Carries the spilled item, the spot and the preposition so the text can be composed later.
     * getMessage gives "The <content> spills." when there was no parent, otherwise "The <content>
     * spills <preposition> the <spot>."; the perceiver and channel do not change the text.
     */
    private static final class SpillContentsNotificationProvider implements PlayerNotificationProvider {
        private final Noun content;
        private final Noun oSpotToSpill;
        private final Preposition spillPreposition;

        private SpillContentsNotificationProvider(Noun content, Noun oSpotToSpill, Preposition spillPreposition) {
            this.content = content;
            this.oSpotToSpill = oSpotToSpill;
            this.spillPreposition = spillPreposition;
        }

        @Override
        public Sentences getMessage(Perceiver perceiver, PerceptionChannel channel, Frame frame) {
            NounPhrase contentDescription = content.getDefaultPerception(frame);
            String message;
            if (oSpotToSpill == null) {
                message = "The " + contentDescription + " spills.";
            } else {
                message = "The " + contentDescription + " spills " + spillPreposition + " the " + oSpotToSpill.getDefaultPerception(frame) + ".";
            }
            return Nlg.literalSentences(message);
        }
    }
}
