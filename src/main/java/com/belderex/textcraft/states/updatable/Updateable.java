package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.io.Serializable;

/**
 * Executes a function as part of the Simulation update sequence
 * 
 * 
 * Input(s): none directly, can evaluate conditions (e.g. time) on update
 * Output(s): none directly, can create new events during update, can enqueue state updates
 */


@FunctionalInterface
public interface Updateable extends Serializable {
    /**
     * self is the noun this updateable is registered under; pass it to requestRemoveUpdateable to
     * unregister. Implementations must stay serializable.
     */
    void update(Noun self, Simulation simulation);
}
