/*
 * A base for scenery that picks a different Scenery on each call. asPerceivedBy gets one from the
 * subclass's getDelegate and forwards every argument to it, while distance falls back to the
 * Scenery default.
 */
package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

/**
 * A delegating scenery shifts perception to a different scenery object depending on
 * the perceiver and the context.
 */
public abstract class DelegatingScenery implements Scenery {
	
	@Override
	public IndependentClause asPerceivedBy(
			Perceiver perceiver,
			Noun direction, 
			Noun associatedNoun, 
			PerceptionChannel channel, 
			Frame frame) {
		Scenery delegate = getDelegate(perceiver, direction, associatedNoun, channel, frame);
		// A null delegate means nothing is perceived in this context.
		if (delegate == null) return null;
		return delegate.asPerceivedBy(perceiver, direction, associatedNoun, channel, frame);
	}
	
	public abstract Scenery getDelegate(
			Perceiver perceiver,
			Noun direction, 
			Noun associatedNoun, 
			PerceptionChannel channel, 
			Frame frame);
	
}
