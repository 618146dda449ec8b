/*
 * Mutable EnergyState whose build marks itself immutable and returns itself.
 */
package com.belderex.textcraft.states.characterbio.energy;

public final class EnergyStateBuilder extends EnergyState {

    public EnergyState build() {
        setImmutable();
        return this;
    }
}
