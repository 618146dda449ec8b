/*
 * Holds the root of a tree of world-building helpers. A Dsl built as exactly Dsl creates one
 * instance of each area and craft helper and makes itself their delegate, while any subclass
 * instance leaves its own copies null. The final accessors walk the delegate chain, so code in any
 * helper can call tutorial(), beach() or fires() and reach the single instance held by the root.
 * Every helper receives the same Simulation that was passed to the root.
 */
package com.belderex.timecraft.world.dsl;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.dsl.beach.Beach;
import com.belderex.timecraft.world.dsl.builds.Fires;
import com.belderex.timecraft.world.dsl.builds.Shelters;
import com.belderex.timecraft.world.dsl.crafts.Clothes;
import com.belderex.timecraft.world.dsl.crafts.Tools;
import com.belderex.timecraft.world.dsl.crater.Crater;
import com.belderex.timecraft.world.dsl.jungle.Jungle;
import com.belderex.timecraft.world.dsl.mountain.Mountain;
import com.belderex.timecraft.world.dsl.plains.Plains;
import com.belderex.timecraft.world.dsl.tutorial.Tutorial;

public class Dsl extends WorldBuilder {
    /**
     * Null on the root; once set, every accessor below forwards to it instead of reading this
     * instance's fields.
     */
    private Dsl delegate = null;
    private final Tutorial tutorial;
    private final Beach beach;
    private final Plains plains;
    private final Jungle jungle;
    private final Mountain mountain;
    private final Crater crater;
    private final Tools tools;
    private final Clothes clothes;
    private final Shelters shelters;
    private final Fires fires;

    public Dsl(Simulation simulation) {
        super(simulation);
        // Only the exact Dsl class builds helpers. Each helper is itself a Dsl subclass whose
        // constructor runs this one, so building them unconditionally would recurse without end.
        if (getClass().equals(Dsl.class)) {
            this.tutorial = new Tutorial(simulation);
            // Registering the root as delegate makes the helper's own accessors return these
            // root-held instances rather than its null fields.
            tutorial.setDelegate(this);
            this.beach = new Beach(simulation);
            beach.setDelegate(this);
            this.plains = new Plains(simulation);
            plains.setDelegate(this);
            this.jungle = new Jungle(simulation);
            jungle.setDelegate(this);
            this.mountain = new Mountain(simulation);
            mountain.setDelegate(this);
            this.crater = new Crater(simulation);
            crater.setDelegate(this);
            this.tools = new Tools(simulation);
            tools.setDelegate(this);
            this.clothes = new Clothes(simulation);
            clothes.setDelegate(this);
            this.shelters = new Shelters(simulation);
            shelters.setDelegate(this);
            this.fires = new Fires(simulation);
            fires.setDelegate(this);
        } else {
            this.tutorial = null;
            this.beach = null;
            this.plains = null;
            this.jungle = null;
            this.mountain = null;
            this.crater = null;
            this.tools = null;
            this.clothes = null;
            this.shelters = null;
            this.fires = null;
        }
    }

    public void setDelegate(Dsl delegate) {
        this.delegate = delegate;
    }

    /**
     * Recursive lookup: with no delegate the field is returned, otherwise the delegate answers.
     * For example, Animals.tutorial() asks its Beach, whose Dsl-level delegate is the root, and
     * the root returns its own field.
     */
    public final Tutorial tutorial() { return delegate==null ? tutorial : delegate.tutorial(); }
    public final Jungle jungle() { return delegate==null ? jungle : delegate.jungle(); }
    public final Plains plains() { return delegate==null ? plains : delegate.plains(); }
    public final Mountain mountain() { return delegate==null ? mountain : delegate.mountain(); }
    public final Beach beach() { return delegate==null ? beach : delegate.beach(); }
    public final Crater crater() { return delegate==null ? crater : delegate.crater(); }
    public final Tools tools() { return delegate==null ? tools : delegate.tools(); }
    public final Clothes clothes() { return delegate==null ? clothes : delegate.clothes(); }
    public final Shelters shelters() { return delegate==null ? shelters : delegate.shelters(); }
    public final Fires fires() { return delegate==null ? fires : delegate.fires(); }
}
