package com.belderex.textcraft.states.putreceiver;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;

import java.io.Serializable;

/**
 * Handlers are stored in PutReceiverState, so implementations and anything they capture must be
 * serializable.
 */
public interface PutReceiver extends Serializable {

	/**
	 * Called any time {@code nounToPut} is put with {@code preposition} onto, on top of, on the surface of, or into {@code receivingNoun}.
	 * @param preposition The preposition that relates {@code nounToPut} to {@code receivingNoun}.
	 * @param reversePreposition The preposition that relates {@code receivingNoun} to {@code nounToPut}. It might not be the complete "opposite" of preposition.
	 */
    void handlePut(
    		Noun nounToPut,
    		Preposition preposition,
    		Preposition reversePreposition,
    		Noun putter,
    		PositionStateBuilder partialState,
    		Simulation simulation,
    		Noun receivingNoun);
	
}
