/*
 * Root of the jungle helpers: a plain Jungle creates one Rooms, one Plants and one Foods and sets
 * itself as their delegate. As a result rooms(), plants() and foods() called on any of the four
 * return the same three instances, which lets the helpers use one another.
 */
package com.belderex.timecraft.world.dsl.jungle;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.world.dsl.Dsl;

public class Jungle extends Dsl {

    private Jungle delegate;
    private final Rooms rooms;
    private final Plants plants;
    private final Foods foods;

    public Jungle(Simulation simulation) {
        super(simulation);
        // Subclasses run this constructor too; only the exact Jungle class builds helpers, or
        // constructing a helper would recurse forever.
        if (this.getClass().equals(Jungle.class)) {
            this.rooms = new Rooms(simulation);
            this.rooms.setDelegate(this);
            this.plants = new Plants(simulation);
            this.plants.setDelegate(this);
            this.foods = new Foods(simulation);
            this.foods.setDelegate(this);
        } else {
            this.rooms = null;
            this.plants = null;
            this.foods = null;
        }
    }

    public void setDelegate(Jungle delegate) {
        super.setDelegate(delegate);
        this.delegate = delegate;
    }
    
    public final Rooms rooms() {
        return delegate == null ? rooms : delegate.rooms();
    }
    
    public final Plants plants() {
        return delegate == null ? plants : delegate.plants();
    }
    
    public final Foods foods() {
        return delegate == null ? foods : delegate.foods();
    }

}
