/*
 * Answers a player looking in one direction, and only that player gets the text. It joins a
 * sentence about the exit that way with any scenery in that direction. When there is no exit,
 * looking down gives the room floor and looking up gives the weather. Events are built only
 * through the static post methods, because the constructor is private.
 */
package com.belderex.textcraft.events.position;

import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.player.Player;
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
import com.belderex.textcraft.states.room.RoomState;
import com.belderex.textcraft.states.scenery.SceneryState;

public class PlayerLooksInDirectionEvent implements Event {
    private final Noun direction;
    private final Perceiver player;
    
    private PlayerLooksInDirectionEvent (Noun direction_, Perceiver player_) {
        direction = direction_;
        player = player_;
    }
    
    @Override
    public Sentences asPerceivedBy(Perceiver perceiver, Frame frame,
                    PerceptionChannel channel) {
        // Any other perceiver gets null, so the event yields no text for them; the comparison is
        // by reference.
        if (perceiver != player) return null;
        
        PositionState positionState = PositionState.get(frame);
        Noun currentRoom = positionState.getContainingRoom(perceiver);
        // The exit is keyed by SpacialRelationship.of(direction), the same key form the exit maps
        // use.
        PathSegment pathSegment = PositionState.get(frame).getExit(currentRoom, SpacialRelationship.of(direction));
        DescriptionState descriptionState = DescriptionState.get(frame);
        
        // With an exit, say to the <direction> is <exit>
        Sentences exitDescriptionSentences = null;
        // With no exit, the text comes from handleNoExit and may be null. With an exit it reads
        // "To the <direction> is a <exit>."
        if (pathSegment == null) {
            exitDescriptionSentences = handleNoExit(perceiver, channel, frame);
        } else {
            NounPhrase exitDescription = descriptionState.getPathSegmentAsPerceivedBy(perceiver, pathSegment, frame);
            exitDescriptionSentences = Nlg.literalSentences("To the " +
                            perceiver.getPerceptionOf(direction, frame)
                            + " is " + NounPhraseWithArticle.a(exitDescription) + ".");
        }
        
        // Describe scenery in specified direction, if it exists
        Sentences sceneryDescriptionSentences = SceneryState.getSceneryDescription(perceiver,
                        direction, frame);
        
        // Both parts go into one MultipleSentences, exit text first, then scenery.
        return MultipleSentences.builder().add(exitDescriptionSentences)
                            .add(sceneryDescriptionSentences).build();
    }

    /**
     * Handles only down and up. Any other direction without an exit, or a perceiver in no room,
     * yields null.
     */
    private Sentences handleNoExit (Perceiver perceiver, PerceptionChannel channel, Frame frame) {
        Noun room = PositionState.get(frame).getContainingRoom(perceiver);
        if (room == null) return null;
        
        // Looking down without an exit describes the floor of the room
        if (direction.equals(Directions.get(frame).down)) {
            // The check in asPerceivedBy makes player the same object as perceiver, so the floor
            // is described verbosely for the one who looks.
            Noun floor = RoomState.get(frame).getFloor(room);
            return player.getVerbosePerceptionOf(floor, frame); 
        }
        
        // Looking up without an exit describes the weather
        if (direction.equals(Directions.get(frame).up)) {
            return DescriptionState.getVerboseDescriptionOfWeather(perceiver, frame);
        }
        
        return null;
    }

    /**
     * The given player becomes the only perceiver who gets the result.
     */
    public static void post (Noun direction, Player player,
                    Simulation simulation) {
        simulation.postEvent(new PlayerLooksInDirectionEvent(direction, player));
        
    }

    public static void post (Noun direction, Command.Context context) {
        context.simulation.postEvent(new PlayerLooksInDirectionEvent(direction, context.player));
    }
}
