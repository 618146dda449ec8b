/*
 * ShadeState whose build call makes it immutable and returns itself.
 */
package com.belderex.textcraft.states.shade;

public class ShadeStateBuilder extends ShadeState {
    public ShadeStateBuilder build() {
        setImmutable();
        return this;
    }
}
