/*
 * Root builder for tutorial content: the exact Tutorial class creates one Rooms instance and links
 * it back as delegate, and rooms() follows the delegate link so the child reaches the parent's
 * instance.
 */
package com.belderex.timecraft.world.dsl.tutorial;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.world.dsl.Dsl;

public class Tutorial extends Dsl {
    // Fields ------------------------------------------------------------------------------------
    private Tutorial delegate;
    private final Rooms rooms;
    // Ctor & Init -------------------------------------------------------------------------------
    public Tutorial(Simulation simulation) {
        super(simulation);
        // Rooms extends Tutorial, so this class check stops the child from building another Rooms
        // in its own constructor.
        if( getClass().equals(Tutorial.class) ) {
            this.rooms = new Rooms(simulation);
            this.rooms.setDelegate(this);
        } else {
            this.rooms = null;
        }
    }
    public void setDelegate(Tutorial delegate) {
        super.setDelegate(delegate);
        this.delegate = delegate;
    }
    public final Rooms rooms() {
        return this.delegate==null ? this.rooms : this.delegate.rooms();
    }
}
