/*
 * Builds lean-to shelters from three resources as a pair of nouns: an outside noun that is seen
 * and taken, and an inside noun that can be entered. assembleInsideOutsideGetEntrance links the
 * pair. It places the inside within the outside, creates entrances and a go target, and installs a
 * go handler that stops a noun from entering a place it is already in. The returned entrance is
 * given shade and rain blocking.
 */
package com.belderex.timecraft.world.dsl.builds;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.AdjectivePhrase;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.SimpleNounPhrase;
import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.goability.DefaultGoHandler;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.takeable.ProducesComponentsTakeHandler;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.world.dsl.Dsl;

import java.util.List;
import java.util.Set;

public class Shelters extends Dsl {

    public Shelters(Simulation simulation) {
        super(simulation);
    }
    
    /**
     * Reads resources by position: index 0 is the vertical support, 1 the beam and 2 the roof
     * material, so the list needs at least three entries. A non-null adjective joins the
     * description, and a non-null spot becomes the target of the inside's out exit. Returns the
     * outside noun.
     */
    public Noun leanToShelter(
        AdjectivePhrase adjective,
        List<Noun> resources,
        Noun spot)
    {
        // Pads the adjective with spaces so the alternative phrase reads "a lean-to" with no
        // adjective and "a <adjective> lean-to" with one, with single spaces either way.
        final String adj = adjective == null ? " " : " " + adjective + " ";
        final NounPhrase verticalStructure = resources.get(0).getContextFreeDescription();
        final Noun beamStructure = resources.get(1);
        final NounPhrase beamStructureNp = beamStructure.getContextFreeDescription();
        final Noun roofMaterial = resources.get(2);
        final NounPhrase roofMaterialNp = roofMaterial.getContextFreeDescription();
        
        final SimpleNounPhrase.Builder descrBuilder = SimpleNounPhrase.builder()
            .setSingular("shelter")
            .setPlural("shelters");
        if(adjective != null) {
            descrBuilder.addAdjective(adjective);
        }
        descrBuilder.addAdjective(Nlg.pureAdjective("lean-to"));
        // Lets the shelter also be matched as a lean-to, including the adjective when one is
        // given.
        descrBuilder.addAlternativeMatchableNounPhrase(Nlg.autoNounPhrase("a" + adj + "lean-to"));
        final SimpleNounPhrase nounPhraseDescription = descrBuilder.build();
        
        final Sentences verboseDescr = Nlg.literalClauseSentence(
            NounPhraseWithArticle.a(beamStructureNp) + " is propped up against " +
            NounPhraseWithArticle.a(verticalStructure) + " and " +
            "covered with " + NounPhraseWithArticle.a(roofMaterialNp) + " to form " +
            NounPhraseWithArticle.a(nounPhraseDescription));
        
        // The outside uses the generated text in light and fixed lean-to text in the dark.
        final Noun outside = SimpleNoun.autoBuilder()
            .setDescription(verboseDescr, nounPhraseDescription)
            .setDarkDescription(
                "This lean-to shelter is barely visible in the dark.",
                "a barely visible lean-to shelter",
                "shelters",
                "a lean-to",
                "lean-tos")
            .build();
        final Sentences insideVerboseDescr = Nlg.literalClauseSentence(
            "you can barely move in this cramped lean-to but at least " + NounPhraseWithArticle.the(roofMaterialNp) + " overhead " +
                "provide some shelter from the elements");
        // The inside has no dark text and is marked always visible instead.
        final Noun inside = SimpleNoun.autoBuilder()
            .setDescription(insideVerboseDescr, nounPhraseDescription)
            .alwaysVisible()
            .build();
        // Without a spot, the inside gets no out exit.
        if(spot != null) {
            createExit(inside, SpacialRelationship.of(Prepositions.out), spot);
        }
        final Noun entrance = assembleInsideOutsideGetEntrance(
            inside,
            Prepositions.in,
            outside);
        
        // Shade and rain blocking are set on the entrance noun returned by the assembly step, not
        // on the inside or the outside.
        makeProvideMaxShade(entrance);
        makeBlockRain(entrance);
        
        // Taking the shelter produces the beam and the roof material; the vertical support at
        // index 0 is not among the produced components.
        setTakeHandler(outside, new ProducesComponentsTakeHandler(beamStructure, roofMaterial));
        
        // The outside noun itself is given the small-burnable resource capability.
        addResourceCapability(outside, ResourceCapabilities.SMALL_BURNABLE_MATERIAL);
        
        return outside;
    }
    
    /**
     * Makes the inside surrounding and externally invisible, places it within the outside with the
     * given preposition and makes it integral. Then it registers a new empty noun as the outside's
     * entrance and returns it. The inside becomes the go target from the outside and is registered
     * as its own entrance.
     */
    public Noun assembleInsideOutsideGetEntrance(
        Noun inside,
        Preposition preposition,
        Noun outside)
    {
        makeSurrounding(preposition, inside);
        makeExternallyInvisible(inside);
        put(inside, preposition, outside);
        makeIntegral(inside);
        final Noun entrance = new EmptyNoun();
        createEntrance(outside, SpacialRelationship.of(preposition), entrance);
        makeGoToSpot(outside, SpacialRelationship.of(preposition), inside);
        createEntrance(inside, SpacialRelationship.of(preposition), inside);
        // If the goer is already a child of the place, a notice is posted instead of moving it. A
        // null child set counts as empty, and every other case falls through to the default
        // handling.
        setGoHandler(inside, preposition, new DefaultGoHandler() {
            @Override
            public void handleGo(Noun goer, SpacialRelationship spacialRelationship, SpacialRelationship reverseSpacialRelationship, Simulation simulation, PositionStateBuilder partialState, Noun place) {
                Set<Noun> childrenOfPlace = PositionState.get(simulation.getCurrentFrame()).getChildren(place);
                if(childrenOfPlace != null && childrenOfPlace.contains(goer)) {
                    PlayerNotificationEvent.post(
                        goer,
                        simulation,
                        "You are already in " + NounPhraseWithArticle.the(place.getContextFreeDescription()) + ".");
                } else {
                    super.handleGo(goer, spacialRelationship, reverseSpacialRelationship, simulation, partialState, place);
                }
            }
        });
        return entrance;
    }
}
