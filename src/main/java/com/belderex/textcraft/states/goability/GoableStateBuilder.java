/*
 * A mutable GoableState filled by chained setHandler calls. build() then marks it immutable and
 * returns the same object, so no copy is made.
 */
package com.belderex.textcraft.states.goability;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.SpacialRelationship;

public final class GoableStateBuilder extends GoableState
{
    public GoableStateBuilder() {}
    public GoableStateBuilder setHandler(Noun noun, SpacialRelationship spacialRelationship, GoHandler handler)
    {
        put(noun, spacialRelationship, handler);
        return this;
    }
    public GoableStateBuilder build() { setImmutable(); return this; }
}
