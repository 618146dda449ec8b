/*
 * Builds plains content through a tree of builders: the top-level Plains creates one Rooms, one
 * Animals and one Plants instance, and links the first two back to itself as their delegate. The
 * final accessors return the local field when no delegate is set and otherwise ask the delegate,
 * so linked builders share the parent's instances.
 */
package com.belderex.timecraft.world.dsl.plains;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.world.dsl.Dsl;

public class Plains extends Dsl {
    
    // Fields ------------------------------------------------------------------------------------

    private Plains delegate;

    private final Rooms rooms;
    private final Animals animals;
    private final Plants plants;
    
    // Ctor & Init -------------------------------------------------------------------------------
    
    public Plains(Simulation simulation) {
        super(simulation);
        // Guarded by the exact class because Rooms, Animals and Plants all extend Plains; without
        // it each child's constructor would build children again endlessly.
        if( getClass().equals(Plains.class) ) {
            this.rooms = new Rooms(simulation);
            this.rooms.setDelegate(this);
            this.animals = new Animals(simulation);
            this.animals.setDelegate(this);
            this.plants = new Plants(simulation);
        } else {
            this.rooms = null;
            this.animals = null;
            this.plants = null;
        }
    }
    
    public void setDelegate(Plains delegate) {
        super.setDelegate(delegate);
        this.delegate = delegate;
    }

    public final Rooms rooms() {
        return this.delegate==null ? this.rooms : this.delegate.rooms();
    }

    public final Animals animals() {
        return this.delegate==null ? this.animals : this.delegate.animals();
    }

    public final Plants plants() {
        return this.delegate==null ? this.plants : this.delegate.plants();
    }
    
}
