/*
 * Builds mountain content through a tree of builders: a top-level Mountain owns one Rooms and one
 * Sceneries instance, and each of those points back to it as its delegate. The accessors follow
 * that delegate link, so rooms() and sceneries() called on any linked builder reach the same
 * shared instances.
 */
package com.belderex.timecraft.world.dsl.mountain;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.world.dsl.Dsl;

public class Mountain extends Dsl {
    
    // Fields ------------------------------------------------------------------------------------

    private Mountain delegate;

    private final Rooms rooms;
    private final Sceneries sceneries;

    // Ctor & Init -------------------------------------------------------------------------------
    
    public Mountain(Simulation simulation) {
        super(simulation);
        // Only the exact Mountain class builds children, because Rooms and Sceneries extend
        // Mountain and would otherwise recurse without end while building children of their own.
        if( getClass().equals(Mountain.class) ) {
            this.rooms = new Rooms(simulation);
            this.rooms.setDelegate(this);
            this.sceneries = new Sceneries(simulation);
            this.sceneries.setDelegate(this);
        } else {
            this.rooms = null;
            this.sceneries = null;
        }
    }

    public void setDelegate(Mountain delegate) {
        super.setDelegate(delegate);
        this.delegate = delegate;
    }
    
    public final Rooms rooms() {
        return this.delegate==null ? this.rooms : this.delegate.rooms();
    }

    public final Sceneries sceneries() {
        return this.delegate==null ? this.sceneries : this.delegate.sceneries();
    }   
    
}
