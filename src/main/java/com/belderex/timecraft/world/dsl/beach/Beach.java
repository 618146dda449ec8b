/*
 * Groups the beach helpers under one Beach, following the same pattern as the root Dsl. The exact
 * Beach class creates the helpers and registers itself as their delegate, while subclasses keep
 * null fields. The final accessors follow the delegate chain to the instance that owns each
 * helper.
 */
package com.belderex.timecraft.world.dsl.beach;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.world.dsl.Dsl;

public class Beach extends Dsl {
    private Beach delegate;

    private final Rooms rooms;
    private final Foods foods;
    private final Animals animals;
    private final Plants plants;
    private final Resources resources;
    private final Sceneries sceneries;
    private final Story story;

    public Beach(Simulation simulation) {
        super(simulation);
        // Same guard as in Dsl. Animals, Foods and Plants extend Beach, so building helpers inside
        // their constructors would recurse.
        if (getClass().equals(Beach.class)) {
            this.rooms = new Rooms(simulation);
            // Here this is typed as Beach, so the Beach overload of setDelegate runs and links
            // both chains. The root instead passes a Dsl-typed argument, which leaves this Beach's
            // own delegate null, so its accessors return its fields.
            rooms.setDelegate(this);
            this.foods = new Foods(simulation);
            foods.setDelegate(this);
            this.animals = new Animals(simulation);
            animals.setDelegate(this);
            this.plants = new Plants(simulation);
            plants.setDelegate(this);
            this.resources = new Resources(simulation);
            resources.setDelegate(this);
            this.sceneries = new Sceneries(simulation);
            sceneries.setDelegate(this);
            this.story = new Story(simulation);
            story.setDelegate(this);
        } else {
            this.rooms = null;
            this.foods = null;
            this.animals = null;
            this.plants = null;
            this.resources = null;
            this.sceneries = null;
            this.story = null;
        }
    }

    /**
     * This is an overload, not an override. It also sets the Dsl-level delegate, so area accessors
     * such as tutorial() on a beach helper still reach the root.
     */
    public void setDelegate(Beach delegate) {
        super.setDelegate(delegate);
        this.delegate = delegate;
    }

    public final Rooms rooms() { return delegate==null ? rooms : delegate.rooms(); }
    public final Foods foods() { return delegate==null ? foods : delegate.foods(); }
    public final Animals animals() { return delegate==null ? animals : delegate.animals(); }
    public final Plants plants() { return delegate==null ? plants : delegate.plants(); }
    public final Resources resources() { return delegate==null ? resources : delegate.resources(); }
    public final Sceneries sceneries() { return delegate==null ? sceneries : delegate.sceneries(); }
    public final Story story() { return delegate==null ? story : delegate.story(); }
}
