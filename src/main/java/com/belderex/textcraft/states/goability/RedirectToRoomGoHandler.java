package com.belderex.textcraft.states.goability;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.room.RoomState;

// Redirect goers to the floor of the containing room, or to the room itself
// if it has no floor, or to the place itself if it is in no room.
public class RedirectToRoomGoHandler extends RedirectingGoHandler
{
    public RedirectToRoomGoHandler(Noun targetSpot) { super(targetSpot); }

    /**
     * Ignores the relationship. Going to a spot inside a room that has a floor lands on that
     * floor.
     */
    @Override
    protected Noun redirectSpotToGo(Noun place, SpacialRelationship redirectedSpacialRelationship, Frame frame) {
        // Resolved from the place being entered, not from the goer.
        Noun room = PositionState.get(frame).getContainingRoom(place);
        if(room == null) return place;
        Noun floor = RoomState.get(frame).getFloor(room);
        if(floor == null) return room;
        return floor;
    }
}
