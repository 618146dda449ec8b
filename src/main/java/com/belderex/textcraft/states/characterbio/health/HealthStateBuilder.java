/*
 * Mutable HealthState whose build marks itself immutable and returns itself.
 */
package com.belderex.textcraft.states.characterbio.health;

public final class HealthStateBuilder extends HealthState {

    public HealthState build() {
        setImmutable();
        return this;
    }
}
