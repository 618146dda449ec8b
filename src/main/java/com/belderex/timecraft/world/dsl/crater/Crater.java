/*
 * Root of the crater helpers: a plain Crater creates one Rooms and one Resources and sets itself
 * as their delegate, so the accessors on any of the three return the same pair.
 */
package com.belderex.timecraft.world.dsl.crater;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.world.dsl.Dsl;

public class Crater extends Dsl {

    private Crater delegate;
    private final Rooms rooms;
    private final Resources resources;

    public Crater(Simulation simulation) {
        super(simulation);
        // Only the exact Crater class builds helpers; Rooms and Resources run this constructor
        // too, and building helpers there would recurse without end.
        if (this.getClass().equals(Crater.class)) {
            this.rooms = new Rooms(simulation);
            this.rooms.setDelegate(this);
            this.resources = new Resources(simulation);
            this.resources.setDelegate(this);
        } else {
            this.rooms = null;
            this.resources = null;
        }
    }

    public void setDelegate(Crater delegate) {
        super.setDelegate(delegate);
        this.delegate = delegate;
    }
    
    public final Rooms rooms() {
        return delegate == null ? rooms : delegate.rooms();
    }
    
    public final Resources resources() {
        return delegate == null ? resources : delegate.resources();
    }
    
}
