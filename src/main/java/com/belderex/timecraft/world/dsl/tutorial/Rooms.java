/*
 * Builds the tutorial's opening room, a changing room with a plain hard floor that the player is
 * inside. The room is then put at an empty noun marked as blocking perception.
 */
package com.belderex.timecraft.world.dsl.tutorial;

import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.objects.RoomFactory;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

public class Rooms extends Tutorial {
    // Ctor & Init -------------------------------------------------------------------------------
    private final RoomFactory roomFactory;
    public Rooms(Simulation simulation) {
        super(simulation);
        this.roomFactory = new RoomFactory(simulation);
    }
    public Noun startRoom() {
        Noun floor = new SimpleNounAutoBuilder().
                setDescription("A hard floor.",
                               "a hard floor","floors").build();
        Noun room = roomFactory.roomWithFloor("a changing room",
                                              "A changing room.",
                                              "a dark room",
                                              "A dark room.",
                                              floor);
        // Marks the room as surrounding what is in it before it is placed at the outside noun.
        makeSurrounding(Prepositions.in, room);
        // A new EmptyNoun is made per call, so each start room gets its own outside.
        Noun outside = new EmptyNoun();
        makeBlockPerception(outside);
        put(room, Prepositions.at, outside);
        return room;
    }
}
