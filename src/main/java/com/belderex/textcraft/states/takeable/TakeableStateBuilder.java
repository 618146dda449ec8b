/*
 * Mutable TakeableState; setHandler calls chain, then build freezes and returns this same object,
 * not a copy.
 */
package com.belderex.textcraft.states.takeable;

import com.belderex.textcraft.simulation.Noun;

public final class TakeableStateBuilder extends TakeableState {
	
	public TakeableStateBuilder setHandler(
			Noun noun, 
			TakeHandler handler) {
		set(noun, handler);
		return this;
	}
	
	public TakeableState build() {
		setImmutable();
		return this;
	}

}
