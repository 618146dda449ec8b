/*
 * Runs a delegate on its first update and asks UpdateableState to remove the entry keyed by the
 * noun it was called with, so the delegate should run only once.
 */
package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

public class OnceOnlyUpdateable implements Updateable {

    private final Updateable delegate;
    
    public OnceOnlyUpdateable(Updateable delegate) {
	// The delegate is not null-checked here, unlike the other wrappers.
	this.delegate = delegate; 
    }

    /**
     * Creates and registers a new OnceOnlyUpdateable that doesn't depend on a master noun.
     * @return the created updateable
     */
    public static OnceOnlyUpdateable createIndependent(Simulation simulation, Updateable delegate) {
	var updateable = new OnceOnlyUpdateable(delegate);
	// Registers under a new EmptyNoun key, so it needs no existing noun to attach to.
	UpdateableState.requestSetUpdateable(new EmptyNoun(), updateable, simulation);
	return updateable;
    }

    @Override
    public void update(Noun self, Simulation simulation) {
	// The removal request is queued before the delegate runs, so it is still made if the delegate
	// throws.
	UpdateableState.requestRemoveUpdateable(self, simulation);
	delegate.update(self, simulation);
    }
}
