/*
 * Mutable RainEffectState that build() freezes in place and returns as itself.
 */
package com.belderex.textcraft.states.weather.rain;

public final class RainEffectStateBuilder extends RainEffectState {
    public RainEffectState build() {
        setImmutable();
        return this;
    }
}
