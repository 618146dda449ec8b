/*
 * Calls the delegate at most once per update, and only when strictly more than one period of game
 * time has passed since its last call. The optional offset shifts the first call earlier
 * (negative) or later (positive).
 */
package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.time.TimeState;

import java.time.Duration;
import java.time.Instant;
import java.util.Objects;

public class PeriodicUpdatable implements Updateable {

    private final Updateable delegate;
    private final Duration period;
    private final Duration offset;
    /**
     * Mutable timing state that carries over between updates. The first update seeds it.
     */
    private Instant lastUpdate = null;

    public PeriodicUpdatable(Duration period, Updateable delegate) {
	this(period, null, delegate);
    }
    
    public PeriodicUpdatable(Duration period, Duration offset, Updateable delegate) {
	this.delegate = Objects.requireNonNull(delegate); 
	this.period   = Objects.requireNonNull(period);
	this.offset   = (offset == null) ? Duration.ZERO : offset;
    }

    @Override
    public void update(Noun self, Simulation simulation) {
	Instant now = TimeState.get(simulation.getCurrentFrame()).getGameTimeInstant();
	if (lastUpdate == null) {
	    // Seeds lastUpdate so that the elapsed time equals period minus offset. With period 10 min
	    // and offset 0, the first check gives 10 - 10 = 0, which is not negative, so the delegate
	    // waits; at the next update 1 min later, 10 - 11 is negative and it runs. An offset of -1
	    // min makes it run on the very first update.
	    lastUpdate = now.minus(period).plus(offset);
	}
	if (period.minus(Duration.between(lastUpdate, now)).isNegative()) {
	    lastUpdate = now;
	    delegate.update(self, simulation);
	}
    }
}
