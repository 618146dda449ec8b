/*
 * Holds a map from nouns to Updateables as a ValueState. On every simulation update it builds a
 * new state, fills it through setUpdatedState, freezes it, and then calls each Updateable with its
 * key noun. Updateables add or remove entries only by queuing change requests through the static
 * methods.
 */
package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class UpdateableState extends ValueState<Updateable> {
    
    @Override
    protected Class getStateKey() {
	return UpdateableState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        var newState = new UpdateableState();
        setUpdatedState(simulation, newState);
        // Frozen before the updates run, so updateables cannot change the map during iteration and
        // must use the request methods.
        newState.setImmutable();
        newState.invokeUpdates(simulation);
	return newState;
    }
    
    private void invokeUpdates(Simulation simulation) {
        // Each entry's key noun is passed as self; this is the noun a OnceOnlyUpdateable uses to
        // remove itself.
        getValueMap().forEach((noun, updateable) -> updateable.update(noun, simulation));
    }
    
    public static void requestCreateUpdateable(Simulation simulation, Updateable updateable) {
	// Each call uses a new EmptyNoun key, so repeated calls add separate entries instead of
	// replacing one.
	requestSetUpdateable(new EmptyNoun(), updateable, simulation);
    }
    
    public static void requestSetUpdateable(Noun noun, Updateable updateable, Simulation simulation) {
	simulation.requestStateChange(UpdateableState.class, new ChangeRequest<Updateable>(noun, updateable));
    }
    
    public static void requestRemoveUpdateable(Noun noun, Simulation simulation) {
	simulation.requestStateChange(UpdateableState.class, ChangeRequest.remove(noun));
    }


    
}
