package com.belderex.textcraft.states.goability;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.events.position.PlayerExaminesSurroundingsEvent;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.constants.SpacialRelationships;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.room.RoomState;

import java.util.Map;

/**
 * Used when a place has no handler of its own, and shared through instance since it keeps no
 * fields.
 */
public class DefaultGoHandler implements GoHandler
{
    public static final DefaultGoHandler instance = new DefaultGoHandler();

    public DefaultGoHandler() { }
    
    // Normally a given (place, spacial relationship) pair uniquely specifies a place to go. The DefaultGoHandler
    // keeps it simple by leaving that assumption in place. However, there are times when a GoHandler should redirect
    // goers to a different place. For instance, in a two-level building, if navigating by direction, a goer should
    // be directed to the floor within a room. Similarly, a trash chute that's accessible from several floors might
    // direct all goers to the same room.
    public Noun getPlaceToGo(Noun place, SpacialRelationship spacialRelationship, Frame frame) {
        return place;
    }

    @Override
    public void handleGo(
        Noun goer,
        SpacialRelationship spacialRelationship,
        SpacialRelationship reverseSpacialRelationship,
        Simulation simulation,
        PositionStateBuilder partialState,
        Noun place)
    {
        Frame frame = simulation.getCurrentFrame();
        PositionState positionState = PositionState.get(frame);

        Map<SpacialRelationship, Noun> entrances = positionState.getEntrances(place);
        // A direction's entrance is filed under the side the goer comes in by, the opposite one.
        SpacialRelationship entranceSide = spacialRelationship.isDirection() ? SpacialRelationships.getOppositeOf(spacialRelationship, frame) : spacialRelationship;
        // No entrance map, or no entrance for this relationship, means the move is refused.
        if(entrances == null || !entrances.containsKey(entranceSide)) {
            handleCantGo(goer, spacialRelationship, place, simulation);
        } else {
            // Potentially redirect the goer to a different spot
            Noun placeToGo = getPlaceToGo(place, spacialRelationship, frame);
            // A redirect to another place hands the whole move to that place's handler for the
            // same relationship. Without one, the move goes on here toward placeToGo.
            if(placeToGo != place) {
                GoHandler redirectedGoHandler = GoableState.get(frame).getGoHandler(placeToGo, spacialRelationship);
                if(redirectedGoHandler != null) {
                    redirectedGoHandler.handleGo(goer, spacialRelationship, reverseSpacialRelationship, simulation, partialState, placeToGo);
                    return;
                }
            }

            // Try to go to there.
            if(placeToGo == null) {
                handleCantGo(goer, spacialRelationship, place, simulation);
            } else {
                onDoGo(goer, spacialRelationship, reverseSpacialRelationship, place, placeToGo, partialState, simulation);
            }
        }
    }
    
    public void onDoGo(
        Noun goer,
        SpacialRelationship spacialRelationship,
        SpacialRelationship reverseSpacialRelationship,
        Noun place, Noun placeToGo,
        PositionStateBuilder partialState,
        Simulation simulation)
    {
        // Queue a success message
        Frame frame = simulation.getCurrentFrame();
        // Prepositional moves place the goer relative to placeToGo and always examine without a
        // direction.
        if(spacialRelationship.isPreposition())
        {
            assert(reverseSpacialRelationship.isPreposition());
            Preposition preposition = spacialRelationship.getPreposition();
            PlayerNotificationEvent.post(goer, simulation, "You go " + preposition + " " + NounPhraseWithArticle.the(place.getDefaultPerception(frame)) + ".\n");
            // Records both the goer's relation to placeToGo and the reverse one.
            partialState.put(goer, preposition, reverseSpacialRelationship.getPreposition(), placeToGo);
            PlayerExaminesSurroundingsEvent.post(goer, simulation);
        }
        else
        {
            PlayerNotificationEvent.post(goer, simulation, "You go " + spacialRelationship.getDirection().getContextFreeDescription() + ".\n");
            // If a floor has been defined on placeToGo, then direct the goer to that floor.
            Noun floor = RoomState.get(frame).getFloor(placeToGo);
            Preposition preposition;
            Preposition reversePreposition;
            // With a floor the goer ends up on the floor, so the floor is under the goer. Without
            // one the goer is just at the place, with no reverse relation.
            if(floor != null) {
                placeToGo = floor;
                preposition = Prepositions.on;
                reversePreposition = Prepositions.under;
            } else {
                preposition = Prepositions.at;
                reversePreposition = null;
            }
            partialState.put(goer, preposition, reversePreposition, placeToGo);
            // Only the direction branch calls onArrival, so overrides of it, such as first-arrival
            // messages, fire only on direction moves.
            onArrival(goer, spacialRelationship, place, placeToGo, partialState, simulation);
        }
    }

    /**
     * Passes the direction to the examine event when there is one, otherwise examines without one.
     */
    public void onArrival(
        Noun goer,
        SpacialRelationship spacialRelationship,
        Noun place, Noun placeToGo,
        PositionStateBuilder partialState,
        Simulation simulation)
    {
        if(spacialRelationship.isDirection()) PlayerExaminesSurroundingsEvent.post(goer, spacialRelationship.getDirection(), simulation);
        else PlayerExaminesSurroundingsEvent.post(goer, simulation);
    }

    public void handleCantGo(
        Noun goer,
        SpacialRelationship spacialRelationship,
        Noun place,
        Simulation simulation)
    {
        Frame frame = simulation.getCurrentFrame();
        if(spacialRelationship.isPreposition())
        {
            PlayerNotificationEvent.post(
                goer, simulation,
                "You can't go " +
                spacialRelationship.getPreposition() + " " +
                NounPhraseWithArticle.the(place.getDefaultPerception(frame)) + ".");
        }
        else
        {
            // For a direction, the message is posted and then an exception is thrown, so every
            // direction a goer may try needs an entrance on the room.
            PlayerNotificationEvent.post(
                goer, simulation,
                "You can't go " +
                spacialRelationship.getDirection() +
                " from here.");
            // It's expected that in the case of an actual direction,
            // every room knows which directions it can go.
            // If a player tries to go in a direction not in the list,
            // then something has gone wrong.
            throw new RuntimeException("Not Implemented");
        }
    }    
}
