/*
 * Produces the sentences for a player notification from the perceiver, channel and frame at
 * perception time. Because it extends Serializable, lambdas written for it are serializable as
 * well.
 */
package com.belderex.textcraft.events.notification;

import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

import java.io.Serializable;

@FunctionalInterface
public interface PlayerNotificationProvider extends Serializable{
	public Sentences getMessage(Perceiver perceiver, PerceptionChannel channel, Frame frame);
}
