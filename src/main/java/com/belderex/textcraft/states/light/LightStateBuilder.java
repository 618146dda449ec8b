/*
 * Seals a LightState: build marks this instance immutable and returns it.
 */
package com.belderex.textcraft.states.light;

public class LightStateBuilder extends LightState {
    public LightState build() {
        setImmutable();
        return this;
    }
}
