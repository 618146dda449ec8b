/*
 * A mutable EdibilityState; build freezes this same instance and returns it.
 */
package com.belderex.textcraft.states.edibility;

public class EdibilityStateBuilder extends EdibilityState {
    public EdibilityState build() {
        setImmutable();
        return this;
    }
}
