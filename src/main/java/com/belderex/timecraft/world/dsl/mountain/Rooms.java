/*
 * Creates the mountainside room: each call to mountainSide builds a fresh floor noun with normal
 * and dark descriptions and hands it to the room factory, so two calls yield two distinct rooms.
 */
package com.belderex.timecraft.world.dsl.mountain;

import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.RoomFactory;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

public class Rooms extends Mountain {

    // Fields ------------------------------------------------------------------------------------

    private final RoomFactory roomFactory;

    
    // Ctor & Init -------------------------------------------------------------------------------
    
    public Rooms(Simulation simulation) {
        super(simulation);
        // The factory is bound to the same simulation given to the base constructor; as a Mountain
        // subclass this object keeps null child fields and reaches the shared builders only
        // through its delegate.
        this.roomFactory = new RoomFactory(simulation);
    }

    public Noun mountainSide() {
        Noun floor = mountainSideFloor();
        Noun room = roomFactory.roomWithFloor("the mountain",
                                              "The Mountain.",
                                              "the mountain",
                                              "The mountain.",
                                              floor);
        return room;
    }

    
    /**
     * Returns a newly built noun on every call, never a cached one.
     */
    private Noun mountainSideFloor() {
        Noun floor = new SimpleNounAutoBuilder().
            setDescription("The sloped mountain ground is littered with loose bits of dirt, gravel, and rock.",
            		       "the mountain ground", "grounds","mountain","mountains").
            setDarkDescription("unidentifiable bits of dirt, gravel, and detrtious slip under your feet",
                           "the sloped mountain ground", "grounds").darkWhenBlind().
            build();
        return floor;
    }

}
