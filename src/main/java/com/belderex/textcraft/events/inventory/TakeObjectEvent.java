/*
 * Records one noun taking another and shows it only to the taker. The wording is supplied from
 * outside by a Description, which receives the event itself, so it can read the subject and object
 * through the getters below.
 */
package com.belderex.textcraft.events.inventory;

import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

import java.io.Serializable;

public class TakeObjectEvent implements Event {
	private final Noun subject;
	private final Noun object;
	private final Description description;
	
	public TakeObjectEvent(Noun subject, Noun object, Description description) {
		this.subject = subject;
		this.object = object;
		this.description = description;
	}


	@Override
	public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel) {
		// Reference comparison: every perceiver other than the subject object gets null, and the
		// description is not consulted for them.
		if (perceiver != subject)
			return null;
		
		// The description is never checked for null, so a null one causes a NullPointerException
		// here once the subject perceives the event.
		return description.asPerceivedBy(this, perceiver, channel, frame);
	}


	public Noun getSubject() {
		return subject;
	}

	public Noun getObject() {
		return object;
	}

	/**
	 * Supplies the wording of a take, given the event, perceiver, channel and frame. It is saved with
	 * the frame that holds the event.
	 */
	public interface Description extends Serializable {
		Sentences asPerceivedBy(TakeObjectEvent takeObjectEvent, Perceiver perceiver, PerceptionChannel channel,
				Frame frame);
	}
}
