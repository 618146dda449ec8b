/*
 * Mutable WaterState that updateState fills with depths, then freezes in place and returns as the
 * new state.
 */
package com.belderex.textcraft.states.water;

import com.belderex.textcraft.simulation.Noun;

public final class WaterStateBuilder extends WaterState {

    public WaterStateBuilder addDepth( Noun room, double depth ){
        requireMutable();
        // A room with no depth starts at the given amount; otherwise the amount is added, so 0.4
        // and then 0.3 give 0.7.
        if( get( room ) == null )
            getValueMap().put( room, depth );
        else
            getValueMap().put( room, get( room ) + depth );
        return this;
    }

    public WaterState build(){
        setImmutable();
        return this;
    }
}
