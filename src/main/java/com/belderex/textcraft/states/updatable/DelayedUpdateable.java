/*
 * Wraps another Updateable and forwards each update call to it only when the current game time is
 * strictly later than a fixed start instant; before that, calls are ignored. It never removes
 * itself, so once the start has passed the delegate runs on every update.
 */
package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.time.TimeState;

import java.time.Instant;
import java.util.Objects;

public class DelayedUpdateable implements Updateable  {
    
    private final Instant startTime;
    private final Updateable delegate;
    
    public DelayedUpdateable(Instant startTime, Updateable delegate) {
	this.startTime = Objects.requireNonNull(startTime);
	this.delegate = Objects.requireNonNull(delegate);
    }
    
    @Override
    public void update(Noun self, Simulation simulation) {
	Instant now = TimeState.get(simulation.getCurrentFrame()).getGameTimeInstant();
	// Uses strict isAfter, so an update landing exactly on startTime still skips the delegate.
	if (now.isAfter(startTime)) {
            delegate.update(self, simulation);
        }
    }
    
    @Override
    public String toString() {
	return "Delayed(" + delegate.toString() + ")";
    }
}
