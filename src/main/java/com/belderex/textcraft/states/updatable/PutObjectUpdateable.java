/*
 * A one-shot action that requests a position change: the object is placed at a spot using a
 * preposition and its reverse. It then requests removal of the Updateable entry keyed by
 * updatedObject.
 */
package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionState;

public class PutObjectUpdateable implements Updateable {

    private final Noun updatedObject;
    private final Noun object;
    private final Preposition preposition;
    /**
     * The reverse relation, passed with the forward one so PositionState can record the placement
     * in both directions.
     */
    private final Preposition reversePreposition;
    private final Noun spot;
    
    public PutObjectUpdateable(Noun updatedObject, Noun object, Preposition preposition, Preposition reversePreposition, Noun spot) {
	this.updatedObject = updatedObject;
	this.object = object;
	this.preposition = preposition;
	this.reversePreposition = reversePreposition;
	this.spot = spot;
    }

    @Override
    public void update(Noun self, Simulation simulation) {
        PositionState.requestPut(object, preposition, reversePreposition, spot, simulation);
	// Removal is keyed by updatedObject rather than self, so the action stops after one run only
	// if it is registered under that noun.
	UpdateableState.requestRemoveUpdateable(updatedObject, simulation);
    }
}
