/*
 * A one-shot action that places an object into a room through WorldBuilder, then requests removal
 * of the Updateable entry keyed by updatedObject.
 */
package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.worldbuilder.WorldBuilder;

public class PutObjectInRoomUpdateable implements Updateable {

    private final Noun updatedObject;
    private final Noun object;
    private final Noun room;
    
    public PutObjectInRoomUpdateable(Noun updatedObject, Noun object, Noun room) {
	this.updatedObject = updatedObject;
	this.object = object;
	this.room = room;
    }

    @Override
    public void update(Noun self, Simulation simulation) {
        new WorldBuilder(simulation).putInRoom(object, room);
	// Removal is keyed by updatedObject, not self, so the action stops after one run only if it is
	// registered under that noun.
	UpdateableState.requestRemoveUpdateable(updatedObject, simulation);
    }
}
