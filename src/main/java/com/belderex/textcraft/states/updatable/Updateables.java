/*
 * Static helpers that register Updateables through WorldBuilder, either as given or wrapped to run
 * once, to start after a game-time delay, or both.
 */
package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.worldbuilder.WorldBuilder;

import java.time.Duration;

public class Updateables {

    private Updateables() { /* Utility class. Not intended to be instantiated */ }

    public static void create(Simulation simulation, Updateable updateable) {
	new WorldBuilder(simulation).createUpdateable(updateable);
    }

    public static void createOneTime(Simulation simulation, Updateable updateable) {
	// The wrapper removes itself using the noun key WorldBuilder registers it under.
	create(simulation, new OnceOnlyUpdateable(updateable));	
    }
    
    public static void createDelayed(Simulation simulation, Duration delay, Updateable updateable) {
	create(simulation, new DelayedUpdateable(
		                  TimeState.getGameTimeInstant(simulation.getCurrentFrame()).plus(delay)
		                , updateable));
    }

    public static void createOneTimeDelayed(Simulation simulation, Duration delay, Updateable updateable) {
	// The delay wrapper is on the outside, so the once-only removal happens only when the delegate
	// actually runs, not while it is still waiting.
	createDelayed(simulation, delay, new OnceOnlyUpdateable(updateable));
    }

}
