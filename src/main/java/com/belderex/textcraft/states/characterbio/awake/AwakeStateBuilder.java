/*
 * A mutable AwakeState used while computing an update; build freezes it with setImmutable and
 * returns the same instance, not a copy.
 */
package com.belderex.textcraft.states.characterbio.awake;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Noun;

public final class AwakeStateBuilder extends AwakeState {
    public void set(Noun e, Boolean x, IndependentClause c) {super.set(e, new ValueWithCause<>(x,c));}
    @Override public void set(Noun e, ValueWithCause<Boolean> vwc) {super.set(e, vwc);}
    public AwakeState build() {setImmutable(); return this;}
}
