/*
 * Handles a put by recording it directly in the partial position state: nounToPut is related to
 * receivingNoun by the given preposition and its reverse, and the putter and simulation are not
 * used.
 */
package com.belderex.textcraft.states.putreceiver;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;

public class DefaultPutReceiver implements PutReceiver {

	@Override
	public void handlePut(
    		Noun nounToPut,
    		Preposition preposition,
    		Preposition reversePreposition,
    		Noun putter,
    		PositionStateBuilder partialState,
    		Simulation simulation,
    		Noun receivingNoun) {
		partialState.put(nounToPut, preposition, reversePreposition, receivingNoun);
	}
	
}
