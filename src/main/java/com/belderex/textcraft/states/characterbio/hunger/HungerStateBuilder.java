/*
 * Builds a HungerState in place: set stores a level with a null cause under a noun, and build
 * marks this same object immutable and returns it, so the builder is the result.
 */
package com.belderex.textcraft.states.characterbio.hunger;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.NotifyingNumberWithCauseState;

public final class HungerStateBuilder extends HungerState {
    public void set(final Noun noun, final Double number) {
        super.set(noun, new NotifyingNumberWithCauseState.NumberWithCauses(number.doubleValue(), null));
    }
    
    public HungerState build() {
        this.setImmutable();
        return this;
    }
}
