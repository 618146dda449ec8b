package com.belderex.textcraft.states.putreceiver;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;

import java.util.Objects;

/**
 * Holds a redirect target noun and preposition. Puts are currently placed
 * directly on the receiving noun; the redirect target is stored but not used.
 */
public class RedirectingPutReceiver implements PutReceiver {

	private final Noun redirectNoun;
	private final Preposition redirectPreposition;
	
	/**
	 * Both redirect values must be non-null. A null fails here with a NullPointerException, not
	 * later during a put.
	 */
	public RedirectingPutReceiver(Noun redirectNoun, Preposition redirectPreposition) {
		this.redirectNoun = Objects.requireNonNull(redirectNoun);
		this.redirectPreposition = Objects.requireNonNull(redirectPreposition);
	}
	
	/**
	 * Places the noun the same way DefaultPutReceiver does, using the receiving noun and the
	 * caller's prepositions.
	 */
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
