/*
 * Announces the end of a game to every perceiver on every channel, using the stored message or
 * "The end." when none was given. It reports itself as always perceivable and blocking, and
 * returns whatever style it was built with.
 */
package com.belderex.textcraft.events.end;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

public class EndGameEvent implements Event {
	private final String message;
	private final Event.Style style;
	
	/**
	 * Leaves both the message and the style null, so getStyle returns null for events made this
	 * way.
	 */
	public EndGameEvent() {
		this(null, null);
	}

	public EndGameEvent(String message, Style style) {
		this.message = message;
		this.style = style;
	}
	
	@Override
	public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel) {
		// The perceiver, frame and channel are ignored, so everyone gets the same text.
		if (message == null)
			return Nlg.literalSentences("The end.");
		else 
			return Nlg.literalSentences(message);
	}

	@Override
	public boolean isAlwaysPerceivable() {
		return true;
	}

	@Override
	public Style getStyle() {
		return style;
	}
	
	@Override
	public boolean isBlocking() {
		return true;
	}
}
