/*
 * Tells a creature of its own death. Only the dying noun perceives it, and the wording comes from
 * the static getMessage, which other code can also call.
 */
package com.belderex.textcraft.events.health;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

public class DeathEvent implements Event {
	public final Noun dyingNoun;
	private final IndependentClause cause;

	@Deprecated
	public DeathEvent(Noun dyingNoun) {
		this.dyingNoun = dyingNoun;
		this.cause = null;
	}
	
	@Deprecated
	public DeathEvent(Noun dyingNoun, IndependentClause cause) {
		this.dyingNoun = dyingNoun;
		this.cause = cause;
	}

	@Override
	public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel) {
		// Reference comparison: the perceiver must be the very object passed as dyingNoun, and any
		// other perceiver gets null.
		if (perceiver == dyingNoun)
			return getMessage(cause);
		else
			return null;
	}

	@Override
	public boolean isAlwaysPerceivable() {
		return true;
	}
	
	/**
	 * Appends the cause's toString after "because". For example, a clause printing "the poison
	 * takes hold" gives "you die because the poison takes hold", and a null cause gives plain "you
	 * die".
	 */
	public static Sentences getMessage(IndependentClause cause) {
		if (cause == null)
			return Nlg.literalClauseSentence("you die");
		else
			return Nlg.literalClauseSentence("you die because " + cause.toString());
	}
}
