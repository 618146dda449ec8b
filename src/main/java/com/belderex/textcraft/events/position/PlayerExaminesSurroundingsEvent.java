/*
 * Builds the text a player gets when looking around, in one of two layouts. If the player sits
 * within a surrounding parent, that parent is described. Otherwise the containing room is
 * described, followed by scenery in the optional direction, the weather and the perceiver's spot.
 * Both layouts then put the visible objects other than the player into one sentence and end with
 * one line per exit, well-known directions first. The static post helpers create the event and
 * post it to the simulation.
 */
package com.belderex.textcraft.events.position;

import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.nlg.GroupedCollectionNounPhrase;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.IndependentWithAdverbialClause;
import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithAdjective;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Pronouns;
import com.belderex.textcraft.nlg.PureAdverbialClause;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.SimpleDocument;
import com.belderex.textcraft.nlg.SingleClauseSentence;
import com.belderex.textcraft.nlg.ThereExistsClause;
import com.belderex.textcraft.nlg.Verbs;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.constants.Directions;
import com.belderex.textcraft.states.description.DescriptionState;
import com.belderex.textcraft.states.position.PathSegment;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.scenery.SceneryState;
import com.belderex.textcraft.states.structure.StructureState;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.codehaus.plexus.util.StringUtils;

public class PlayerExaminesSurroundingsEvent implements Event {

    public final Noun player;
    public final Noun direction; // Null indicates to point nowhere

    public PlayerExaminesSurroundingsEvent(Noun player_, Noun direction_) {
        player = player_;
        direction = direction_;
    }

    /**
     * Posts a look with no direction, so no scenery sentence is added.
     */
    public static void post(Command.Context c) {
        post(null, c);
    }

    /**
     * The command context's player becomes the one looking.
     */
    public static void post(Noun direction, Command.Context c) {
        c.simulation.postEvent(new PlayerExaminesSurroundingsEvent(c.player, direction));
    }

    public static void post(Noun player, Simulation simulation) {
        post(player, null, simulation);
    }

    public static void post(Noun player, Noun direction, Simulation simulation) {
        simulation.postEvent(new PlayerExaminesSurroundingsEvent(player, direction));
    }

    /**
     * The channel is ignored. The player field decides which room and objects are described, while
     * the perceiver decides how each is worded.
     */
    @Override
    public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel unusedChannel) {
        PositionState positionState = PositionState.get(frame);
        Noun containingRoom = positionState.getContainingRoom(player);

        // A player within a surrounding parent gets that parent described instead of the room
        Noun surroundingParent = StructureState.getSurroundingParent(player, frame);
        // Returns early, so the room, scenery and weather parts below are skipped in this case.
        if (surroundingParent != null) return asPerceivedByWithinSurroundingParent(perceiver, surroundingParent, frame);

        SimpleDocument.Builder doc = SimpleDocument.builder();

        // Start with room description
        MultipleSentences.Builder roomDescriptionBuilder = MultipleSentences.builder();
        // Order in the first paragraph is room, scenery, weather, then the perceiver's spot.
        roomDescriptionBuilder.add(perceiver.getVerbosePerceptionOf(containingRoom, frame));
        appendDescriptionOfScenery(perceiver, frame, containingRoom, roomDescriptionBuilder);
        roomDescriptionBuilder
                        .add(DescriptionState.getDescriptionOfWeather(perceiver, frame));
        appendRelativePositionDescriptionToDoc(perceiver, frame, roomDescriptionBuilder);
        doc.appendSentences(roomDescriptionBuilder.build());

        // Next, append description of objects in room
        appendDescriptionOfObjects(perceiver, containingRoom, frame, doc);

        // Next, append description of exits out of the room
        doc.appendSentences(Nlg.literalSentences("\n"));
        // Exits follow a literal newline, so they form a block apart from the objects sentence.
        appendDescriptionOfExits(perceiver, frame, positionState, containingRoom, doc);

        return doc.build();
    }

    /**
     * Same layout as the room case, centred on the surrounding noun. There is no scenery or
     * weather, and its children, not the room's contents, become the objects.
     */
    private Sentences asPerceivedByWithinSurroundingParent(Perceiver perceiver, Noun surroundingNoun,
                    Frame frame) {
        PositionState positionState = PositionState.get(frame);
        // Start with description of the surrounding noun
        SimpleDocument.Builder doc = SimpleDocument.builder();
        MultipleSentences.Builder surroundingDescriptionBuilder = MultipleSentences.builder();
        surroundingDescriptionBuilder.add(perceiver.getVerbosePerceptionOf(surroundingNoun, frame));
        appendRelativePositionDescriptionToDoc(perceiver, frame, surroundingDescriptionBuilder);
        doc.appendSentences(surroundingDescriptionBuilder.build());

        // Next, append children of object
        appendDescriptionOfObjects(perceiver, surroundingNoun, frame, doc);

        // Next, append description of exits
        Noun oustideNoun = StructureState.getSurroundParentOrRoot(surroundingNoun, frame);
        // Exits are listed only when getSurroundParentOrRoot finds something outside. The exits
        // are still looked up on the surrounding noun itself, not on that outer noun.
        if (oustideNoun != null) {
            doc.appendSentences(Nlg.literalSentences("\n"));
            appendDescriptionOfExits(perceiver, frame, positionState, surroundingNoun, doc);        
        }
        return doc.build();

    }

    /**
     * Adds scenery only when a direction was given; the room argument is not consulted.
     */
    private void appendDescriptionOfScenery(Perceiver perceiver, Frame frame, Noun containingRoom,
                    MultipleSentences.Builder roomDescriptionBuilder) {
        if (direction != null) {
            roomDescriptionBuilder.add(SceneryState.getSceneryDescription(perceiver,
                            direction, frame));
        }
    }

    /**
     * getExits may return null, which appendExitDescriptionsToDoc treats as no exits.
     */
    private void appendDescriptionOfExits(Perceiver perceiver, Frame frame,
                    PositionState positionState, Noun containingRoom, SimpleDocument.Builder doc) {
        DescriptionState.get(frame);
        Map<SpacialRelationship, PathSegment> directionSegmentMap = positionState
                        .getExits(containingRoom);
        appendExitDescriptionsToDoc(directionSegmentMap, doc, frame, perceiver);
    }

    /**
     * Gathers visible descendants and drops the looking player. Each remaining noun becomes the
     * perceiver's noun phrase, and all are merged into one grouped phrase.
     */
    private void appendDescriptionOfObjects(Perceiver perceiver, Noun roomOrSurroundingNoun, Frame frame,
                    SimpleDocument.Builder doc) {
        // Accumulate most noun phrases into a single list for clause generation purposes
        Set<Noun> nounsInRoom = getObjectsToReveal(perceiver, roomOrSurroundingNoun, frame);
        // The HashSet has no fixed iteration order, so the order of phrases given to
        // GroupedCollectionNounPhrase may vary.
        List<NounPhrase> nounPhrases = nounsInRoom.stream().filter(noun -> noun != player)
                        .map(noun -> perceiver.getPerceptionOf(noun, frame))
                        .filter(nounPhrase -> nounPhrase != null) // Happens when perceiver doesn't know about noun that exists in room
                        .collect(Collectors.toList());
        NounPhrase objectsNounPhrase = GroupedCollectionNounPhrase.create(nounPhrases);

        // When create returns null, the objects sentence is left out.
        if (objectsNounPhrase != null) {
            ThereExistsClause thereExistsClause = new ThereExistsClause(objectsNounPhrase);
            IndependentClause fullSentenceClause = IndependentWithAdverbialClause
                            .createInverted(thereExistsClause, new PureAdverbialClause("here"));
            Sentences thereExistsSentences = new SingleClauseSentence(fullSentenceClause);
            doc.appendSentencesOnNewLine(thereExistsSentences);
        }
    }

    /**
     * Exits come first in the order of Directions.getAll, then any other relationships in HashSet
     * order. Each exit is printed at most once, because it is removed from remainingExits after
     * use.
     */
    private void appendExitDescriptionsToDoc(Map<SpacialRelationship, PathSegment> directionSegmentMap,
                    SimpleDocument.Builder doc, Frame frame, Perceiver perceiver) {
        if (directionSegmentMap == null) return;

        Directions directions = Directions.get(frame);
        // Works on a copy of the key set, so removals never change the caller's map.
        Set<SpacialRelationship> remainingExits = new HashSet<>(directionSegmentMap.keySet());
        List<Noun> allDirections = directions.getAll();

        // Start with the fixed list of well-known directions
        for (Noun direction : allDirections) {
            // Wraps each known direction so it can be matched against the map keys, which relies
            // on equals and hashCode of SpacialRelationship.
            SpacialRelationship srDirection = SpacialRelationship.of(direction);
            if (remainingExits.contains(srDirection)) {
                appendExitDescriptionForDirection(srDirection, directionSegmentMap, doc, frame, perceiver, directions);
                remainingExits.remove(srDirection);
            }
        }

        // Do the remainder in arbitrary order
        remainingExits.forEach(spacialRelationship -> appendExitDescriptionForDirection(spacialRelationship, directionSegmentMap, doc, frame, perceiver, directions));

    }

    /**
     * Looks up the segment for the relationship and delegates; the directions argument is not used
     * here.
     */
    private void appendExitDescriptionForDirection(SpacialRelationship spacialRelationship,
                    Map<SpacialRelationship, PathSegment> directionSegmentMap,
                    SimpleDocument.Builder doc, Frame frame, Perceiver perceiver, Directions directions) {

        appendExitDescriptionToDoc(spacialRelationship,
                        directionSegmentMap.get(spacialRelationship), doc, frame, perceiver);
    }

    /**
     * Writes one line per exit: the padded direction name, a dash, then the exit phrase with an
     * indefinite article. If the perceiver has no description of the segment, nothing is written.
     */
    private void appendExitDescriptionToDoc(SpacialRelationship spacialRelationship,
                    PathSegment pathSegment, SimpleDocument.Builder doc, Frame frame, Perceiver perceiver) {
        DescriptionState descriptionState = DescriptionState.get(frame);
        NounPhrase exitDescription = descriptionState.getPathSegmentAsPerceivedBy(perceiver, pathSegment, frame);
        if (exitDescription != null) {
            String directionString;
            // Directions use the perceiver's phrase for the direction noun; other relationships
            // fall back to the preposition text.
            if (spacialRelationship.isDirection()) {
                 directionString = perceiver.getPerceptionOf(spacialRelationship.getDirection(), frame).toString();
            } else {
                 directionString = spacialRelationship.getPreposition().toString();
            }
            // Pads the name to five characters so the dashes line up: "up" gets three spaces,
            // giving "up    - ", while "north" gets none. Math.max keeps the count at zero for
            // longer names.
            doc.appendSentencesOnNewLine(Nlg.literalSentences(
                            directionString + StringUtils.repeat(" ", Math.max(0, 5 - directionString.length())) + " - "
                                            + NounPhraseWithArticle.a(exitDescription) + "."));
        }
    }

    /**
     * Adds a "You are <preposition> a <spot>" sentence for where the perceiver is placed. It is
     * skipped if the spot is integral, the spot has no parent of its own, or the preposition or
     * the perceiver's phrase for the spot is missing.
     */
    private void appendRelativePositionDescriptionToDoc(Perceiver perceiver, Frame frame,
                    MultipleSentences.Builder roomDescriptionBuilder) {
        PositionState positionState = PositionState.get(frame);
        Noun spot = positionState.getParent(perceiver);
        
        StructureState structureState = StructureState.get(frame);
        if (structureState.isIntegral(spot)) return;
        if (positionState.getParent(spot) == null) return;
        
        Preposition preposition = positionState.getPreposition(perceiver);
        if (preposition == null) return;
        NounPhrase perceptionOfSpot = perceiver.getPerceptionOf(spot, frame);
        if (perceptionOfSpot == null) return;
        
        // The preposition text becomes an adjective before "a <spot>", so "on" precedes "a bench"
        // in such a phrase.
        NounPhraseWithAdjective atASpot = new NounPhraseWithAdjective(
                Nlg.pureAdjective(preposition.toString()),
                NounPhraseWithArticle.a(perceptionOfSpot));
        Sentences sentences = Nlg.simpleSentence(Pronouns.You, Verbs.toBe, atASpot);
        roomDescriptionBuilder.add(sentences);
    }

    /**
     * Delegates to the visible-descendant walk. Filtering by perceiver happens afterwards in
     * appendDescriptionOfObjects, where nouns with no perception are dropped.
     */
    private Set<Noun> getObjectsToReveal(Perceiver perceiver, Noun roomOrSurroundingNoun, Frame frame) {
        return getVisibleDescendentsOf(roomOrSurroundingNoun, frame);
    }

    private static Set<Noun> getVisibleDescendentsOf(Noun noun, Frame frame) {
        Set<Noun> descendents = new HashSet<>();
        accumulateVisibleDescendentsOf(noun, frame, descendents);
        return descendents;
    }

    /**
     * Depth-first walk over position children. Each non-integral child is added. The walk descends
     * into a child only when its description says its children belong in the overview, so an
     * integral child's children can still be revealed.
     */
    private static void accumulateVisibleDescendentsOf(Noun noun, Frame frame,
                    Set<Noun> descendents) {
        Set<Noun> childrenOfNoun = PositionState.get(frame).getChildren(noun);
        // Null children ends this branch of the walk.
        if (childrenOfNoun == null) return;
        StructureState structure = StructureState.get(frame);
        DescriptionState descriptionState = DescriptionState.get(frame);
        for (Noun child : childrenOfNoun) {
            if (!structure.isIntegral(child)) descendents.add(child);
            if (descriptionState.shouldDescribeChildrenInOverview(child)) accumulateVisibleDescendentsOf(child, frame, descendents);
        }
    }

}
