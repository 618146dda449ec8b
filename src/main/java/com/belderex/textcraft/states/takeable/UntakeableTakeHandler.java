/*
 * Refuses every take: isProducible always returns false, so TakeHandler.handleTake only reaches
 * onNotProducible, which posts the getHint text to the player. Both constructors are private, so
 * instances come from defaultInstance, which has no message, or from withMessage. willProduceOne,
 * willProduce and consume throw IllegalStateException, because reaching them means the
 * isProducible check was skipped.
 */
package com.belderex.textcraft.states.takeable;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Pronouns;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.position.PositionStateBuilder;

import java.util.List;

public class UntakeableTakeHandler implements TakeHandler {
	
	/**
	 * Shared instance with a null message, reused by TakeableState.requestUntakeable when no text
	 * is given.
	 */
	public static final UntakeableTakeHandler defaultInstance = new UntakeableTakeHandler();
	
	/**
	 * Null selects the generic text that getHint builds from the player's perception of the noun.
	 */
	private final String message;
	
	private UntakeableTakeHandler() {
		message = null;
	}
	
	/**
	 * The default instance prints as UntakeableTakeHandler("null"), since string concatenation
	 * turns the null message into the word null.
	 */
	public String toString() {
		return "UntakeableTakeHandler(\"" + message + "\")";
	}
	
	private UntakeableTakeHandler(String message) {
		this.message = message;
	}
	
	public boolean isProducible(
			Player player,
			Noun nounToTake,
			Noun tool,
			Frame frame) { return false; }
	
	public void onNotProducible(
			Player player,
			Noun nounToTake,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		PlayerNotificationEvent.post(player, simulation, getHint(player, nounToTake, simulation));
	}
	
	public Noun willProduceOne(
			Player player,
			Noun nounToTake,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		throw new IllegalStateException("Cannot produce when isProducible() returns false.");
	}
	
	public List<Noun> willProduce(
            Player player,
            Noun nounToTake,
            Noun tool, 
            Simulation simulation, 
            PositionStateBuilder partialState) {
		throw new IllegalStateException("Cannot produce when isProducible() returns false.");
	}
	
    @Override
    public void consume(
    		Player player,
    		List<Noun> nounsToTake,
			Noun tool, 
			Simulation simulation, 
			PositionStateBuilder partialState) {
		throw new IllegalStateException("Cannot consume when isProducible() returns false.");    	
    }

    /**
     * Accepts any Perceiver, not only a Player. A custom message is returned as is; otherwise the
     * noun is named with the definite article, and Pronouns.that stands in when the perceiver has
     * no perception of it.
     */
    public String getHint(
    		Perceiver player,
    		Noun nounToTake,
    		Simulation simulation) {
        if (message != null) {
        	return message;
        }
        
        NounPhrase nounDescription = player.getPerceptionOf(nounToTake, simulation.getCurrentFrame());
        if (nounDescription == null) {
        	nounDescription = Pronouns.that;
        }

        return "You cannot take " + NounPhraseWithArticle.the(nounDescription) + ".";
    }

    public static UntakeableTakeHandler withMessage(String message) {
        return new UntakeableTakeHandler(message);
    }

}
